/*
 * Lets the player name the current area selection, pick one of two save formats and send both
 * corners to the server as a save request. Each edit of the name field re-runs the same name
 * check, which turns the save button on or off. The render pass runs that check again to show an
 * inline error. Saving reads the shared SelectionState, sends a SaveBlueprintPayload through
 * CoKNetworkClient, clears the selection and closes the screen. The screen draws its own panel and
 * suppresses the default background.
 */
package org.ixlafen.cok_blueprints.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.ixlafen.cok_blueprints.client.CoKNetworkClient;
import org.ixlafen.cok_blueprints.network.SaveBlueprintPayload;
import org.ixlafen.cok_blueprints.selection.SelectionState;

public class BlueprintSaveScreen extends Screen {

    private static final int PANEL_W = 240;
    private static final int PANEL_H = 124;
    private static final int FMT_BTN_W = 90;

    private static final int TITLE_COLOR = 0xFFD4AF37;
    private static final int LABEL_COLOR = 0xFFCCCCCC;
    private static final int DIM_COLOR = 0xFF888888;
    private static final int ERROR_COLOR = 0xFFFF5555;

    private EditBox nameField;
    private Button saveButton;
    private Button formatButton;
    private int saveFormat = 0; // 0=.schem, 1=.litematic

    public BlueprintSaveScreen() {
        super(Component.translatable("screen.cok_blueprints.save"));
    }

    @Override
    protected void init() {
        // Centers the fixed 240x124 panel; a 400-wide screen gives px = 80. The render method
        // repeats this calculation each frame, so widgets and the drawn panel stay aligned after a
        // resize.
        int px = (width - PANEL_W) / 2;
        int py = (height - PANEL_H) / 2;

        nameField = new EditBox(font, px + 8, py + 36, 224, 18,
                Component.translatable("screen.cok_blueprints.save_name"));
        nameField.setMaxLength(128);
        nameField.setHint(Component.literal("e.g. castles/fortress"));
        // Re-checks the name on every edit, so the save button is active only while the text
        // passes isValidName. The button starts inactive below because the field starts empty.
        nameField.setResponder(text -> saveButton.active = isValidName(text));
        addRenderableWidget(nameField);
        setInitialFocus(nameField);

        // Format toggle, right-aligned on the row of the name label.
        formatButton = Button.builder(formatLabel(), btn -> {
            // Alternates between 0 and 1, and the label is rebuilt from the new value at once.
            saveFormat = (saveFormat + 1) % 2;
            btn.setMessage(formatLabel());
        }).pos(px + PANEL_W - 8 - FMT_BTN_W, py + 58).size(FMT_BTN_W, 18).build();
        addRenderableWidget(formatButton);

        // Two equal buttons fill the panel minus an 8px margin on each side and a 6px gap: (240 -
        // 22) / 2 = 109, so cancel starts at px + 123 and ends at px + 232.
        int btnW = (PANEL_W - 22) / 2;
        saveButton = Button.builder(Component.translatable("screen.cok_blueprints.save"), btn -> onSave())
                .pos(px + 8, py + 90).size(btnW, 20).build();
        saveButton.active = false;
        addRenderableWidget(saveButton);

        addRenderableWidget(Button.builder(Component.translatable("screen.cok_blueprints.cancel"), btn -> onClose())
                .pos(px + 8 + btnW + 6, py + 90).size(btnW, 20).build());
    }

    private Component formatLabel() {
        return Component.literal((saveFormat == 0 ? ".schem" : ".litematic") + " ▲▼");
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int px = (width - PANEL_W) / 2;
        int py = (height - PANEL_H) / 2;

        // Panel border and background.
        g.fill(px - 1, py - 1, px + PANEL_W + 1, py + PANEL_H + 1, 0xFF2A4A7A);
        g.fill(px, py, px + PANEL_W, py + PANEL_H, 0xCC0D1117);

        // Title
        g.centeredText(font, Component.translatable("screen.cok_blueprints.save"),
                width / 2, py + 8, TITLE_COLOR);

        // Selection info
        SelectionState sel = SelectionState.INSTANCE;
        if (sel.isComplete()) {
            g.centeredText(font, "Selection: " + sel.getDimensionsString(),
                    width / 2, py + 22, LABEL_COLOR);
        }

        // Name label
        g.text(font, "Name:", px + 8, py + 58, LABEL_COLOR, false);

        // Inline name validation
        String text = nameField.getValue();
        // An empty field shows no error; only non-empty text that fails the pattern does.
        if (!text.isEmpty() && !isValidName(text)) {
            g.text(font, "Invalid name (no special chars).", px + 8, py + PANEL_H - 6, ERROR_COLOR, false);
        }

        // The panel is filled first, so the widgets drawn by the superclass appear on top of it.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Don't call super or apply blur
    }

    private void onSave() {
        SelectionState sel = SelectionState.INSTANCE;
        // Saving needs both corners of the shared selection; without them the click does nothing.
        if (!sel.isComplete()) return;

        // Surrounding whitespace is removed before the name is checked and sent.
        String name = nameField.getValue().trim();
        if (!isValidName(name)) return;

        String format = saveFormat == 0 ? "schem" : "litematic";
        CoKNetworkClient.sendSaveBlueprint(new SaveBlueprintPayload(
                name, sel.getPos1(), sel.getPos2(), format
        ));

        // Clearing the shared selection after sending means another save needs a fresh selection.
        sel.clear();
        onClose();
    }

    /**
     * Accepts only letters, digits, underscore, hyphen and slash, so "castles/fortress" passes and
     * "my castle" fails on its space. Null and blank names are rejected before the pattern runs.
     */
    private static boolean isValidName(String name) {
        if (name == null || name.isBlank()) return false;
        return name.matches("[a-zA-Z0-9_\\-/]+");
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the screen is open.
        return false;
    }
}
