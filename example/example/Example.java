// Example host: plays the game's part on the stand-ins in stubs/. It loads the mod from
// fabric.mod.json as Fabric Loader would, runs an integrated server with one player and that
// player's client, and takes the player's actions from standard input, one a line. It does not
// apply the mixin: that is Fabric Loader's work.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Keeps one server world with one server player and, beside it, a client-side level and player
 * that stand for that player's client. Each command acts on the server objects, on client copies
 * of them, or on both.
 */
public final class Example {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel overworld = server.overworld();
    private final ServerPlayer player = new ServerPlayer(overworld);
    private final Level clientLevel = new Level(true);
    private final LocalPlayer localPlayer = new LocalPlayer(clientLevel);
    private final Minecraft client = Minecraft.getInstance();
    /**
     * This is null until the first ghast command. Before that, kill and click-ghast throw a
     * NullPointerException, which run prints as an error.
     */
    private HappyGhast ghast;

    public static void main(String[] args) throws Exception {
        // These are set before loadMod so the simple logger reads them when its first logger is
        // created, and its lines reach standard output in order with the transcript.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        // The mod registers its parts here, before any command can look them up; give, for
        // example, fetches the item from the registry.
        loadMod();
        new Example().run(new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Creates the mod's main, then client, entrypoints named in fabric.mod.json and calls each once. */
    public static void loadMod() throws Exception {
        JsonObject entrypoints;
        // The file is read from the classpath. If it is absent, getResourceAsStream gives null and
        // the reader's constructor throws. The stream is closed once parsed.
        try (Reader reader = new InputStreamReader(Example.class.getResourceAsStream("/fabric.mod.json"))) {
            // Without an entrypoints object this is null, and the first loop below fails.
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Every main entrypoint runs before any client one. Each entry must be a plain class-name
        // string whose class has a public no-argument constructor; a class of the wrong type fails
        // the cast with a ClassCastException.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement main : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    private Example() {
        overworld.addFreshEntity(player);
        server.getPlayerList().placeNewPlayer(player);
        player.overlayMessages = message -> System.out.println("overlay: " + message.getString());
        // This is hooked on every level, so sounds still print after the ghast is moved to the
        // second one.
        server.getAllLevels().forEach(level -> level.sounds = sound -> System.out.println("sound: " + sound.location()));
        localPlayer.setUUID(player.getUUID());
        client.player = localPlayer;
        // The tests set this field before ClientPlayNetworking.send, so it names the server player
        // that client-sent payloads act for.
        client.serverPlayer = player;
    }

    private void run(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            // Everything from the first # onward is dropped, so "give # hold it" runs as give and
            // a comment-only line is skipped.
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            try {
                // The name is the first word. rest is the text after the first space, kept whole
                // so type keeps its spacing: for "type 100 -200", name is type and rest is "100
                // -200".
                command(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "");
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private void command(String name, String rest) {
        String[] a = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        switch (name) {
            case "ground" -> {
                // One number sets a flat ground height. Any other count reads five numbers, a
                // height and then a rectangle as the tests use it (for example 100 130 -10 140
                // 10), so two to four numbers fail.
                if (a.length == 1) overworld.setGround(Integer.parseInt(a[0]));
                else overworld.setGround(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]),
                        Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            }
            case "player" -> player.setPos(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "ghast" -> {
                ghast = new HappyGhast(overworld);
                ghast.setPos(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                ghast.setBaby(a.length > 3 && a[3].equals("baby"));
                overworld.addFreshEntity(ghast);
                System.out.println("ghast " + ghast.getUUID());
            }
            case "kill" -> ghast.kill();
            // This moves the tracked ghast into the server's second level, as the tests do to put
            // it in another dimension; the server needs at least two levels.
            case "other-dimension" -> server.getAllLevels().get(1).addFreshEntity(ghast);
            // The item is looked up by its identifier, so this works only after loadMod has
            // registered it.
            case "give" -> player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(
                    Identifier.fromNamespaceAndPath("happyghastcontroller", "happy_ghast_controller"))));
            case "tab" -> {
                List<String> items = new ArrayList<>();
                CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                        Identifier.withDefaultNamespace("tools_and_utilities")))
                        .invoker().modifyOutput(item -> items.add(item.getName().getString()));
                System.out.println("Tools & Utilities: " + items);
            }
            case "tooltip" -> {
                ItemStack stack = synced().getMainHandItem();
                System.out.println(stack.getItem().getName().getString());
                stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
                        line -> System.out.println("  " + line.getString()), TooltipFlag.NORMAL);
            }
            case "click-ghast" -> {
                // The client call runs first, on a copy of the server's stack taken before the
                // server call can change it. The server call then runs on the real stack and
                // ghast, and both results print.
                System.out.println("client: " + heldItem().interactLivingEntity(synced().getMainHandItem(),
                        localPlayer, mirror(ghast), InteractionHand.MAIN_HAND));
                System.out.println("server: " + heldItem().interactLivingEntity(player.getMainHandItem(),
                        player, ghast, InteractionHand.MAIN_HAND));
            }
            case "use" -> {
                System.out.println("client: " + heldItem().use(clientLevel, synced(), InteractionHand.MAIN_HAND));
                System.out.println("server: " + heldItem().use(overworld, player, InteractionHand.MAIN_HAND));
            }
            case "ride" -> player.startRiding(ghast);
            case "dismount" -> player.stopRiding();
            // This sets the focused field's text to rest unsplit. It assumes an open screen whose
            // focused widget is an EditBox.
            case "type" -> ((EditBox) client.screen.getFocused()).setValue(rest);
            case "enter" -> client.screen.keyPressed(new KeyEvent(KeyEvent.ENTER));
            case "click" -> {
                // A copy of the children is iterated because onPress may close the screen or
                // change its widgets. Every Button whose label equals rest is pressed.
                for (AbstractWidget widget : List.copyOf(client.screen.children())) {
                    if (widget instanceof Button button && button.getMessage().getString().equals(rest)) button.onPress();
                }
            }
            case "screen" -> {
                if (client.screen == null) {
                    System.out.println("no screen open");
                    return;
                }
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                client.screen.extractRenderState(graphics, 0, 0, 0);
                graphics.lines().forEach(text -> System.out.println("| " + text));
            }
            case "tick" -> {
                // This runs a[0] server ticks. Zero or a negative count runs none but still prints
                // the positions.
                for (int i = Integer.parseInt(a[0]); i > 0; i--) server.tickServer();
                System.out.println("ghast " + (ghast == null ? "none" : ghast.position()) + ", player " + player.position());
            }
            default -> System.out.println("unknown command: " + name);
        }
    }

    private Item heldItem() {
        // The server player's held item decides which item's methods both sides call. A null item
        // ends the command with an IllegalStateException, which run prints.
        Item item = player.getMainHandItem().getItem();
        if (item == null) throw new IllegalStateException("nothing in the main hand");
        return item;
    }

    /** The client's player as the game's sync shows it: the held stack, the position and the vehicle. */
    private Player synced() {
        // Dismounting first drops a mirror from an earlier call before the current vehicle, if
        // any, is mirrored again.
        localPlayer.stopRiding();
        localPlayer.setItemInHand(InteractionHand.MAIN_HAND, player.getMainHandItem().syncedCopy());
        localPlayer.setPos(player.getX(), player.getY(), player.getZ());
        if (player.getVehicle() instanceof HappyGhast vehicle) localPlayer.startRiding(mirror(vehicle));
        return localPlayer;
    }

    /** The client's copy of a server ghast. */
    private HappyGhast mirror(HappyGhast serverGhast) {
        // A new copy is made on every call, so nothing done to a mirror lasts into the next
        // command.
        HappyGhast copy = new HappyGhast(clientLevel);
        copy.setUUID(serverGhast.getUUID());
        copy.setBaby(serverGhast.isBaby());
        copy.setPos(serverGhast.getX(), serverGhast.getY(), serverGhast.getZ());
        return copy;
    }
}
