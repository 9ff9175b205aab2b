// Stand-in for Minecraft's CreativeModeTab: a tab is built by handing items to its output.
package net.minecraft.world.item;

public class CreativeModeTab {
    public interface Output {
        void accept(Item item);
    }
}
