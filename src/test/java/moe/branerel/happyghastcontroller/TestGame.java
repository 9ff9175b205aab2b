/*
 * Provides the fixture for the mod's tests. Each instance starts its own server and overworld,
 * records the overworld's sounds and each player's overlay messages as text, and makes players,
 * ghasts and controllers in that world. The static block loads the mod when the class is first
 * initialized, so registration happens once per test JVM.
 */
package moe.branerel.happyghastcontroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Boots the mod once, as the example's loader does; each test gets a fresh server, players and ghasts. */
final class TestGame {
    static {
        try {
            example.Example.loadMod();
        } catch (Exception e) {
            // A static initializer can't throw checked exceptions. After this failure, later uses
            // of the class throw NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    final List<SoundEvent> sounds = new ArrayList<>();
    final Map<Player, List<String>> messages = new HashMap<>();

    TestGame() {
        // Only overworld sounds land in the list.
        level.sounds = sounds::add;
    }

    ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = place(new ServerPlayer(level), x, y, z);
        List<String> received = new ArrayList<>();
        // The list is registered before the player joins, and tests keep this same list object, so
        // they see messages added later.
        messages.put(player, received);
        player.overlayMessages = message -> received.add(message.getString());
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    HappyGhast ghast(double x, double y, double z) {
        return place(new HappyGhast(level), x, y, z);
    }

    /** Puts a controller in the main hand, bound to the ghast when one is given. */
    ItemStack controller(Player player, HappyGhast boundTo) {
        ItemStack stack = new ItemStack(ModItems.HAPPY_GHAST_CONTROLLER);
        // A null ghast leaves the stack unbound.
        if (boundTo != null) stack.set(ModComponents.LINKED_GHAST, boundTo.getUUID());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /** Ticks until the player is shown the message, at most the given ticks; returns the ticks taken. */
    int tickUntil(Player player, String message, int maxTicks) {
        // Counting from 1 makes the return value the number of ticks run, with the check made
        // after each tick.
        for (int i = 1; i <= maxTicks; i++) {
            server.tickServer();
            if (messages.get(player).contains(message)) return i;
        }
        throw new AssertionError("no '" + message + "' in " + maxTicks + " ticks: " + messages.get(player));
    }

    static String msg(String key, Object... args) {
        // The keys share the controller item's translation prefix. args fill the message's
        // placeholders, and the resolved text matches what the overlay messages record.
        return Component.translatable("item.happyghastcontroller.happy_ghast_controller." + key, args).getString();
    }

    private <T extends Entity> T place(T entity, double x, double y, double z) {
        // The entity is positioned before it is added to the level.
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }
}
