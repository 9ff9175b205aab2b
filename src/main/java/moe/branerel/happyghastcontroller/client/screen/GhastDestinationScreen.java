/*
 * Screen where the player types a destination as two numbers, X then Z. Done or Enter parses the
 * text, sends it to the server as an AutopilotPayload and closes the screen. Bad input keeps the
 * screen open and shows an invalid-input line below the buttons. The game keeps running while the
 * screen is open.
 */
package moe.branerel.happyghastcontroller.client.screen;

import moe.branerel.happyghastcontroller.network.AutopilotPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class GhastDestinationScreen extends Screen {

    private EditBox coordsBox;
    private Component status = Component.empty();

    public GhastDestinationScreen() {
        super(Component.translatable("screen.happyghastcontroller.destination"));
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        this.addRenderableWidget(new StringWidget(
                centerX - 100,
                centerY - 50,
                200,
                12,
                Component.translatable("screen.happyghastcontroller.destination.hint"),
                this.font));

        this.coordsBox = new EditBox(
                this.font,
                centerX - 100,
                centerY - 24,
                200,
                20,
                Component.translatable("screen.happyghastcontroller.destination.field"));
        this.coordsBox.setMaxLength(48);
        this.coordsBox.setHint(Component.literal("0 0"));
        // Pre-fills the field with the player's floored block X and Z, so an X of -12.3 shows as
        // -13. Without a player the field stays empty and shows the "0 0" hint.
        if (this.minecraft != null && this.minecraft.player != null) {
            LocalPlayer p = this.minecraft.player;
            this.coordsBox.setValue(String.format("%d %d", (int) Math.floor(p.getX()), (int) Math.floor(p.getZ())));
        }
        this.addRenderableWidget(this.coordsBox);
        this.setInitialFocus(this.coordsBox);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> submit())
                .bounds(centerX - 100, centerY + 8, 95, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), button -> this.onClose())
                .bounds(centerX + 5, centerY + 8, 95, 20)
                .build());
    }

    private void submit() {
        // Commas count as separators, so "100, -20" becomes "100  -20" and splits into two parts.
        // Empty text splits into a single empty part and is rejected.
        String raw = this.coordsBox.getValue().trim().replace(',', ' ');
        String[] parts = raw.split("\\s+");
        if (parts.length != 2) {
            this.status = Component.translatable("screen.happyghastcontroller.destination.invalid");
            return;
        }
        try {
            // Both values are parsed as doubles, so "12.5 -3" is accepted. A part that is not a
            // number throws, and control falls through to the invalid message without anything
            // being sent.
            double x = Double.parseDouble(parts[0]);
            double z = Double.parseDouble(parts[1]);
            ClientPlayNetworking.send(new AutopilotPayload(x, z));
            this.onClose();
        } catch (NumberFormatException ex) {
            this.status = Component.translatable("screen.happyghastcontroller.destination.invalid");
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter and the other confirmation keys submit even while the text field has focus; every
        // other key goes to the default handling.
        if (event.isConfirmation()) {
            this.submit();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(this.font, this.title, this.width / 2, this.height / 2 - 70, 0xFFFFFF);
        if (this.status != Component.empty()) {
            graphics.centeredText(this.font, this.status, this.width / 2, this.height / 2 + 36, 0xAAAAAA);
        }
    }

    /**
     * Returning false means the screen does not pause the game.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
