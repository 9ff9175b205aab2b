// Stand-in for Minecraft's integrated server: an overworld and a second dimension, the players,
// and a tick that fires the level tick events before moving the entities.
package net.minecraft.server;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final List<ServerLevel> levels = List.of(new ServerLevel(this), new ServerLevel(this));
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public List<ServerLevel> getAllLevels() {
        return levels;
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels) {
            ServerTickEvents.START_LEVEL_TICK.invoker().onStartTick(level);
            level.tick();
        }
    }
}
