// Stand-in for Fabric API's ServerTickEvents: the stand-in server fires START_LEVEL_TICK per level.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
    public static final Event<StartLevelTick> START_LEVEL_TICK =
            new Event<>(listeners -> level -> listeners.forEach(l -> l.onStartTick(level)));

    public interface StartLevelTick {
        void onStartTick(ServerLevel level);
    }
}
