// Stand-in for Minecraft's Font: the stand-in draws text as strings, so a font holds nothing.
package net.minecraft.client.gui;

public class Font {
}
