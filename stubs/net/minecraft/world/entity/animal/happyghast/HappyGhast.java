// Stand-in for Minecraft's HappyGhast: a 4x4x4 flying mob that a player can ride and steer.
package net.minecraft.world.entity.animal.happyghast;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class HappyGhast extends LivingEntity {
    private final MoveControl moveControl = new MoveControl();
    private boolean baby;

    public HappyGhast(Level level) {
        super(level, 4.0F, 4.0F);
        attributes.put(Attributes.FLYING_SPEED, 0.05);
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    @Override
    public boolean isBaby() {
        return baby;
    }

    @Override
    public LivingEntity getControllingPassenger() {
        // Any player riding first steers here, whereas Minecraft's happy ghast also needs a
        // harness.
        return getFirstPassenger() instanceof Player player ? player : null;
    }
}
