// Stand-in for Minecraft's GuiGraphicsExtractor: keeps the drawn text; lines() reads it top to bottom.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final List<Map.Entry<Integer, String>> drawn = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int color) {
        drawn.add(Map.entry(y, text.getString()));
    }

    public List<String> lines() {
        return drawn.stream().sorted(Comparator.comparing(Map.Entry::getKey)).map(Map.Entry::getValue).toList();
    }
}
