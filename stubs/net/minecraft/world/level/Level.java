// Stand-in for Minecraft's Level: a world on the client or the server side.
package net.minecraft.world.level;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class Level {
    private final boolean clientSide;
    /** Where played sounds go: whoever runs the game prints or checks them. */
    public Consumer<SoundEvent> sounds = sound -> {};

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    /**
     * Only the sound is passed on, whereas Minecraft uses all the arguments.
     */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.accept(sound);
    }
}
