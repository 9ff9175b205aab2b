// Stand-in for Minecraft's KeyEvent: a pressed key by its GLFW code.
package net.minecraft.client.input;

public record KeyEvent(int key) {
    public static final int ENTER = 257;

    public boolean isConfirmation() {
        return key == ENTER || key == 335;
    }
}
