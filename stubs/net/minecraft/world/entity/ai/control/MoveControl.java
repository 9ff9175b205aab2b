// Stand-in for Minecraft's MoveControl: keeps the wanted position until setWait().
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.phys.Vec3;

public class MoveControl {
    private Vec3 wanted;

    /**
     * The speed is ignored here.
     */
    public void setWantedPosition(double x, double y, double z, double speed) {
        wanted = new Vec3(x, y, z);
    }

    public void setWait() {
        wanted = null;
    }

    public boolean hasWanted() {
        return wanted != null;
    }
}
