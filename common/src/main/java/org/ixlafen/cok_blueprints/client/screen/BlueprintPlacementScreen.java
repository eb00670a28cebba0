/*
 * Drives an in-game panel for editing a two-corner block selection and acting on it: placing a
 * schematic ghost, inserting shapes, filling, restoring terrain, copying, cutting, pasting and
 * saving. init() lays out every widget in a logical coordinate space and records the row Y values
 * that the render and click handlers read back later, so layout and hit-testing must change
 * together. Most state lives outside the screen, in SelectionState.INSTANCE,
 * PlacementState.ACTIVE, InsertShapeState.ACTIVE and ShapeGhostRenderer. Actions send payloads
 * through CoKNetworkClient and record labels in CommandHistory. After most state changes the
 * handlers call init(width, height) to lay the panel out again, and open dropdowns, the save
 * dialog and the delete confirmation take input before any widget does.
 */
package org.ixlafen.cok_blueprints.client.screen;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.ixlafen.cok_blueprints.client.CoKNetworkClient;
import org.ixlafen.cok_blueprints.client.CommandHistory;
import org.ixlafen.cok_blueprints.client.renderer.ShapeGhostRenderer;
import org.ixlafen.cok_blueprints.config.ConstructionConfig;
import org.ixlafen.cok_blueprints.construction.ConstructionAccess;
import org.ixlafen.cok_blueprints.construction.util.ShapeFill;
import org.ixlafen.cok_blueprints.network.CopySelectionPayload;
import org.ixlafen.cok_blueprints.network.DeleteSchematicPayload;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.network.PlaceBlueprintPayload;
import org.ixlafen.cok_blueprints.network.RestoreRegionPayload;
import org.ixlafen.cok_blueprints.network.SaveBlueprintPayload;
import org.ixlafen.cok_blueprints.placement.InsertShapeState;
import org.ixlafen.cok_blueprints.placement.PlacementState;
import org.ixlafen.cok_blueprints.schematic.SchematicData;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.ixlafen.cok_blueprints.selection.SelectionState;

/**
 * Main CoK Blueprints screen.
 *
 * All geometry is laid out in a logical panel space and scaled by panelScale on the pose
 * matrix, so it looks the same regardless of Minecraft GUI scale.
 *
 *   g.pose().scale(panelScale, panelScale) — text & shapes both scale down.
 *   All mouse event coords are divided by panelScale to get logical coords.
 */
public class BlueprintPlacementScreen extends Screen {

    // ── Layout ────────────────────────────────────────────────────────────────
    private static final int PAD = 8;
    private static final int PANEL_W = 280; // logical width — always fits
    private static final int ROW_H = 18;
    private static final int ARROW_W = 18;
    /**
     * STEP_S is the width of the single-step "-" and "+" buttons and STEP_L the width of the
     * ten-step ones. In a 139-wide corner half they occupy 0–24 and 25–39 on the left and 100–114
     * and 115–139 on the right, which leaves the middle free for the centered "X: n" value that
     * extractRenderState draws.
     */
    private static final int STEP_S = 14;
    private static final int STEP_L = 24; // -10 / +10
    /**
     * Caps the number of property rows a tab reserves. init, renderPropRows and the click handler
     * all use max(1, min(MAX_PROPS, count)), so the three stay aligned. A block with no properties
     * still gets one placeholder row, one with 3 properties gets 3 rows (54 logical pixels), and
     * one with more than eight shows only the first eight.
     */
    private static final int MAX_PROPS = 8;
    private static final int HALF_W = 139; // (PANEL_W - 2) / 2
    private static final int SHAPE_CYCLE_W = 108;
    private static final int MODE_BTN_W = 170; // PANEL_W - 110
    // Icon buttons
    private static final int ICON_SIZE = 30;
    private static final int CANCEL_SIZE = 15;
    private static final int SPRITE_SIZE = 20; // visual size of PNG within ICON_SIZE button

    // ── Icon textures ─────────────────────────────────────────────────────────
    private static final Identifier TEX_RESTORE_SEL = Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/restore_selection.png");
    private static final Identifier TEX_UNDO  = Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/undo.png");
    private static final Identifier TEX_REDO  = Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/redo.png");
    private static final Identifier TEX_CUT   = Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/cut.png");
    private static final Identifier TEX_COPY  = Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/copy.png");
    private static final Identifier TEX_PASTE = Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/paste.png");
    private static final Identifier TEX_PLACE = Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/place.png");
    private static final Identifier TEX_SAVE  = Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/save.png");
    private static final Identifier TEX_FREE_ROAM = Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/free_roam.png");
    private static final Identifier TEX_CANCEL = Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/cancel.png");

    // ── Save dialog ───────────────────────────────────────────────────────────
    private static final int DLG_W     = 290; // PANEL_W + 2×MARGIN
    private static final int DLG_X     = 3;
    private static final int DLG_PAD   = 6;
    private static final int DLG_FMT_W = 58;
    private static final int DLG_NAME_W = 216; // DLG_W - DLG_PAD*2 - DLG_FMT_W - 4
    /**
     * One fixed height for the save input, overwrite and delete views. With DLG_PAD 6 and ROW_H
     * 18, the button row sits at dlgY + 66 - 18 - 6 = dlgY + 42 in every view, and mouseClicked
     * recomputes that same value to hit-test the buttons.
     */
    private static final int DLG_H     = 66;  // computed from content, includes error row
    private static final int DLG_BTN_W = 137; // (DLG_W - DLG_PAD*2 - 4) / 2

    // ── Colors ────────────────────────────────────────────────────────────────
    private static final int TITLE_COLOR    = 0xFFD4AF37;
    private static final int SECTION_COLOR  = 0xFF88BBFF;
    private static final int VALUE_COLOR    = 0xFFFFFFFF;
    private static final int LABEL_COLOR    = 0xFFCCCCCC;
    private static final int DIM_COLOR      = 0xFF888888;
    private static final int COORD_COLOR    = 0xFFAADDAA;
    private static final int PROP_BG        = 0x33FFFFFF;
    private static final int PROP_BG_FADED = 0x18FFFFFF; // empty-slot background (very faint)
    private static final int TAB_ACTIVE     = 0xFFD4AF37;
    private static final int TAB_INACTIVE   = 0xFF888888;
    // Corner stepper colors
    private static final int C1_COLOR       = 0xFFFF8C00; // orange
    private static final int C2_COLOR       = 0xFF55FF55; // green
    private static final int OFFSET_COLOR   = 0xFFFF55FF; // pink for offset buttons
    private static final int ROTATION_COLOR = 0xFFFFFF55; // yellow for rotation arrows

    // ── Panel dimensions ──────────────────────────────────────────────────────
    /** Y of the title row. */
    private int yTitle;
    /** All Y-coordinates in the panel — set in init(). */
    private int yCornerTitle, yC1X, yC1Y, yC1Z, yC2X, yC2Y, yC2Z;
    private int yHeaderButtons;
    /**
     * Top of the hover-hint strip, drawn by renderTooltipBar with TIP_BAR_H rows.
     */
    private int yTooltipBar;
    private int yTabBar;
    /**
     * Top of the active tab's content. Every tab places its first row here, and the overlays draw
     * the dropdown-button captions at yTabContent + 6 because those buttons carry empty labels.
     * The separator line is drawn one pixel above it.
     */
    private int yTabContent;
    /**
     * Last y reached by init. extractBackground extends the panel frame to this value plus its
     * margin, so the frame grows and shrinks with the open tab.
     */
    private int panelBottom;

    /**
     * Uniform scale applied to the entire panel (2 / GUI scale), recalculated in init().
     * Text scales with the pose matrix; all mouse coords are converted via px() first.
     */
    private float panelScale = 1f;

    // ── Shared ────────────────────────────────────────────────────────────────
    private enum Tab { BLUEPRINTS, INSERT, FILL, RESTORE }
    /**
     * Chooses which content and overlay are built and drawn, but the Fill and Insert
     * property-arrow click checks test only this field, not tabContentVisible.
     */
    private Tab activeTab = Tab.BLUEPRINTS;
    /**
     * Starts false, so a newly opened screen shows only the shared rows and the tab bar until a
     * tab is clicked.
     */
    private boolean tabContentVisible = false;

    // Hover tooltip bar
    private static final int TIP_BAR_H = 11;
    /**
     * Cleared before each widget pass. IconButton writes its own text here while drawing; for
     * other widgets the text is looked up in tipMap after the pass.
     */
    private String hoveredTip = "";
    private int    hoveredTipColor = LABEL_COLOR;
    /**
     * Keyed by widget identity. init clears both maps before it builds new widget instances,
     * because entries for the old instances would never match a hover again.
     */
    private final IdentityHashMap<AbstractWidget, String> tipMap = new IdentityHashMap<>();
    private final IdentityHashMap<AbstractWidget, Integer> tipColorMap = new IdentityHashMap<>();

    // ── Tab 1: Blueprints ─────────────────────────────────────────────────────
    private boolean dropdownOpen = false;
    /**
     * Index of the first filtered schematic shown in the list. updateSchematicFilter resets it to
     * 0, and mouseScrolled clamps it to the range 0 to size - 9.
     */
    private int dropdownScrollOff = 0;
    /**
     * Set by initBlueprintsTab to the row just below the list button. The renderer and the click
     * handler both read them, so the list is drawn and hit-tested in the same place.
     */
    private int dropdownX, dropdownY;
    private boolean textInputActive = false; // last state reported via onTextInputFocusChange
    private static final int DROPDOWN_MAX_VISIBLE = 9;
    /**
     * Row height shared by all three dropdowns. Row i starts at listY + 1 + i × 13 in both the
     * draw code and the click code.
     */
    private static final int DROPDOWN_ITEM_H = 13;
    private static final int SCHE_SEARCH_H = 14; // search bar at top of dropdown
    private static final int DELETE_BTN_W = 14;  // red × delete button per row
    private String schSearchText = "";
    // Cache — updated by updateSchematicFilter(); safe to use in mouseClicked without re-filtering
    private List<String> filteredSchematics = new ArrayList<>();
    /**
     * Name shown on the list button and loaded by Generate. syncFromActive overwrites it at the
     * end of every init.
     */
    private String pendingSchematicName = "";
    /**
     * Recomputed in init from Commands.LEVEL_ADMINS. When false, the schematic list draws no "x"
     * column and clicks in that column select the row instead.
     */
    private boolean isLocalPlayerOp = false;
    /** When non-null, shows the "Delete Schematic?" confirmation overlay. */
    private String pendingDeleteName = null;

    // ── Fill / Insert block pickers ───────────────────────────────────────────
    private boolean fillDropdownOpen = false;
    private int fillScrollOff = 0;
    private int fillDropdownX, fillDropdownY;
    private String fillSearchText = "";
    /**
     * Default block for the Fill tab. initFillTab loads its property rows only while fillPropNames
     * is empty.
     */
    private String selectedFillBlock = "minecraft:stone";

    private static final int FILL_MAX_VISIBLE = 8;
    private static final int FILL_SEARCH_H = 14;
    /**
     * 14 + 8 × 13 + 2 = 120. Both block dropdowns use this fixed height whether or not the
     * filtered list fills eight rows, and initFillTab subtracts it so the Fill list opens above
     * its button.
     */
    private static final int FILL_PANEL_H   = FILL_SEARCH_H + FILL_MAX_VISIBLE * DROPDOWN_ITEM_H + 2;

    /**
     * Built once, on the first init, and kept across rebuilds. "minecraft:air" comes first, then
     * every other registered block id in sorted order, leaving out ids that end in ":air" or
     * "_air".
     */
    private List<String> allBlocks = new ArrayList<>();
    /**
     * Shared by the Fill and Insert dropdowns. updateFillFilter takes its query from whichever of
     * the two is open.
     */
    private List<String> filteredBlocks = new ArrayList<>();

    private boolean insertDropdownOpen = false;
    private int insertScrollOff = 0;
    private int insertDropdownX, insertDropdownY;
    private String insertSearchText = "";

    /**
     * Parallel lists: index i of each holds one property's name, its possible values as strings,
     * and the index of the chosen value. updateBlockPropertiesFill rebuilds all three together,
     * and cycleFillProp changes only the index.
     */
    private final List<String> fillPropNames = new ArrayList<>();
    private final List<List<String>> fillPropValues = new ArrayList<>();
    private final List<Integer> fillPropSelIdx = new ArrayList<>();
    /**
     * Same layout for the Insert tab. cycleInsProp also writes the chosen values back into
     * InsertShapeState, which updateBlockPropertiesIns reads again on the next rebuild.
     */
    private final List<String> insPropNames = new ArrayList<>();
    private final List<List<String>> insPropValues = new ArrayList<>();
    private final List<Integer> insPropSelIdx = new ArrayList<>();

    private int fillMode = 0; // 0=Replace 1=Hollow 2=Outline 3=KeepAir 4=Destroy

    // ── Fill Tab ──────────────────────────────────────────────────────────────────
    private static final int[]    FILL_TAB_MODES        = {FillRegionPayload.FILLED, FillRegionPayload.KEEP,
            FillRegionPayload.HOLLOW, FillRegionPayload.WALLS, FillRegionPayload.DESTROY}; // Replace, KeepAir, Hollow, Outline, Destroy
    /**
     * Index-aligned with FILL_TAB_MODES and FILL_MODE_TIPS. onFill sends
     * FILL_TAB_MODES[fillTabModeIdx] and records this label in CommandHistory, so reordering one
     * array means reordering all three.
     */
    private static final String[] FILL_TAB_MODE_LABELS = {"Replace", "Keep", "Hollow", "Outline", "Destroy"};
    private static final String[] FILL_MODE_TIPS = {
        "Replace: overwrite every block",
        "Keep: fill air blocks only",
        "Hollow: outer shell only",
        "Outline: vertical walls only",
        "Destroy: overwrite and drop items"
    };
    /**
     * Index 0–4 into the three arrays above. A mode button sets it and rebuilds the panel so the
     * highlight colour follows the choice.
     */
    private int fillTabModeIdx = 0;
    private int yInsDropBtn;     // text Y of INSERT block dropdown button
    private int yInsPropsArea;   // Y of first insert property row
    private int yCenterInsShape; // center Y of insert shape/mode row
    private int yCenterInsMode;  // same as shape row (side-by-side)
    private int yInsCapRow;      // Y of ghost-cap row
    /**
     * Sent in RestoreRegionPayload; it also decides which of the two Restore option buttons is
     * highlighted.
     */
    private boolean surfaceOnly = false;

    // ── Save dialog ───────────────────────────────────────────────────────────
    private boolean saveDialogOpen = false;
    /**
     * While true, the dialog shows the overwrite view, and the left and right buttons act as
     * Overwrite and Back instead of Save and Cancel.
     */
    private boolean saveConfirmOverwrite = false; // second-stage: "already exists" confirm
    private String saveName = "";
    /**
     * Toggled with (saveFormat + 1) % 2. It picks the extension shown in the dialog and the format
     * string sent with the save ("schem" or "litematic").
     */
    private int saveFormat = 0; // 0=.schem 1=.litematic

    public BlueprintPlacementScreen() {
        super(Component.translatable("screen.cok_blueprints.placement"));
    }

    // ── Init ──────────────────────────────────────────────────────────────────

    @Override
    protected void init() {
        // Runs on first open and again whenever a handler calls init(width, height). It reloads
        // the schematic registry, recomputes the scale and the operator flag, then walks a running
        // y downward, placing widgets and storing each row's Y in a field. The final y becomes
        // panelBottom. The Y fields and the enabled flags are snapshots, so any change that
        // affects layout or button state needs another init to show.
        SchematicRegistry.reload();
        // Each pass creates new widget instances, so tooltip entries from the previous pass are
        // dropped here.
        tipMap.clear();
        tipColorMap.clear();

        if (minecraft != null) {
            // Divides 2 by the GUI scale: GUI scale 2 draws at 1:1 and GUI scale 4 at 0.5. px()
            // divides raw coordinates by the same factor, so a raw x of 100 at scale 0.5 becomes
            // logical x 200.
            panelScale = (float) (2.0 / minecraft.getWindow().getGuiScale());
        }
        // The local player's admin permission level decides whether schematic rows get a delete
        // column.
        isLocalPlayerOp = minecraft != null && minecraft.player != null
                && Commands.LEVEL_ADMINS.check(minecraft.player.permissions());
        // The block list is filled only once because the registry does not change while the screen
        // is open and sorting it on every rebuild would be wasted work.
        if (allBlocks.isEmpty()) {
            allBlocks.add("minecraft:air");
            allBlocks.addAll(BuiltInRegistries.BLOCK.keySet().stream()
                    .map(Identifier::toString)
                    .filter(id -> !id.endsWith(":air") && !id.endsWith("_air"))
                    .sorted()
                    .collect(Collectors.toList()));
        }
        // Both filters run on every init so the lists follow the current search text and the
        // reloaded registry. As a side effect, all dropdown scroll offsets return to 0.
        updateFillFilter();
        updateSchematicFilter();

        int x = PAD;
        // All content Y values are in logical panel coordinates (screen_coord = logical × panelScale).
        // guiGraphics scaled to panelScale handles the actual rendering.
        int y = PAD;
        // With PAD 8 the layout walks to: corner title at 42, corner value text at 57, 76 and 95,
        // offset labels at 116, 135 and 154, rotation text at 175, icon row at 191, tooltip bar at
        // 223, tab bar at 236 and tab content at 257. extractRenderState draws at exactly these
        // stored values.
        yTitle = y;

        // ── Cancel button (top-right corner) ──
        addIconButton(x + PANEL_W - CANCEL_SIZE, y + 7, CANCEL_SIZE, CANCEL_SIZE,
                TEX_CANCEL, "Cancel placement and clear the selection", this::cancelPlacement);
        // The title row is ICON_SIZE tall, with a 4-pixel gap below it. The 15-pixel cancel button
        // sits 7 pixels down, at the right edge.
        y += ICON_SIZE + 4; // ── All placement tabs use the same 2-half corner layout (C1: -  HALF  + | C2: -  HALF  +).

        // Lock Corner 1/2 buttons while the Blueprints tab content is open.
        boolean bpActive   = activeTab == Tab.BLUEPRINTS && tabContentVisible;
        // A corner's steppers are also disabled until that corner exists. The flags are computed
        // once per init, so a corner set by other means only enables its steppers after the next
        // rebuild.
        boolean c1Enabled  = !bpActive && SelectionState.INSTANCE.hasPos1();
        boolean c2Enabled  = !bpActive && SelectionState.INSTANCE.hasPos2();

        // Corner 2's half starts two pixels after Corner 1's 139-pixel half, at x + 141.
        int c2X = x + HALF_W + 2;

        // Corner 1 / Corner 2 header
        yCornerTitle = y; y += 9;

        // Row 1: X axis
        yC1X = y + (ROW_H - 8) / 2 + 1; // center-aligned text Y
        addHalfCornerRow(x, y, true,  0, c1Enabled);
        addHalfCornerRow(c2X, y, false, 0, c2Enabled);
        y += ROW_H + 1;

        // Row 2: Y axis — spacing is ROW_H + 1
        yC1Y = y + (ROW_H - 8) / 2 + 1;
        addHalfCornerRow(x, y, true,  1, c1Enabled);
        addHalfCornerRow(c2X, y, false, 1, c2Enabled);
        y += ROW_H + 1;

        // Row 3: Z axis
        yC1Z = y + (ROW_H - 8) / 2 + 1;
        addHalfCornerRow(x, y, true,  2, c1Enabled);
        addHalfCornerRow(c2X, y, false, 2, c2Enabled);
        y += ROW_H + 3; // extra gap before offset section

        // Corner 2 text rows share the Corner 1 row positions
        yC2X = yC1X; yC2Y = yC1Y; yC2Z = yC1Z;

        // Offset / rotation rows
        boolean offEnabled = bpActive || SelectionState.INSTANCE.hasPos1() || SelectionState.INSTANCE.hasPos2();
        // Offset rows (no header label — axis is shown inside the buttons)
        bpOffsetYs[0] = y + (ROW_H - 8) / 2 + 1;
        // offEnabled is true while the Blueprints content is open or either corner is set. Each
        // addAxisRow call gets a unit vector, here (1, 0, 0), that selects the axis and scales its
        // ±1 and ±10 steps.
        addAxisRow(x, y, PANEL_W, 1, 0, 0, offEnabled); y += ROW_H + 1;
        bpOffsetYs[1] = y + (ROW_H - 8) / 2 + 1;
        addAxisRow(x, y, PANEL_W, 0, 1, 0, offEnabled); y += ROW_H + 1;
        bpOffsetYs[2] = y + (ROW_H - 8) / 2 + 1;
        addAxisRow(x, y, PANEL_W, 0, 0, 1, offEnabled); y += ROW_H + 3;

        // Rotation: ◄(−) at left, rotation text centered in space, ►(+) at right
        bpRotY = y + (ROW_H - 8) / 2 + 1; // text Y for "Rotation: N"
        // The arrows call rotateGhost, which turns whichever ghost exists. They are disabled
        // whenever the offset rows are.
        Button rotLeft = withTip(addRenderableWidget(Button.builder(
                Component.literal("\u25c4").withStyle(s -> s.withColor(ROTATION_COLOR)), btn -> rotateGhost(-1))
            .pos(x, y).size(ARROW_W, ROW_H).build()), "Rotate 90\u00b0 counter-clockwise");
        Button rotRight = withTip(addRenderableWidget(Button.builder(
                Component.literal("\u25ba").withStyle(s -> s.withColor(ROTATION_COLOR)), btn -> rotateGhost(1))
            .pos(x + PANEL_W - ARROW_W, y).size(ARROW_W, ROW_H).build()), "Rotate 90\u00b0 clockwise");
        if (!offEnabled) { rotLeft.active = false; rotRight.active = false; }
        y += ROW_H + 4;

        // ── Header icon buttons ───────────────────────────────────────────
        yHeaderButtons = y;
        // True outside client construction mode. In that mode it is true only for players
        // ConstructionAccess lets bypass it. When false, it hides the undo, redo, cut, copy and
        // paste icons and the Fill and Restore tabs.
        boolean adminToolsAllowed = !ConstructionConfig.isClientConstructionMode()
                || (minecraft != null && minecraft.player != null
                    && ConstructionAccess.canBypassConstruction(minecraft.player));

        // Each entry pairs a texture, a hint, a click action and a visibility flag. Only the
        // visible entries are laid out, so the icon widths depend on how many pass the filter.
        List<IconSpec> iconSpecs = List.of(
            new IconSpec(TEX_RESTORE_SEL, "Restore last selected area", () -> {
                // After the corners are restored the panel is rebuilt, so the corner steppers'
                // enabled state matches the restored selection.
                SelectionState.INSTANCE.restorePrevCorners();
                init(width, height);
            }, true),
            new IconSpec(TEX_UNDO,  "Undo last operation",           () -> {
                // Takes the newest description off CommandHistory, sends the undo request even
                // when the history was empty, and moves the description onto the redo stack only
                // if there was one. Redo below mirrors this in the other direction.
                String d = CommandHistory.pop(); CoKNetworkClient.sendUndo();
                if (d != null) CommandHistory.pushRedo(d);
            }, adminToolsAllowed),
            new IconSpec(TEX_REDO,  "Redo last undone operation",    () -> {
                String d = CommandHistory.popRedo(); CoKNetworkClient.sendRedo();
                if (d != null) CommandHistory.push(d);
            }, adminToolsAllowed),
            new IconSpec(TEX_CUT,   "Cut selection to clipboard",    this::onCut,             adminToolsAllowed),
            new IconSpec(TEX_COPY,  "Copy selection to clipboard",   this::onCopy,            adminToolsAllowed),
            new IconSpec(TEX_PASTE, "Paste clipboard at look target",this::onPaste,           adminToolsAllowed),
            new IconSpec(TEX_PLACE, "Place ghost into world",        this::onPlace,           true),
            new IconSpec(TEX_SAVE,  "Save selection as a schematic", this::openSaveDialog,    true),
            new IconSpec(TEX_FREE_ROAM, "Enter Free Roam Mode",      this::onClose,           true)
        );

        List<IconSpec> visibleIcons = iconSpecs.stream().filter(IconSpec::visible).toList();
        int iconCount = visibleIcons.size();
        // Splits PANEL_W among the visible icons with 1-pixel gaps. With all 9 icons, iconW = (280
        // - 8) / 9 = 30 and the last icon gets 280 - 8 × 31 = 32. With 4 icons, iconW = 69 and the
        // last gets 70. The last button always absorbs the remainder so the row ends exactly at
        // PANEL_W.
        int iconW = (PANEL_W - (iconCount - 1)) / iconCount;
        for (int i = 0; i < iconCount; i++) {
            IconSpec spec = visibleIcons.get(i);
            boolean isLast = i == iconCount - 1;
            int bw = isLast ? PANEL_W - i * (iconW + 1) : iconW;
            addIconButton(x + i * (iconW + 1), y, bw, ICON_SIZE, spec.tex(), spec.tip(), spec.action());
        }
        y += ICON_SIZE + 2;
        // ── Tooltip bar (hover hint) ──────────────────────────────────────────
        yTooltipBar = y; y += TIP_BAR_H + 2;

        // ── Tab bar ───────────────────────────────────────────────────────────
        List<Tab> visibleTabs = new ArrayList<>(List.of(Tab.BLUEPRINTS, Tab.INSERT));
        if (adminToolsAllowed) { visibleTabs.add(Tab.FILL); visibleTabs.add(Tab.RESTORE); }
        // If admin tools are no longer allowed, the Fill or Restore tab may have disappeared; the
        // panel then falls back to a folded Blueprints tab.
        if (!visibleTabs.contains(activeTab)) { activeTab = Tab.BLUEPRINTS; tabContentVisible = false; }
        yTabBar = y;
        int tabCount = visibleTabs.size();
        // With 4 tabs, tabW = (280 - 3) / 4 = 69 and the last tab is 70. With 2 tabs, the tabs
        // are 139 and 140.
        int tabW = (PANEL_W - (tabCount - 1)) / tabCount;
        for (int i = 0; i < tabCount; i++) {
            Tab t = visibleTabs.get(i);
            int tw = (i < tabCount - 1) ? tabW : PANEL_W - i * (tabW + 1);
            boolean isActive = activeTab == t && tabContentVisible;
            Component label = isActive
                ? Component.literal(tabLabel(t)).withStyle(s -> s.withColor(0x5599FF))
                : Component.literal(tabLabel(t));
            // Clicking the active tab folds/unfolds; clicking a different tab switches and opens.
            withTip(addRenderableWidget(Button.builder(label, btn -> {
                if (activeTab == t) {
                    tabContentVisible = !tabContentVisible;
                } else {
                    // Leaving Blueprints discards the placement ghost, and leaving Insert discards
                    // the insert ghost; leaving Fill or Restore clears nothing.
                    clearTabGhost(activeTab);
                    activeTab = t;
                    tabContentVisible = true;
                }
                // The rebuild recolours the tab labels and builds the newly chosen content.
                init(width, height);
            }).pos(x + i * (tabW + 1), y).size(tw, 18).build()), tabTip(t));
        }
        // The 18-pixel tab buttons plus a 3-pixel gap before the content.
        y += 21;
        yTabContent = y;

        // ── Tab content ───────────────────────────────────────────────────────
        if (tabContentVisible) switch (activeTab) {
            case BLUEPRINTS -> y = initBlueprintsTab(x, y);
            case INSERT     -> y = initInsertTab(x, y);
            case FILL       -> y = initFillTab(x, y);
            case RESTORE    -> y = initRestoreTab(x, y);
        }
        // Read by extractBackground to size the frame.
        panelBottom = y;

        // Runs last, so a rebuild leaves pendingSchematicName following the current ghost or, when
        // there is none, the first registry name. A name picked in the list without pressing
        // Generate therefore reverts on the next rebuild.
        syncFromActive();
    }

    /**
     * Half-width stepper row for any corner (isC1 = true for orange, false for green).
     * Layout: [-10][-1] ← center gap → [+1][+10]
     * axis: 0=X, 1=Y, 2=Z.
     */
    private void addHalfCornerRow(int x, int y, boolean isC1, int axis, boolean enabled) {
        // Builds one axis row for one corner: two buttons on the left (-10, -1) and two on the
        // right (+1, +10), each calling adjustCorner. Every hint is registered with the corner's
        // colour so the hint bar shows it in orange or green.
        String corner = isC1 ? "Corner 1" : "Corner 2";
        String axisName = axis == 0 ? "X" : axis == 1 ? "Y" : "Z";
        int color = isC1 ? C1_COLOR : C2_COLOR;
        Button b1 = withTipColored(addRenderableWidget(Button.builder(
            Component.literal("-10").withStyle(s -> s.withColor(color)), btn -> adjustCorner(isC1, axis, -10))
            .pos(x, y).size(STEP_L, ROW_H).build()),
            "Move " + corner + " " + axisName + " by -10", color);
        Button b2 = withTipColored(addRenderableWidget(Button.builder(
            Component.literal("-").withStyle(s -> s.withColor(color)), btn -> adjustCorner(isC1, axis, -1))
            .pos(x + STEP_L + 1, y).size(STEP_S, ROW_H).build()),
            "Move " + corner + " " + axisName + " by -1", color);
        Button b3 = withTipColored(addRenderableWidget(Button.builder(
            Component.literal("+").withStyle(s -> s.withColor(color)), btn -> adjustCorner(isC1, axis, 1))
            .pos(x + HALF_W - STEP_S - STEP_L - 1, y).size(STEP_S, ROW_H).build()),
            "Move " + corner + " " + axisName + " by +1", color);
        Button b4 = withTipColored(addRenderableWidget(Button.builder(
            Component.literal("+10").withStyle(s -> s.withColor(color)), btn -> adjustCorner(isC1, axis, 10))
            .pos(x + HALF_W - STEP_L, y).size(STEP_L, ROW_H).build()),
            "Move " + corner + " " + axisName + " by +10", color);
        // Disabled buttons still exist and keep their hint entries, so hovering them still fills
        // the hint bar.
        if (!enabled) { b1.active = false; b2.active = false; b3.active = false; b4.active = false; }
    }

    // ── Blueprints Tab ────────────────────────────────────────────────────────

    private int initBlueprintsTab(int x, int y) {
        // After init(), the dropdown button sits at (x, y); open list BELOW at (x, y+ROW_H)
        dropdownX = x; dropdownY = y + ROW_H;
        // The button's label is empty; renderBlueprintsOverlay draws the selected name and the ▲/▼
        // marker over it each frame.
        withTip(addRenderableWidget(Button.builder(Component.literal(""), btn -> toggleSchematicDropdown())
            .pos(x, y).size(PANEL_W, ROW_H).build()), "Open schematic list");
        y += ROW_H + 2;

        // Loads pendingSchematicName into the placement ghost through onGenerate.
        withTip(addRenderableWidget(Button.builder(Component.literal("Generate"), btn -> onGenerate())
            .pos(x, y).size(PANEL_W, ROW_H).build()), "Load schematic and show ghost preview");
        y += ROW_H + 3;

        // Layer range slider (placed below the Generate button)
        if (PlacementState.ACTIVE != null) {
            // Space for the slider (10 for the label, 18 for the handles, 3 for the gap) is
            // reserved only when a ghost exists. This is why onGenerate and onPaste rebuild the
            // panel after creating one.
            yLayerLabel = y; // label above track
            y += 10;
            yLayerRow = y;   // handle row
            y += ROW_H + 3;
        }
        // Corner stepper + Offset rows are handled in init() — same for all tabs
        return y;
    }

    // ── Blueprints Offset/Rotation rows ──────────────────────────────────────

    private final int[] bpOffsetYs = new int[3]; // [0]=X  [1]=Y  [2]=Z
    /**
     * Text Y of the "Rotation: N" label, set in init and read by extractRenderState.
     */
    private int  bpRotY;

    // ── Layer slider ──────────────────────────────────────────────────────────
    // Single-row slider: two clickable handles on a track. Drag either handle to set bounds.
    private static final int LAYER_HANDLE_W = 6;
    private int yLayerLabel;   // text label Y (above track)
    private int yLayerRow;     // handle track Y
    /**
     * Set in mouseClicked when a press lands on a handle, read by mouseDragged and by the slider
     * renderer for the highlight, and reset to 0 by mouseReleased.
     */
    private int draggingLayerHandle = 0; // 0=none 1=min 2=max

    // ── Fill Tab layout ───────────────────────────────────────────────────────

    private int yFillDropBtn;
    /**
     * Top of the first Fill property row; renderPropRows and the click handler both count rows
     * from here.
     */
    private int yFillPropsArea;

    // ── Insert Tab ────────────────────────────────────────────────────────────

    private int initInsertTab(int x, int y) {
        // The insert ghost is created at the world origin if missing, so the rest of this method
        // and the shape buttons can use InsertShapeState.ACTIVE directly.
        if (InsertShapeState.ACTIVE == null) InsertShapeState.ACTIVE = new InsertShapeState(BlockPos.ZERO);
        String insBlock = InsertShapeState.ACTIVE.getBlockName();
        // Property rows are rebuilt from the block name on every layout pass, seeded by the
        // property string stored in the shape state. With no block chosen, the rows from the
        // previous pass stay as they were.
        if (!insBlock.isEmpty()) updateBlockPropertiesIns(insBlock);
        int visProps = Math.max(1, Math.min(MAX_PROPS, insPropNames.size()));

        // Block selector dropdown button
        insertDropdownX = x; insertDropdownY = y + ROW_H;
        withTip(addRenderableWidget(Button.builder(Component.literal(""), btn -> toggleInsertDropdown())
            .pos(x, y).size(PANEL_W, ROW_H).build()), "Open block list");
        yInsDropBtn = y + (ROW_H - 8) / 2 + 1;
        y += ROW_H + 2;

        // Dynamic block properties area
        yInsPropsArea = y;
        // Reserves one 18-pixel row per visible property plus a 3-pixel gap; renderInsPropertyRows
        // fills this space.
        y += visProps * ROW_H + 3;

        // Shape/mode row — side by side
        // Shape: [◄] centered text [►]   |   Mode: single cycle button
        yCenterInsShape = y + (ROW_H - 8) / 2 + 1;
        yCenterInsMode  = y + (ROW_H - 8) / 2 + 1; // same row
        // The shape and mode buttons change InsertShapeState without rebuilding;
        // renderInsertOverlay reads the labels every frame, so the text updates immediately.
        withTip(addRenderableWidget(Button.builder(Component.literal("\u25c4"),
                btn -> InsertShapeState.ACTIVE.cycleShape(-1)).pos(x, y).size(ARROW_W, ROW_H).build()), "Previous shape");
        withTip(addRenderableWidget(Button.builder(Component.literal("\u25ba"),
                btn -> InsertShapeState.ACTIVE.cycleShape(1)).pos(x + SHAPE_CYCLE_W - ARROW_W, y).size(ARROW_W, ROW_H).build()), "Next shape");
        withTip(addRenderableWidget(Button.builder(Component.literal(""), btn -> {
            if (InsertShapeState.ACTIVE != null) InsertShapeState.ACTIVE.cycleMode();
        }).pos(x + SHAPE_CYCLE_W + 2, y).size(MODE_BTN_W, ROW_H).build()), "Cycle fill mode: Filled / Hollow / Walls");
        y += ROW_H + 2;

        // Ghost cap row: [-5k] centered cap info [+5k]
        yInsCapRow = y + (ROW_H - 8) / 2 + 1;
        final int CAP_BTN = 24;
        // Lowering is floored at 1000, so 3000 goes to max(1000, -2000) = 1000. Raising has no
        // upper bound here. ghostCap is a static field read by ShapeGhostRenderer, so the value
        // outlives this screen.
        withTip(addRenderableWidget(Button.builder(Component.literal("-5k"),
                btn -> ShapeGhostRenderer.ghostCap = Math.max(1000, ShapeGhostRenderer.ghostCap - 5000))
            .pos(x, y).size(CAP_BTN, ROW_H).build()), "Lower ghost block limit");
        withTip(addRenderableWidget(Button.builder(Component.literal("+5k"),
                btn -> ShapeGhostRenderer.ghostCap += 5000)
            .pos(x + PANEL_W - CAP_BTN, y).size(CAP_BTN, ROW_H).build()), "Raise ghost block limit");
        y += ROW_H + 3;

        // Insert action button (disabled when no block selected)
        boolean hasInsBlock = InsertShapeState.ACTIVE != null && !InsertShapeState.ACTIVE.getBlockName().isEmpty();
        Button insertBtn = withTip(addRenderableWidget(Button.builder(Component.literal("Insert!"), btn -> onInsert())
            .pos(x, y).size(PANEL_W, ROW_H).build()), "Place the shape into the selected area");
        // Insert! stays disabled until a block is chosen; picking one from the list triggers a
        // rebuild that re-evaluates this.
        insertBtn.active = hasInsBlock;
        y += ROW_H + 2;

        return y;
    }

    private int initFillTab(int x, int y) {
        // Rows are loaded once per picked block, so a rebuild keeps the chosen values.
        if (fillPropNames.isEmpty()) updateBlockPropertiesFill(selectedFillBlock);
        // Uses the same row-count formula as renderPropRows and the click handler, so the reserved
        // space matches what is drawn and clickable.
        int visProps = Math.max(1, Math.min(MAX_PROPS, fillPropNames.size()));

        // 1. Block selector dropdown button
        fillDropdownX = x; fillDropdownY = y - FILL_PANEL_H; // panel opens above
        yFillDropBtn = y + (ROW_H - 8) / 2 + 1;
        withTip(addRenderableWidget(Button.builder(Component.literal(""), btn -> toggleFillDropdown())
            .pos(x, y).size(PANEL_W, ROW_H).build()), "Open block list");
        y += ROW_H + 3;

        // 2. Dynamic block properties area
        yFillPropsArea = y;
        y += visProps * ROW_H + 3;

        // 3. Five mode buttons in one compact row
        int btnW = 55;
        // Buttons are 55 wide with 1-pixel gaps, starting at offsets 0, 56, 112, 168 and 224. The
        // fifth takes the remaining 280 - 224 = 56 pixels so the row ends at PANEL_W.
        for (int i = 0; i < 5; i++) {
            final int idx = i;
            int bx = x + i * (btnW + 1);
            int bw = (i == 4) ? (x + PANEL_W - bx) : btnW;
            // The chosen mode is coloured in the label itself because the buttons are rebuilt on
            // each click.
            int col = (i == fillTabModeIdx) ? 0xFF5599FF : TAB_INACTIVE;
            withTip(addRenderableWidget(Button.builder(
                Component.literal(FILL_TAB_MODE_LABELS[i]).withStyle(s -> s.withColor(col)),
                btn -> { fillTabModeIdx = idx; init(width, height); }
            ).pos(bx, y).size(bw, ROW_H).build()), FILL_MODE_TIPS[i]);
        }
        y += ROW_H + 3;

        // 4. Fill action button
        withTip(addRenderableWidget(Button.builder(Component.literal("Fill!"), btn -> onFill())
            .pos(x, y).size(PANEL_W, ROW_H).build()), "Fill selection with chosen block");
        y += ROW_H + 2;

        return y;
    }

    private int initRestoreTab(int x, int y) {
        // The current option is shown by colouring its label; each button sets surfaceOnly and
        // rebuilds so the colours swap.
        Component fullLabel = !surfaceOnly
            ? Component.literal("Full Restore").withStyle(s -> s.withColor(0x5599FF))
            : Component.literal("Full Restore");
        Component surfLabel = surfaceOnly
            ? Component.literal("Surface Only").withStyle(s -> s.withColor(0x5599FF))
            : Component.literal("Surface Only");
        withTip(addRenderableWidget(Button.builder(fullLabel, btn -> { surfaceOnly = false; init(width, height); })
                .pos(x, y).size(HALF_W, ROW_H).build()), "Restore all blocks to world-gen state");
        withTip(addRenderableWidget(Button.builder(surfLabel, btn -> { surfaceOnly = true; init(width, height); })
                .pos(x + HALF_W + 2, y).size(HALF_W, ROW_H).build()), "Restore top surface blocks only");
        y += ROW_H + 4;

        withTip(addRenderableWidget(Button.builder(Component.literal("Restore"), btn -> onRestore())
            .pos(x, y).size(PANEL_W, ROW_H).build()), "Regenerate selection from world seed");
        y += ROW_H + 2;

        return y;
    }

    /** Four-button offset row for one axis. */
    private void addAxisRow(int x, int y, int rowWidth, int dx, int dy, int dz, boolean enabled) {
        // The non-zero component of (dx, dy, dz) names the axis, and each button multiplies the
        // vector by its step. The hint text depends only on the tab, while adjustOffset decides at
        // click time whether the ghost or the selection moves.
        String axisName = dx != 0 ? "X" : dy != 0 ? "Y" : "Z";
        String desc = activeTab == Tab.BLUEPRINTS ? "schematic offset" : "selection";
        Button b1 = withTip(addRenderableWidget(Button.builder(
                Component.literal("-10").withStyle(s -> s.withColor(OFFSET_COLOR)), btn -> adjustOffset(-10*dx, -10*dy, -10*dz))
            .pos(x, y).size(STEP_L, ROW_H).build()), "Move " + desc + " " + axisName + " by -10");
        Button b2 = withTip(addRenderableWidget(Button.builder(
                Component.literal("-").withStyle(s -> s.withColor(OFFSET_COLOR)), btn -> adjustOffset(-dx, -dy, -dz))
            .pos(x + STEP_L + 1, y).size(STEP_S, ROW_H).build()), "Move " + desc + " " + axisName + " by -1");
        Button b3 = withTip(addRenderableWidget(Button.builder(
                Component.literal("+").withStyle(s -> s.withColor(OFFSET_COLOR)), btn -> adjustOffset(dx, dy, dz))
            .pos(x + rowWidth - STEP_S - STEP_L - 1, y).size(STEP_S, ROW_H).build()), "Move " + desc + " " + axisName + " by +1");
        Button b4 = withTip(addRenderableWidget(Button.builder(
                Component.literal("+10").withStyle(s -> s.withColor(OFFSET_COLOR)), btn -> adjustOffset(10*dx, 10*dy, 10*dz))
            .pos(x + rowWidth - STEP_L, y).size(STEP_L, ROW_H).build()), "Move " + desc + " " + axisName + " by +10");
        if (!enabled) { b1.active = false; b2.active = false; b3.active = false; b4.active = false; }
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    /** Convert raw mouse screen coord to logical panel coordinate. */
    private int px(double raw) { return (int) (raw / panelScale); }

    /**
     * Draws the panel frame behind all widgets at the panel scale, then undoes that scale by
     * multiplying by its inverse rather than popping a saved matrix.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Apply panel scale — background fill also scales (covers only the panel area).
        g.pose().scale(panelScale, panelScale);

        final int MARGIN = 5;
        // The frame runs horizontally from DLG_X to DLG_X + DLG_W (3 to 293) and vertically from
        // yTitle - 5 to panelBottom + 5, so with PAD 8 it starts at y 3 and follows the content
        // height.
        final int x1 = DLG_X, y1 = yTitle - MARGIN, x2 = DLG_X + DLG_W, y2 = panelBottom + MARGIN;
        // Border
        g.fill(x1 - 1, y1 - 1, x2 + 1, y2 + 1, 0xBB000000);
        // Fill
        g.fill(x1, y1, x2, y2, 0xE0080C14);
        // Top / bottom accent lines
        g.fill(x1, y1, x2, y1 + 1, 0xFF2A4060);
        g.fill(x1, y2 - 1, x2, y2, 0xFF1A2A40);
        // Left/right accent bars
        g.fill(x1, y1, x1 + 1, y2, 0xFF2A4060);
        g.fill(x2 - 1, y1, x2, y2, 0xFF1A2A40);
        // Inner top-edge glow
        g.fill(x1 + 1, y1 + 1, x2 - 1, y1 + 2, 0x30FFFFFF);

        // Undo the panel scale so children render at their own coordinates.
        float inv = 1f / panelScale;
        g.pose().scale(inv, inv);
    }

    /**
     * Draws in layers, with later layers covering earlier ones: shared labels, widgets, the hint
     * bar, the tab overlay, open dropdowns, the save dialog and the delete confirmation. Widgets
     * receive the logical mouse position because their bounds were laid out in logical space;
     * passing raw coordinates would misplace hover whenever panelScale is not 1.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Keep Minecraft's text-input focus in step with the open dropdown/save dialog.
        syncTextInputFocus();

        // Convert raw screen coords to logical panel space for hover detection.
        final int mx = px(mouseX), my = px(mouseY);

        // Apply panel scale to all content (text, borders, shapes all scale automatically).
        g.pose().scale(panelScale, panelScale);

        final int x = PAD;
        SelectionState sel = SelectionState.INSTANCE;

        // 4. Title
        float ts = 1.5f;
        // The title is scaled by a further 1.5 inside a push/pop, so its coordinates are divided
        // by 1.5 first. titleX = (int)(10 / 1.5) = 6, drawn at about 9 logical. titleY = (int)((8
        // + (30 - 13) / 2 + 1) / 1.5) = 11, drawn at about 16.5.
        g.pose().pushMatrix();
        g.pose().scale(ts, ts);
        int titleX = (int) ((x + 2) / ts);
        int titleY = (int) ((yTitle + (ICON_SIZE - (int)(9 * ts)) / 2 + 1) / ts);
        g.text(font, Component.literal("\u269c CoK Blueprints \u269c"), titleX, titleY, TITLE_COLOR);
        g.pose().popMatrix();

        // 5. Corner stepper labels — shown as 2 independent halves, mirroring the button layout.
        // Corner 1 values are on the LEFT half, Corner 2 on the RIGHT half.
        int c1CentX = x + HALF_W / 2;
        // Centres of the two corner halves: 8 + 69 = 77 and 8 + 141 + 69 = 218, matching the
        // middle gap left by addHalfCornerRow.
        int c2CentX = x + HALF_W + 2 + HALF_W / 2;
        g.centeredText(font, "Corner 1:", c1CentX, yCornerTitle, C1_COLOR);
        g.centeredText(font, "Corner 2:", c2CentX, yCornerTitle, C2_COLOR);

        BlockPos displayMin, displayMax;
        // While the Blueprints content is open with a ghost, the corners shown are the ghost's
        // bounds; otherwise they are the raw selection corners, which may be unset.
        if (activeTab == Tab.BLUEPRINTS && tabContentVisible && PlacementState.ACTIVE != null) {
            displayMin = PlacementState.ACTIVE.getBoundsMin();
            displayMax = PlacementState.ACTIVE.getBoundsMax();
        } else {
            displayMin = sel.getPos1();
            displayMax = sel.getPos2();
        }

        // An unset corner reads as 0 on every axis through cornerVal.
        int[] cVals1 = { cornerVal(displayMin, 0), cornerVal(displayMin, 1), cornerVal(displayMin, 2) };
        int[] cVals2 = { cornerVal(displayMax, 0), cornerVal(displayMax, 1), cornerVal(displayMax, 2) };
        String[] axisNames = { "X", "Y", "Z" };
        int[] cornerRowYs = { yC1X, yC1Y, yC1Z };

        // Each orientation row: C1 value centered in left half, C2 value centered in right half.
        for (int a = 0; a < 3; a++) {
            g.centeredText(font, axisNames[a] + ": " + cVals1[a], c1CentX, cornerRowYs[a], C1_COLOR);
            g.centeredText(font, axisNames[a] + ": " + cVals2[a], c2CentX, cornerRowYs[a], C2_COLOR);
        }

        // 6. Offset / rotation row labels
        g.centeredText(font, "Offset X", x + PANEL_W / 2, bpOffsetYs[0], OFFSET_COLOR);
        g.centeredText(font, "Offset Y", x + PANEL_W / 2, bpOffsetYs[1], OFFSET_COLOR);
        g.centeredText(font, "Offset Z", x + PANEL_W / 2, bpOffsetYs[2], OFFSET_COLOR);

        String rotLabel;
        // The Insert tab shows the insert ghost's rotation. Otherwise the placement ghost's
        // rotation is shown, or "N" when neither applies.
        if (activeTab == Tab.INSERT && InsertShapeState.ACTIVE != null) {
            rotLabel = InsertShapeState.ACTIVE.getRotationLabel();
        } else if (PlacementState.ACTIVE != null) {
            rotLabel = PlacementState.ACTIVE.getRotationLabel();
        } else { rotLabel = "N"; }

        g.centeredText(font, "Rotation: " + rotLabel, x + PANEL_W / 2, bpRotY, ROTATION_COLOR);

        // Separator
        g.fill(x, yTabContent - 1, x + PANEL_W, yTabContent, 0xFF2A4060);

        // Render all widgets FIRST — this populates hoveredTip in each IconButton.
        hoveredTip = "";
        hoveredTipColor = LABEL_COLOR;
        // IconButtons set hoveredTip during this call, which is why the fallback lookup below runs
        // only when it is still empty.
        super.extractRenderState(g, mx, my, partialTick);

        // Tooltip: check all registered AbstractWidgets for hover or keyboard-focus.
        if (hoveredTip.isEmpty()) {
            // Walks tipMap for a widget that is hovered or keyboard-focused. If several match, the
            // first in the map's iteration order wins.
            for (var e : tipMap.entrySet()) {
                if (e.getKey().isHoveredOrFocused()) {
                    hoveredTip = e.getValue();
                    hoveredTipColor = tipColorMap.getOrDefault(e.getKey(), LABEL_COLOR);
                    break;
                }
            }
        }

        // Tooltip bar (drawn after widgets so it reads hoveredTip correctly)
        renderTooltipBar(g);

        // Tab-specific overlay labels
        if (tabContentVisible) switch (activeTab) {
            case BLUEPRINTS -> renderBlueprintsOverlay(g, mx, my);
            case INSERT -> renderInsertOverlay(g, mx, my);
            case FILL -> renderFillOverlay(g, mx, my);
            case RESTORE -> renderRestoreOverlay(g, mx, my);
        }

        // Dropdowns drawn last → on top of filter-bar buttons in lower panel rows
        if (dropdownOpen)       renderSchematicDropdown(g, mx, my);
        // At most one of these is open, because each toggle closes the other two. Drawing them
        // after the overlays lets them cover the rows below.
        if (fillDropdownOpen)   renderFillDropdown(g, mx, my);
        if (insertDropdownOpen) renderInsertDropdown(g, mx, my);

        // Save dialog drawn last (modal overlay — blocks all widget interaction)
        if (saveDialogOpen) {
            // Dim backdrop over the whole screen in logical space
            g.fill(0, 0, (int)(width / panelScale), (int)(height / panelScale), 0x88000000);
            // The backdrop covers the whole window in logical units: width / panelScale by height
            // / panelScale.
            renderSaveDialog(g, mx, my);
        }

        // Delete-confirm overlay (drawn above everything, also shown while saveDialogOpen)
        if (pendingDeleteName != null) {
            // Drawn after the save dialog, so a delete confirmation opened from the list appears
            // above everything else.
            g.fill(0, 0, (int)(width / panelScale), (int)(height / panelScale), 0x88000000);
            renderDeleteConfirm(g, mx, my);
        }

        // Undo scale so sub-sequent screens render at their own coordinate space.
        float inv = 1f / panelScale;
        // Reverses the scale applied at the top of this method, as extractBackground does for its
        // own.
        g.pose().scale(inv, inv);
    }

    private int cornerVal(BlockPos pos, int axis) {
        // Returns 0 for an unset corner, so the labels read "X: 0" instead of failing.
        if (pos == null) return 0;
        return switch (axis) {
            case 0 -> pos.getX(); case 1 -> pos.getY(); default -> pos.getZ();
        };
    }

    private void renderBlueprintsOverlay(GuiGraphicsExtractor g, int mx, int my) {
        int x = PAD;
        // With an empty registry the button reads "No schematics"; otherwise it shows the chosen
        // name, truncated to 258 pixels, or a prompt.
        boolean noSch = SchematicRegistry.getCount() == 0;
        String schLabel = noSch ? "No schematics"
            : pendingSchematicName.isEmpty() ? "Select schematic..."
            : truncate(pendingSchematicName, PANEL_W - 22);
        // Same Y formula as the list button's row at yTabContent, so the text sits on the
        // empty-labelled button.
        g.text(font, schLabel + (dropdownOpen ? " \u25b2" : " \u25bc"), x + 4, yTabContent + (ROW_H - 8) / 2 + 1, VALUE_COLOR, false);

        // Layer range slider — rendered when a schematic is loaded.
        renderLayerSlider(g, mx, my);
    }

    /**
     * Draws the two-handle layer range for the placement ghost. Layers are numbered from 0, so a
     * 9-high schematic reads "Layers 0–8 of 8" when the full range is shown. The blue fill runs
     * between the two handle centres.
     */
    private void renderLayerSlider(GuiGraphicsExtractor g, int mx, int my) {
        PlacementState state = PlacementState.ACTIVE;
        if (state == null) return;

        int height = state.getSchematic().getHeight();
        int trackX = PAD;
        int trackW = PANEL_W;

        // Label: "Layers 2–8 of 9"
        String lbl = "Layers " + state.getMinLayer() + "\u2013" + state.getMaxLayer() + " of " + (height - 1);
        g.text(font, lbl, PAD, yLayerLabel, LABEL_COLOR, false);

        // Track line (4 px, centered vertically in the handle row)
        int trackY = yLayerRow + (ROW_H - 4) / 2;
        // A 4-pixel track centred in the 18-pixel handle row: trackY = yLayerRow + 7.
        g.fill(trackX, trackY, trackX + trackW, trackY + 4, 0xFF1A1A1A);

        // Active-range fill — from min handle center to max handle center
        int minX = layerHandleX(state.getMinLayer(), height, trackX, trackW);
        int maxX = layerHandleX(state.getMaxLayer(), height, trackX, trackW);
        // Half a handle width is added to both ends so the fill runs from centre to centre, not
        // edge to edge.
        g.fill(minX + LAYER_HANDLE_W / 2, trackY,
               maxX + LAYER_HANDLE_W / 2, trackY + 4, 0xFF5599FF);

        // Min handle (orange, full-row height)
        boolean hovMin = mx >= minX && mx < minX + LAYER_HANDLE_W && my >= yLayerRow && my < yLayerRow + ROW_H;
        // Both handles use the same full-row hit box as mouseClicked, so the hover highlight
        // matches what a press would grab.
        boolean hovMax = mx >= maxX && mx < maxX + LAYER_HANDLE_W && my >= yLayerRow && my < yLayerRow + ROW_H;
        // A handle brightens while dragged or hovered and otherwise uses the corner colours.
        int minColor = draggingLayerHandle == 1 || hovMin ? 0xFFFFAA33 : C1_COLOR;
        g.fill(minX, yLayerRow, minX + LAYER_HANDLE_W, yLayerRow + ROW_H, minColor);

        // Max handle (green, full-row height)
        int maxColor = draggingLayerHandle == 2 || hovMax ? 0xFF88FF88 : C2_COLOR;
        g.fill(maxX, yLayerRow, maxX + LAYER_HANDLE_W, yLayerRow + ROW_H, maxColor);
    }

    /** X pixel of a layer handle given its Y index. */
    private int layerHandleX(int layer, int height, int trackX, int trackW) {
        // Maps a layer linearly onto the track minus one handle width. For height 9 and layer 4:
        // frac = 4 / 8 = 0.5, and 8 + round(0.5 × 274) = 145. A height of 1 or less puts every
        // handle at the track start, avoiding a divide by zero.
        if (height <= 1) return trackX;
        float frac = (float) layer / (height - 1);
        return trackX + Math.round(frac * (trackW - LAYER_HANDLE_W));
    }

    /** Logical mx → layer Y index (constrained to [0, height-1]). */
    private int layerFromX(int mx, int height, int trackX, int trackW) {
        // Inverse of layerHandleX. For height 9, mx 145 gives frac = 137 / 274 = 0.5 and layer
        // round(0.5 × 8) = 4. A pointer left of the track clamps to layer 0, one past the right
        // end to height - 1.
        if (height <= 1) return 0;
        float frac = (float)(mx - trackX) / (trackW - LAYER_HANDLE_W);
        frac = Math.max(0f, Math.min(1f, frac));
        return Math.round(frac * (height - 1));
    }

    /**
     * Draws the text that sits on the Insert tab's empty-labelled buttons, the property rows and
     * the ghost-cap status, all from InsertShapeState read each frame.
     */
    private void renderInsertOverlay(GuiGraphicsExtractor g, int mx, int my) {
        int x = PAD;
        InsertShapeState ins = InsertShapeState.ACTIVE;

        // Insert block dropdown name
        String blockLabel = (ins != null && !ins.getBlockName().isEmpty())
            ? truncate(ins.getBlockName(), PANEL_W - 22)
            : "Select a block...";
        g.text(font, blockLabel + (insertDropdownOpen ? " \u25b2" : " \u25bc"), x + 4, yTabContent + (ROW_H - 8) / 2 + 1, VALUE_COLOR, false);

        // Blueprint-style property rows
        renderInsPropertyRows(g, mx, my);

        // Shape cycle row: center area between ◄ and ► buttons
        String shapeLbl = ins != null ? ins.getShape().label : FillRegionPayload.Shape.BOX.label;
        // Without an insert ghost the shape label falls back to the BOX label and the mode to
        // "Filled".
        g.centeredText(font, shapeLbl, x + SHAPE_CYCLE_W / 2, yCenterInsShape, VALUE_COLOR);
        // Mode button: label only (click advances mode)
        String modeLbl = ins != null ? ins.getModeLabel() : "Filled";
        g.centeredText(font, modeLbl, x + SHAPE_CYCLE_W + 2 + MODE_BTN_W / 2, yCenterInsMode, VALUE_COLOR);

        // Ghost cap row: centered info text
        boolean hit = ShapeGhostRenderer.capHit;
        // Turns red with a warning when ShapeGhostRenderer reports that the preview hit ghostCap.
        int capColor = hit ? 0xFFFF4444 : LABEL_COLOR;
        String capLabel = hit
            ? "\u26a0 Cap: " + ShapeGhostRenderer.ghostCap + " (preview clipped)"
            : "Ghost Cap: " + ShapeGhostRenderer.ghostCap;
        g.centeredText(font, capLabel, x + PANEL_W / 2, yInsCapRow, capColor);
    }

    private void renderFillOverlay(GuiGraphicsExtractor g, int mx, int my) {
        // Only the dropdown caption and the property rows are drawn by hand; the mode buttons and
        // Fill! are ordinary widgets.
        int x = PAD;

        // ── 1. Fill block dropdown name ───────────────────────────────────────
        g.text(font, truncate(selectedFillBlock, PANEL_W - 22) + (fillDropdownOpen ? " \u25b2" : " \u25bc"), x + 4, yTabContent + (ROW_H - 8) / 2 + 1, VALUE_COLOR, false);

        // ── 2. Dynamic block properties ───────────────────────────────────────
        renderFillPropertyRows(g, mx, my);

        // ── 3 & 4. Mode buttons and Fill! button are native widget Buttons — rendered by super ─
    }

    private void renderRestoreOverlay(GuiGraphicsExtractor g, int mx, int my) {
        // Restore tab has no extra overlay — buttons and label are all native widgets
    }

    private void renderTooltipBar(GuiGraphicsExtractor g) {
        // The strip is always drawn, even when empty, so the layout below it does not move; text
        // is truncated to 274 pixels.
        int x = PAD;
        g.fill(x, yTooltipBar, x + PANEL_W, yTooltipBar + TIP_BAR_H, 0xBB000000);
        g.fill(x, yTooltipBar, x + PANEL_W, yTooltipBar + 1, 0xFF1A2A40);
        if (!hoveredTip.isEmpty()) {
            String display = truncate(hoveredTip, PANEL_W - 6);
            g.text(font, display, x + 3, yTooltipBar + 1 + 1, hoveredTipColor, false);
        }
    }

    // ── Fill / Insert shared property rows ───────────────────────────────────

    private void renderFillPropertyRows(GuiGraphicsExtractor g, int mx, int my) {
        renderPropRows(g, mx, my, fillPropNames, fillPropValues, fillPropSelIdx, yFillPropsArea);
    }

    private void renderInsPropertyRows(GuiGraphicsExtractor g, int mx, int my) {
        renderPropRows(g, mx, my, insPropNames, insPropValues, insPropSelIdx, yInsPropsArea);
    }

    /**
     * Draws each property row as ◄ name: value ►, with hover shading on the arrow cells. The row
     * count uses the same formula as init, so with no properties one faded placeholder row shows
     * "—" with dimmed arrows that mouseClicked never acts on.
     */
    private void renderPropRows(GuiGraphicsExtractor g, int mx, int my,
                                List<String> names, List<List<String>> values, List<Integer> selIdx, int areaY) {
        int x = PAD;
        int visibleRows = Math.max(1, Math.min(MAX_PROPS, names.size()));
        for (int i = 0; i < visibleRows; i++) {
            int rowY = areaY + i * ROW_H;
            boolean has = i < names.size();
            boolean hoverL = has && mx >= x && mx < x + ARROW_W && my >= rowY && my < rowY + ROW_H;
            boolean hoverR = has && mx >= x + PANEL_W - ARROW_W && mx < x + PANEL_W && my >= rowY && my < rowY + ROW_H;
            g.fill(x, rowY, x + ARROW_W, rowY + ROW_H, has ? (hoverL ? 0x55FFFFFF : PROP_BG) : PROP_BG_FADED);
            g.fill(x + PANEL_W - ARROW_W, rowY, x + PANEL_W, rowY + ROW_H, has ? (hoverR ? 0x55FFFFFF : PROP_BG) : PROP_BG_FADED);
            int arrowColor = has ? VALUE_COLOR : DIM_COLOR;
            int textColor  = has ? LABEL_COLOR : DIM_COLOR;
            g.centeredText(font, "\u25c4", x + ARROW_W / 2, rowY + (ROW_H - 8) / 2 + 1, arrowColor);
            g.centeredText(font, "\u25ba", x + PANEL_W - ARROW_W / 2, rowY + (ROW_H - 8) / 2 + 1, arrowColor);
            // Looks up the selected value string through the parallel lists; selIdx.get(i) must
            // stay within values.get(i), which the floorMod in the cycle methods ensures.
            String label = has
                ? names.get(i) + ": " + values.get(i).get(selIdx.get(i))
                : "\u2014";
            g.centeredText(font, label, x + PANEL_W / 2, rowY + (ROW_H - 8) / 2 + 1, textColor);
        }
    }

    // ── Dropdown renders ──────────────────────────────────────────────────────

    private void renderSchematicDropdown(GuiGraphicsExtractor g, int mx, int my) {
        // With no schematics, nothing is drawn even when dropdownOpen is true.
        if (SchematicRegistry.getCount() == 0) return;
        int vis = Math.min(filteredSchematics.size(), DROPDOWN_MAX_VISIBLE);
        // Height shrinks to fit: 9 visible items gives 14 + 9 × 13 + 2 = 133, 3 items gives 55.
        int panelH = SCHE_SEARCH_H + vis * DROPDOWN_ITEM_H + 2;
        g.fill(dropdownX - 1, dropdownY - 1, dropdownX + PANEL_W + 1, dropdownY + panelH + 1, 0xFF2A4A7A);
        g.fill(dropdownX, dropdownY, dropdownX + PANEL_W, dropdownY + panelH, 0xEE0D1117);
        g.fill(dropdownX, dropdownY, dropdownX + PANEL_W, dropdownY + SCHE_SEARCH_H, 0xEE1A2A3A);
        g.text(font, schSearchText + "\u2502", dropdownX + 4, dropdownY + (SCHE_SEARCH_H - 8) / 2 + 1, VALUE_COLOR, false);

        int listY = dropdownY + SCHE_SEARCH_H;
        // Reserves 14 pixels at the right for the red "x" only for operators, so names are
        // truncated shorter when the column is shown.
        final int DEL_RESERVE = isLocalPlayerOp ? DELETE_BTN_W : 0;
        for (int i = 0; i < vis; i++) {
            int idx = i + dropdownScrollOff;
            if (idx >= filteredSchematics.size()) break;
            String name = filteredSchematics.get(idx);
            int iy = listY + 1 + i * DROPDOWN_ITEM_H;
            // The delete cell and the row are hovered exclusively, so the row never highlights
            // while the pointer is on its "x".
            boolean hovDelete = isLocalPlayerOp
                && mx >= dropdownX + PANEL_W - DELETE_BTN_W && mx < dropdownX + PANEL_W
                && my >= iy && my < iy + DROPDOWN_ITEM_H;
            boolean hov = !hovDelete && mx >= dropdownX && mx < dropdownX + PANEL_W - 4 && my >= iy && my < iy + DROPDOWN_ITEM_H;
            boolean sel = name.equals(pendingSchematicName);
            if (sel) g.fill(dropdownX, iy, dropdownX + PANEL_W, iy + DROPDOWN_ITEM_H, 0x44FFD700);
            else if (hov) g.fill(dropdownX, iy, dropdownX + PANEL_W, iy + DROPDOWN_ITEM_H, 0x33FFFFFF);
            g.text(font, truncate(name, PANEL_W - 10 - DEL_RESERVE), dropdownX + 4, iy + (DROPDOWN_ITEM_H - 8) / 2, sel ? 0xFFFFD700 : hov ? VALUE_COLOR : LABEL_COLOR, false);
            if (isLocalPlayerOp) {
                if (hovDelete) g.fill(dropdownX + PANEL_W - DELETE_BTN_W, iy, dropdownX + PANEL_W, iy + DROPDOWN_ITEM_H, 0x55FF5555);
                g.centeredText(font, "x", dropdownX + PANEL_W - DELETE_BTN_W / 2, iy + (DROPDOWN_ITEM_H - 8) / 2, hovDelete ? 0xFFFFFFFF : 0xFFFF5555);
            }
        }
    }

    private void renderFillDropdown(GuiGraphicsExtractor g, int mx, int my) {
        renderBlockDropdown(g, mx, my, fillDropdownX, fillDropdownY, filteredBlocks, fillScrollOff, selectedFillBlock);
    }

    private void renderInsertDropdown(GuiGraphicsExtractor g, int mx, int my) {
        String selected = InsertShapeState.ACTIVE != null ? InsertShapeState.ACTIVE.getBlockName() : "";
        renderBlockDropdown(g, mx, my, insertDropdownX, insertDropdownY, filteredBlocks, insertScrollOff, selected);
    }

    private void renderBlockDropdown(GuiGraphicsExtractor g, int mx, int my,
                                     int ddX, int ddY, List<String> items, int scrollOff, String selected) {
        g.fill(ddX - 1, ddY - 1, ddX + PANEL_W + 1, ddY + FILL_PANEL_H + 1, 0xFF2A4A7A);
        g.fill(ddX, ddY, ddX + PANEL_W, ddY + FILL_PANEL_H, 0xEE0D1117);
        g.fill(ddX, ddY, ddX + PANEL_W, ddY + FILL_SEARCH_H, 0xEE1A2A3A);
        // Both dropdowns pass the same filteredBlocks list, so the search text shown is chosen by
        // which dropdown is open.
        String search = items == filteredBlocks && insertDropdownOpen ? insertSearchText : fillSearchText;
        g.text(font, search + "\u2502", ddX + 4, ddY + (FILL_SEARCH_H - 8) / 2 + 1, VALUE_COLOR, false);
        int listY = ddY + FILL_SEARCH_H;
        int vis = Math.min(items.size(), FILL_MAX_VISIBLE);
        for (int i = 0; i < vis; i++) {
            int idx = i + scrollOff;
            if (idx >= items.size()) break;
            String id = items.get(idx);
            int iy = listY + 1 + i * DROPDOWN_ITEM_H;
            boolean hov = mx >= ddX && mx < ddX + PANEL_W - 4 && my >= iy && my < iy + DROPDOWN_ITEM_H;
            boolean sel = id.equals(selected);
            if (sel) g.fill(ddX, iy, ddX + PANEL_W, iy + DROPDOWN_ITEM_H, 0x44FFD700);
            else if (hov) g.fill(ddX, iy, ddX + PANEL_W, iy + DROPDOWN_ITEM_H, 0x33FFFFFF);
            g.text(font, truncate(id, PANEL_W - 10), ddX + 4, iy + (DROPDOWN_ITEM_H - 8) / 2, sel ? 0xFFFFD700 : hov ? VALUE_COLOR : LABEL_COLOR, false);
        }
    }

    // ── Save dialog render ────────────────────────────────────────────────────

    /** Returns the dialog top-Y, at least 8. Stable across input and confirm states. */
    private int computeDlgY() {
        // Centres the dialog vertically in logical space, but never above PAD. Example: a
        // 240-unit-high window at panelScale 1 gives 240 / 2 - 33 = 87.
        return Math.max(PAD, (int)(height / panelScale / 2) - DLG_H / 2);
    }

    /**
     * Draws the shared frame, then the input or overwrite view, both placed from the same dlgY so
     * switching views moves nothing.
     */
    private void renderSaveDialog(GuiGraphicsExtractor g, int mx, int my) {
        final int dlgY = computeDlgY();

        // Background: border, fill, accent
        g.fill(DLG_X - 1, dlgY - 1, DLG_X + DLG_W + 1, dlgY + DLG_H + 1, 0xFF2A4A7A);
        g.fill(DLG_X, dlgY, DLG_X + DLG_W, dlgY + DLG_H, 0xF2080C14);
        g.fill(DLG_X, dlgY, DLG_X + DLG_W, dlgY + 1, 0xFF2A4060);
        g.fill(DLG_X + 1, dlgY + 1, DLG_X + DLG_W - 1, dlgY + 2, 0x30FFFFFF);

        if (saveConfirmOverwrite) {
            // ── Overwrite confirmation view ──────────────────────────────────
            renderOverwriteConfirm(g, mx, my, dlgY);
        } else {
            // ── Normal input view ────────────────────────────────────────────
            renderSaveInput(g, mx, my, dlgY);
        }
    }

    private void renderSaveInput(GuiGraphicsExtractor g, int mx, int my, int dlgY) {
        // Title + filename + confirm button — always at top, never moves.
        g.centeredText(font, "Save Schematic", DLG_X + DLG_W / 2, dlgY + DLG_PAD, TITLE_COLOR);

        // The name row starts at dlgY + 20: 6 pad, 10 for the title, 4 gap.
        int y1 = dlgY + DLG_PAD + 10 + 4;
        // The name field spans 9 to 225, and the format toggle starts at 9 + 216 + 4 = 229 and
        // ends at 287, leaving the 6-pixel pad before the frame edge at 293.
        int nameX = DLG_X + DLG_PAD, fmtX = DLG_X + DLG_PAD + DLG_NAME_W + 4;
        boolean nameHov = mx >= nameX && mx < nameX + DLG_NAME_W && my >= y1 && my < y1 + ROW_H;
        g.fill(nameX - 1, y1 - 1, nameX + DLG_NAME_W + 1, y1 + ROW_H + 1, 0xFF2A4A7A);
        g.fill(nameX, y1, nameX + DLG_NAME_W, y1 + ROW_H, nameHov ? 0xFF1E3050 : 0xFF1A2A3A);
        g.text(font, saveName + "\u2502", nameX + 3, y1 + (ROW_H - 8) / 2 + 1, VALUE_COLOR, false);

        String fmtLabel = (saveFormat == 0 ? ".schem" : ".litematic") + " \u25b2\u25bc";
        boolean fmtHov = mx >= fmtX && mx < fmtX + DLG_FMT_W && my >= y1 && my < y1 + ROW_H;
        g.fill(fmtX - 1, y1 - 1, fmtX + DLG_FMT_W + 1, y1 + ROW_H + 1, 0xFF2A4A7A);
        g.fill(fmtX, y1, fmtX + DLG_FMT_W, y1 + ROW_H, fmtHov ? 0xFF1E3050 : 0xFF0D1117);
        g.centeredText(font, fmtLabel, fmtX + DLG_FMT_W / 2, y1 + (ROW_H - 8) / 2 + 1, VALUE_COLOR);

        // Error message: fixed-height slot, always occupies space — dialog never resizes.
        if (!saveName.isEmpty() && !isValidSaveName(saveName)) {
            // Shown only for a non-empty name the regex rejects; an empty name just keeps Save
            // disabled without a message.
            g.text(font, "\u00a7cInvalid \u2014 use [a-z A-Z 0-9 _ - /] only", nameX, y1 + ROW_H + 2, 0xFFFF5555, false);
        }

        // Save / Cancel — fixed at bottom.
        int btnY = dlgY + DLG_H - ROW_H - DLG_PAD;
        // Save is drawn inactive for an invalid name. performSave checks the name again, so the
        // keyboard confirm path follows the same rule.
        renderDlgButtons(g, mx, my, btnY, "Save", isValidSaveName(saveName), "Cancel", true);
    }

    /**
     * Shown after performSave finds an existing schematic with the typed name. Overwrite calls
     * doActualSave directly, skipping the existence check.
     */
    private void renderOverwriteConfirm(GuiGraphicsExtractor g, int mx, int my, int dlgY) {
        // Same dialog frame — title, message, buttons all at their fixed positions.
        g.centeredText(font, "Overwrite?", DLG_X + DLG_W / 2, dlgY + DLG_PAD, 0xFFFF6600);

        int msgY = dlgY + DLG_PAD + 10 + 4;
        String ext = saveFormat == 0 ? ".schem" : ".litematic";
        g.centeredText(font, "'" + saveName + ext + "'", DLG_X + DLG_W / 2, msgY, LABEL_COLOR);
        g.centeredText(font, "already exists. Overwrite it?", DLG_X + DLG_W / 2, msgY + 10, LABEL_COLOR);

        // Overwrite / Back — same Y as "Save / Cancel" in input view (button row never moves).
        int btnY = dlgY + DLG_H - ROW_H - DLG_PAD;
        renderDlgButtons(g, mx, my, btnY, "Overwrite", true, "Back", true);
    }

    /**
     * Same frame and button row as the save dialog; the clicks are handled at the top of
     * mouseClicked.
     */
    private void renderDeleteConfirm(GuiGraphicsExtractor g, int mx, int my) {
        final int dlgY = computeDlgY();
        g.fill(DLG_X - 1, dlgY - 1, DLG_X + DLG_W + 1, dlgY + DLG_H + 1, 0xFF2A4A7A);
        g.fill(DLG_X, dlgY, DLG_X + DLG_W, dlgY + DLG_H, 0xF2080C14);
        g.fill(DLG_X, dlgY, DLG_X + DLG_W, dlgY + 1, 0xFF2A4060);
        g.fill(DLG_X + 1, dlgY + 1, DLG_X + DLG_W - 1, dlgY + 2, 0x30FFFFFF);
        g.centeredText(font, "Delete Schematic?", DLG_X + DLG_W / 2, dlgY + DLG_PAD, 0xFFFF6600);
        int msgY = dlgY + DLG_PAD + 10 + 4;
        g.centeredText(font, "'" + truncate(pendingDeleteName, PANEL_W - 6) + "'", DLG_X + DLG_W / 2, msgY, LABEL_COLOR);
        g.centeredText(font, "This permanently deletes the file.", DLG_X + DLG_W / 2, msgY + 10, LABEL_COLOR);
        int btnY = dlgY + DLG_H - ROW_H - DLG_PAD;
        renderDlgButtons(g, mx, my, btnY, "Delete", true, "Cancel", true);
    }

    /**
     * Two equal buttons: lX = 9 and rX = 9 + 137 + 4 = 150, so the right one ends at 287. An
     * inactive side gets faint fill, dim text and no hover.
     */
    private void renderDlgButtons(GuiGraphicsExtractor g, int mx, int my,
                                  int y, String lLabel, boolean lActive, String rLabel, boolean rActive) {
        int lX = DLG_X + DLG_PAD, rX = lX + DLG_BTN_W + 4;
        boolean lHov = lActive && mx >= lX && mx < lX + DLG_BTN_W && my >= y && my < y + ROW_H;
        boolean rHov = rActive && mx >= rX && mx < rX + DLG_BTN_W && my >= y && my < y + ROW_H;
        g.fill(lX, y, lX + DLG_BTN_W, y + ROW_H, !lActive ? 0x22FFFFFF : lHov ? 0x66FFFFFF : 0x44FFFFFF);
        g.centeredText(font, lLabel, lX + DLG_BTN_W / 2, y + (ROW_H - 8) / 2 + 1, lActive ? VALUE_COLOR : DIM_COLOR);
        g.fill(rX, y, rX + DLG_BTN_W, y + ROW_H, !rActive ? 0x22FFFFFF : rHov ? 0x44FFFFFF : 0x22FFFFFF);
        g.centeredText(font, rLabel, rX + DLG_BTN_W / 2, y + (ROW_H - 8) / 2 + 1, rActive ? VALUE_COLOR : DIM_COLOR);
    }

    // ── Mouse ─────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Convert raw screen coords to logical panel space.
        int mx = px(event.x()), my = px(event.y());

        // Modal dialogs intercept all clicks before the widgets see them.
        if (pendingDeleteName != null) {
            // The delete confirmation is checked first, so it takes every click even when the save
            // dialog is also open. The left button sends the delete request and the right one only
            // dismisses; both close the overlay.
            int dlgY = computeDlgY();
            int btnY = dlgY + DLG_H - ROW_H - DLG_PAD;
            int lX = DLG_X + DLG_PAD, rX = lX + DLG_BTN_W + 4;
            if (mx >= lX && mx < lX + DLG_BTN_W && my >= btnY && my < btnY + ROW_H) {
                CoKNetworkClient.sendDeleteSchematic(new DeleteSchematicPayload(pendingDeleteName));
                pendingDeleteName = null;
                return true;
            }
            if (mx >= rX && mx < rX + DLG_BTN_W && my >= btnY && my < btnY + ROW_H) {
                pendingDeleteName = null;
                return true;
            }
            return true; // modal — swallow all clicks
        }
        // The button row is at the same Y in both save views, so the only difference between them
        // is what the two buttons do and whether the format toggle is live.
        if (saveDialogOpen) {
            int dlgY = computeDlgY();
            int btnY = dlgY + DLG_H - ROW_H - DLG_PAD; // same Y in both input and confirm views
            int lX = DLG_X + DLG_PAD, rX = lX + DLG_BTN_W + 4;

            if (saveConfirmOverwrite) {
                // Confirm overwrite / Back
                if (mx >= lX && mx < lX + DLG_BTN_W && my >= btnY && my < btnY + ROW_H) {
                    doActualSave(); return true;
                }
                if (mx >= rX && mx < rX + DLG_BTN_W && my >= btnY && my < btnY + ROW_H) {
                    saveConfirmOverwrite = false; return true;
                }
            } else {
                // Format toggle next to the name input
                int y1 = dlgY + DLG_PAD + 10 + 4;
                int fmtX = DLG_X + DLG_PAD + DLG_NAME_W + 4;
                if (mx >= fmtX && mx < fmtX + DLG_FMT_W && my >= y1 && my < y1 + ROW_H) {
                    // Clicks alternate between 0 (.schem) and 1 (.litematic).
                    saveFormat = (saveFormat + 1) % 2; return true;
                }
                // Save / Cancel
                if (mx >= lX && mx < lX + DLG_BTN_W && my >= btnY && my < btnY + ROW_H) {
                    performSave(); return true;
                }
                if (mx >= rX && mx < rX + DLG_BTN_W && my >= btnY && my < btnY + ROW_H) {
                    saveDialogOpen = false; return true;
                }
            }
            // Modal: swallow everything else.
            return true;
        }

        // Schematic dropdown
        if (dropdownOpen) {
            // Both dialogs are handled before this point, so dropdowns see a click only when no
            // dialog is open. Rows are tested with the same geometry renderSchematicDropdown uses.
            int listY = dropdownY + SCHE_SEARCH_H;
            for (int i = 0; i < Math.min(filteredSchematics.size(), DROPDOWN_MAX_VISIBLE); i++) {
                int idx = i + dropdownScrollOff;
                if (idx >= filteredSchematics.size()) break;
                int iy = listY + 1 + i * DROPDOWN_ITEM_H;
                // For operators the "x" cell is tested before the row, so a click there opens the
                // delete confirmation instead of selecting the name.
                if (isLocalPlayerOp && mx >= dropdownX + PANEL_W - DELETE_BTN_W && mx < dropdownX + PANEL_W
                        && my >= iy && my < iy + DROPDOWN_ITEM_H) {
                    pendingDeleteName = filteredSchematics.get(idx); return true;
                }
                if (mx >= dropdownX && mx < dropdownX + PANEL_W && my >= iy && my < iy + DROPDOWN_ITEM_H) {
                    pendingSchematicName = filteredSchematics.get(idx);
                    dropdownOpen = false; return true;
                }
            }
            // Clicks on the search strip are consumed without closing the list; any other click
            // outside a row closes it.
            if (mx >= dropdownX && mx < dropdownX + PANEL_W && my >= dropdownY && my < dropdownY + SCHE_SEARCH_H) return true;
            dropdownOpen = false; return true;
        }

        // Fill block dropdown
        if (fillDropdownOpen) {
            int listY = fillDropdownY + FILL_SEARCH_H;
            for (int i = 0; i < Math.min(filteredBlocks.size(), FILL_MAX_VISIBLE); i++) {
                int idx = i + fillScrollOff;
                if (idx >= filteredBlocks.size()) break;
                int iy = listY + 1 + i * DROPDOWN_ITEM_H;
                if (mx >= fillDropdownX && mx < fillDropdownX + PANEL_W && my >= iy && my < iy + DROPDOWN_ITEM_H) {
                    // Picking a block resets its property rows to that block's defaults before the
                    // rebuild, since initFillTab reloads rows only when the list is empty.
                    selectedFillBlock = filteredBlocks.get(idx);
                    fillDropdownOpen = false;
                    // The property rows start again from the new block's defaults; init then
                    // rebuilds the widgets around them.
                    updateBlockPropertiesFill(selectedFillBlock);
                    init(width, height); return true;
                }
            }
            if (mx >= fillDropdownX && mx < fillDropdownX + PANEL_W && my >= fillDropdownY && my < fillDropdownY + FILL_SEARCH_H) return true;
            fillDropdownOpen = false; return true;
        }

        // Insert block dropdown
        if (insertDropdownOpen) {
            int listY = insertDropdownY + FILL_SEARCH_H;
            for (int i = 0; i < Math.min(filteredBlocks.size(), FILL_MAX_VISIBLE); i++) {
                int idx = i + insertScrollOff;
                if (idx >= filteredBlocks.size()) break;
                int iy = listY + 1 + i * DROPDOWN_ITEM_H;
                if (mx >= insertDropdownX && mx < insertDropdownX + PANEL_W && my >= iy && my < iy + DROPDOWN_ITEM_H) {
                    // Clearing the stored property string makes updateBlockPropertiesIns start the
                    // new block from its defaults during the rebuild.
                    if (InsertShapeState.ACTIVE != null) {
                        InsertShapeState.ACTIVE.setBlockName(filteredBlocks.get(idx));
                        InsertShapeState.ACTIVE.setBlockStateProps("");
                    }
                    insertDropdownOpen = false;
                    init(width, height); return true;
                }
            }
            if (mx >= insertDropdownX && mx < insertDropdownX + PANEL_W && my >= insertDropdownY && my < insertDropdownY + FILL_SEARCH_H) return true;
            insertDropdownOpen = false; return true;
        }

        // Fill tab: property cycling arrows
        if (activeTab == Tab.FILL) {
            // Only rows backed by a real property react; the placeholder row of a property-less
            // block falls through to the widgets.
            int visRows = Math.max(1, Math.min(MAX_PROPS, fillPropNames.size()));
            for (int i = 0; i < visRows; i++) {
                if (i >= fillPropNames.size()) break;
                int rowY = yFillPropsArea + i * ROW_H;
                if (my >= rowY && my < rowY + ROW_H) {
                    if (mx >= PAD && mx < PAD + ARROW_W) { cycleFillProp(i, -1); return true; }
                    if (mx >= PAD + PANEL_W - ARROW_W && mx < PAD + PANEL_W) { cycleFillProp(i, 1); return true; }
                }
            }
        }

        // Insert tab: property cycling arrows
        if (activeTab == Tab.INSERT) {
            int visRows = Math.max(1, Math.min(MAX_PROPS, insPropNames.size()));
            for (int i = 0; i < visRows; i++) {
                if (i >= insPropNames.size()) break;
                int rowY = yInsPropsArea + i * ROW_H;
                if (my >= rowY && my < rowY + ROW_H) {
                    if (mx >= PAD && mx < PAD + ARROW_W) { cycleInsProp(i, -1); return true; }
                    if (mx >= PAD + PANEL_W - ARROW_W && mx < PAD + PANEL_W) { cycleInsProp(i, 1); return true; }
                }
            }
        }

        // Layer slider handle drag start
        if (activeTab == Tab.BLUEPRINTS && tabContentVisible && PlacementState.ACTIVE != null) {
            // A press on either handle starts a drag and consumes the click; a press elsewhere on
            // the track falls through to the widgets.
            if (my >= yLayerRow && my < yLayerRow + ROW_H) {
                PlacementState state = PlacementState.ACTIVE;
                int height = state.getSchematic().getHeight();
                int minX = layerHandleX(state.getMinLayer(), height, PAD, PANEL_W);
                int maxX = layerHandleX(state.getMaxLayer(), height, PAD, PANEL_W);
                if (mx >= minX && mx < minX + LAYER_HANDLE_W) { draggingLayerHandle = 1; return true; }
                if (mx >= maxX && mx < maxX + LAYER_HANDLE_W) { draggingLayerHandle = 2; return true; }
            }
        }

        // Pass converted logical coords to super so widget buttons (pos/size in logical space) are hittable.
        return super.mouseClicked(new MouseButtonEvent(mx, my, event.buttonInfo()), doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // The drag position is converted with px() like a click, and the handle's layer is set
        // directly. Min may pass max here unless PlacementState limits it.
        if (draggingLayerHandle != 0 && PlacementState.ACTIVE != null) {
            PlacementState state = PlacementState.ACTIVE;
            int height = state.getSchematic().getHeight();
            int layer = layerFromX(px(event.x()), height, PAD, PANEL_W);
            if (draggingLayerHandle == 1) state.setMinLayer(layer);
            else state.setMaxLayer(layer);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any release ends a slider drag and is consumed instead of reaching the widgets.
        if (draggingLayerHandle != 0) {
            draggingLayerHandle = 0;
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (saveDialogOpen) return true; // dialog — consume all scrolls

        if (dropdownOpen) {
            // Scrolling up (positive deltaY) lowers the offset. With 20 matches and 9 visible
            // rows, the offset is clamped to 0–11, and with 9 or fewer it stays 0.
            dropdownScrollOff = (int) Math.max(0, Math.min(Math.max(0, filteredSchematics.size() - DROPDOWN_MAX_VISIBLE), dropdownScrollOff - deltaY));
            return true;
        }
        if (fillDropdownOpen) {
            fillScrollOff = (int) Math.max(0, Math.min(Math.max(0, filteredBlocks.size() - FILL_MAX_VISIBLE), fillScrollOff - deltaY));
            return true;
        }
        if (insertDropdownOpen) {
            insertScrollOff = (int) Math.max(0, Math.min(Math.max(0, filteredBlocks.size() - FILL_MAX_VISIBLE), insertScrollOff - deltaY));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Save dialog filename
        if (saveDialogOpen) {
            // Accepted characters are letters, digits, '_', '-' and '/', up to 64 characters.
            // Character.isLetterOrDigit also accepts non-ASCII letters, which isValidSaveName
            // rejects, so such a name shows the error row and keeps Save disabled.
            if (event.isAllowedChatCharacter()) {
                String ch = event.codepointAsString();
                // An empty code point string yields character 0, which fails every test, so
                // nothing is appended.
                char c = ch.isEmpty() ? 0 : ch.charAt(0);
                if ((Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '/')
                    && saveName.length() < 64) saveName += c;
            }
            return true;
        }
        if (dropdownOpen) {
            if (event.isAllowedChatCharacter()) {
                // Any allowed chat character extends the search; the filter is recomputed at once,
                // which also resets the scroll offset.
                schSearchText += event.codepointAsString();
                updateSchematicFilter();
            }
            return true; // modal while open — swallow all chars
        }
        if (fillDropdownOpen) {
            if (event.isAllowedChatCharacter()) {
                fillSearchText += event.codepointAsString();
                updateFillFilter();
            }
            return true;
        }
        if (insertDropdownOpen) {
            if (event.isAllowedChatCharacter()) {
                insertSearchText += event.codepointAsString();
                updateFillFilter();
            }
            return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (saveDialogOpen) {
            // In the overwrite view Escape returns to the input view; in the input view it closes
            // the dialog.
            if (saveConfirmOverwrite) {
                // Confirm key = overwrite, Esc = back to input
                if (event.isEscape()) { saveConfirmOverwrite = false; }
                else if (event.key() == 40 || event.key() == 88) { doActualSave(); }
            } else {
                if (event.key() == 42 && !saveName.isEmpty()) { // BACKSPACE=42
                    saveName = saveName.substring(0, saveName.length() - 1);
                } else if (event.key() == 40 || event.key() == 88) { // confirm keys
                    performSave();
                } else if (event.isEscape()) {
                    saveDialogOpen = false;
                }
            }
            return true; // modal: always swallow key presses
        }
        if (dropdownOpen) {
            // Backspace trims the search text and refilters; Escape closes the list. Every other
            // key is swallowed so game keybinds do not fire while typing.
            if (event.key() == 42 && !schSearchText.isEmpty()) {
                schSearchText = schSearchText.substring(0, schSearchText.length() - 1);
                updateSchematicFilter();
            } else if (event.isEscape()) {
                dropdownOpen = false;
            }
            return true; // modal while open
        }
        if (fillDropdownOpen) {
            if (event.key() == 42 && !fillSearchText.isEmpty()) {
                fillSearchText = fillSearchText.substring(0, fillSearchText.length() - 1);
                updateFillFilter();
            } else if (event.isEscape()) {
                fillDropdownOpen = false;
            }
            return true;
        }
        if (insertDropdownOpen) {
            if (event.key() == 42 && !insertSearchText.isEmpty()) {
                insertSearchText = insertSearchText.substring(0, insertSearchText.length() - 1);
                updateFillFilter();
            } else if (event.isEscape()) {
                insertDropdownOpen = false;
            }
            return true;
        }
        return super.keyPressed(event);
    }

    // ── Logic ─────────────────────────────────────────────────────────────────

    /** Corner stepper logic — identical for all tabs. Delta applied to the selected corner. */
    private void adjustCorner(boolean isC1, int axis, int delta) {
        // Moves one coordinate of one selection corner by delta. An unset corner starts from the
        // origin, so pressing +10 on an empty Corner 1 X sets it to (10, 0, 0).
        SelectionState sel = SelectionState.INSTANCE;
        BlockPos cur = isC1 ? sel.getPos1() : sel.getPos2();
        if (cur == null) cur = BlockPos.ZERO;
        BlockPos updated = switch (axis) {
            case 0 -> new BlockPos(cur.getX() + delta, cur.getY(), cur.getZ());
            case 1 -> new BlockPos(cur.getX(), cur.getY() + delta, cur.getZ());
            default -> new BlockPos(cur.getX(), cur.getY(), cur.getZ() + delta);
        };
        if (isC1) sel.setPos1(updated);
        else sel.setPos2(updated);
    }

    private void toggleSchematicDropdown() {
        // The three dropdowns are mutually exclusive. Opening the schematic list clears its search
        // text.
        dropdownOpen = !dropdownOpen; fillDropdownOpen = false; insertDropdownOpen = false;
        if (dropdownOpen) { schSearchText = ""; updateSchematicFilter(); }
    }
    private void toggleFillDropdown() {
        // Unlike the other two, the Fill list keeps its previous search text and filter when
        // reopened.
        fillDropdownOpen = !fillDropdownOpen; dropdownOpen = false; insertDropdownOpen = false;
    }
    private void toggleInsertDropdown() {
        insertDropdownOpen = !insertDropdownOpen; dropdownOpen = false; fillDropdownOpen = false;
        // Opening the Insert list clears its search text. updateFillFilter is called after the
        // open flag is set, so it reads insertSearchText.
        if (insertDropdownOpen) { insertSearchText = ""; updateFillFilter(); }
    }

    /** Clears the placement/insert ghost belonging to the given tab, if any. */
    private static void clearTabGhost(Tab tab) {
        // Static because it only touches shared ghost state; Fill and Restore have no ghost to
        // clear.
        if (tab == Tab.BLUEPRINTS) PlacementState.ACTIVE = null;
        if (tab == Tab.INSERT)     InsertShapeState.ACTIVE = null;
    }

    private void cancelPlacement() {
        // Clears both ghosts and the selection, then closes the screen.
        PlacementState.ACTIVE = null; InsertShapeState.ACTIVE = null;
        SelectionState.INSTANCE.clear(); super.onClose();
    }

    private void onGenerate() {
        // Nothing happens without a chosen name or when the registry has no schematic by that
        // name. A new ghost is placed at the player's look target; an existing ghost keeps its
        // place and takes the new schematic. The selection then follows the ghost bounds, and the
        // rebuild adds the layer slider rows.
        if (pendingSchematicName.isEmpty()) return;
        SchematicData sch = SchematicRegistry.getSchematic(pendingSchematicName);
        if (sch == null) return;
        if (PlacementState.ACTIVE == null) {
            PlacementState.ACTIVE = new PlacementState(pendingSchematicName, sch, getPlayerLookTarget());
        } else {
            PlacementState.ACTIVE.setSchematic(pendingSchematicName, sch);
        }
        SelectionState.INSTANCE.setPos1(PlacementState.ACTIVE.getBoundsMin());
        SelectionState.INSTANCE.setPos2(PlacementState.ACTIVE.getBoundsMax());
        init(width, height);
    }

    /** dir: +1=CW (►), -1=CCW (◄). */
    private void rotateGhost(int dir) {
        // The placement ghost takes precedence over the insert ghost. Only the placement branch
        // re-syncs the selection, because its bounds change with rotation.
        if (PlacementState.ACTIVE != null) {
            if (dir > 0) PlacementState.ACTIVE.rotateRight(); else PlacementState.ACTIVE.rotateLeft();
            SelectionState.INSTANCE.setPos1(PlacementState.ACTIVE.getBoundsMin());
            SelectionState.INSTANCE.setPos2(PlacementState.ACTIVE.getBoundsMax());
        } else if (InsertShapeState.ACTIVE != null) {
            if (dir > 0) InsertShapeState.ACTIVE.rotateRight(); else InsertShapeState.ACTIVE.rotateLeft();
        }
    }

    private void adjustOffset(int dx, int dy, int dz) {
        // With a placement ghost, the ghost moves and the selection is reset to its bounds.
        // Otherwise both corners shift by the same delta, so the selection keeps its size; an
        // unset corner stays unset.
        if (PlacementState.ACTIVE != null) {
            PlacementState.ACTIVE.adjustOffset(dx, dy, dz);
            SelectionState.INSTANCE.setPos1(PlacementState.ACTIVE.getBoundsMin());
            SelectionState.INSTANCE.setPos2(PlacementState.ACTIVE.getBoundsMax());
        } else {
            SelectionState sel = SelectionState.INSTANCE;
            if (sel.getPos1() != null) { BlockPos p = sel.getPos1(); sel.setPos1(new BlockPos(p.getX()+dx, p.getY()+dy, p.getZ()+dz)); }
            if (sel.getPos2() != null) { BlockPos p = sel.getPos2(); sel.setPos2(new BlockPos(p.getX()+dx, p.getY()+dy, p.getZ()+dz)); }
        }
    }

    private void onPlace() {
        // Records the placement in history, clears redo, sends the schematic name, effective
        // origin and rotation, then clears the ghost and selection and closes. With only an insert
        // ghost, nothing is sent: the selection is set to the shape's bounds and the panel
        // rebuilt.
        if (PlacementState.ACTIVE != null) {
            PlacementState state = PlacementState.ACTIVE;
            CommandHistory.push("Place " + state.getSchematicName());
            CommandHistory.clearRedo();
            CoKNetworkClient.sendPlaceBlueprint(new PlaceBlueprintPayload(
                state.getSchematicName(), state.getEffectiveOrigin(), state.getRotationIndex()));
            PlacementState.ACTIVE = null; SelectionState.INSTANCE.clear(); super.onClose();
        } else if (InsertShapeState.ACTIVE != null) {
            SelectionState.INSTANCE.setPos1(InsertShapeState.ACTIVE.getEffectiveMin());
            SelectionState.INSTANCE.setPos2(InsertShapeState.ACTIVE.getEffectiveMax());
            init(width, height);
        } else showMsg("\u00a7cNo active ghost to place.");
    }

    private void onInsert() {
        // Requires both corners. The request carries the corners, block name, shape ordinal, mode,
        // property string and rotation, and afterwards the insert ghost and selection are cleared.
        InsertShapeState ins = InsertShapeState.ACTIVE;
        if (ins == null) return;
        SelectionState sel = SelectionState.INSTANCE;
        if (!sel.isComplete()) { showMsg("\u00a7cSelect two corners first."); return; }
        CommandHistory.push("Insert " + ins.getShape().label);
        CommandHistory.clearRedo();
        String props = buildInsPropsString();
        CoKNetworkClient.sendFillRegion(new FillRegionPayload(
            sel.getPos1(), sel.getPos2(), ins.getBlockName(), ins.getShapeOrdinal(), ins.getMode(), props, ins.getRotationIndex()));
        InsertShapeState.ACTIVE = null; SelectionState.INSTANCE.clear(); init(width, height);
    }

    private void onFill() {
        // Always sends a BOX shape with rotation 0; the mode comes from
        // FILL_TAB_MODES[fillTabModeIdx]. The selection is cleared after sending.
        SelectionState sel = SelectionState.INSTANCE;
        if (!sel.isComplete()) { showMsg("\u00a7cSelect two corners first."); return; }
        CommandHistory.push("Fill " + FILL_TAB_MODE_LABELS[fillTabModeIdx]);
        CommandHistory.clearRedo();
        CoKNetworkClient.sendFillRegion(new FillRegionPayload(
            sel.getPos1(), sel.getPos2(), selectedFillBlock,
            FillRegionPayload.Shape.BOX.ordinal(), FILL_TAB_MODES[fillTabModeIdx], buildFillPropsString(), 0));
        sel.clear(); init(width, height);
    }

    private void onRestore() {
        // Unlike Fill and Insert, Restore keeps the selection after sending, so the same area can
        // be restored again.
        SelectionState sel = SelectionState.INSTANCE;
        if (!sel.isComplete()) { showMsg("\u00a7cSelect two corners first."); return; }
        CommandHistory.push("Restore " + (surfaceOnly ? "Surface" : "Full"));
        CommandHistory.clearRedo();
        CoKNetworkClient.sendRestoreRegion(new RestoreRegionPayload(sel.getPos1(), sel.getPos2(), surfaceOnly));
    }

    private void onCopy() {
        // Copy and Cut record history but leave the redo stack alone; the final flag of
        // CopySelectionPayload marks the cut variant.
        SelectionState sel = SelectionState.INSTANCE;
        if (!sel.isComplete()) { showMsg("\u00a7cSelect two corners first."); return; }
        CommandHistory.push("Copy");
        CoKNetworkClient.sendCopySelection(new CopySelectionPayload(sel.getPos1(), sel.getPos2(), false));
    }

    private void onCut() {
        SelectionState sel = SelectionState.INSTANCE;
        if (!sel.isComplete()) { showMsg("\u00a7cSelect two corners first."); return; }
        CommandHistory.push("Cut");
        CoKNetworkClient.sendCopySelection(new CopySelectionPayload(sel.getPos1(), sel.getPos2(), true));
    }

    private void onPaste() {
        // The clipboard is read from the registry under "__clipboard__". An existing ghost's
        // rotation is carried over by turning the new ghost right that many times, so rotation
        // index 2 becomes two right turns. The selection then follows the new bounds.
        SchematicData clipboard = SchematicRegistry.getSchematic("__clipboard__");
        if (clipboard == null) { showMsg("\u00a7cNothing in clipboard. Use Copy or Cut first."); return; }
        BlockPos target = getPlayerLookTarget();
        if (PlacementState.ACTIVE != null) {
            // Carry the existing rotation into the new clipboard paste
            int rot = PlacementState.ACTIVE.getRotationIndex();
            PlacementState.ACTIVE = new PlacementState("__clipboard__", clipboard, target);
            for (int i = 0; i < rot; i++) PlacementState.ACTIVE.rotateRight();
        } else {
            PlacementState.ACTIVE = new PlacementState("__clipboard__", clipboard, target);
        }
        SelectionState.INSTANCE.setPos1(PlacementState.ACTIVE.getBoundsMin());
        SelectionState.INSTANCE.setPos2(PlacementState.ACTIVE.getBoundsMax());
        init(width, height);
    }

    private void openSaveDialog() {
        // Resets the name, format and overwrite stage on every open and closes the dropdowns so
        // they cannot take input under the dialog.
        saveDialogOpen = true; saveConfirmOverwrite = false; saveName = ""; saveFormat = 0;
        dropdownOpen = false; fillDropdownOpen = false; insertDropdownOpen = false;
    }

    /** Step 1: validate name, check for existing file, show confirm if needed. */
    private void performSave() {
        // An invalid name does nothing, and a missing corner only posts a chat message. The
        // existence check looks at the local registry, so a name matching a loaded schematic
        // triggers the overwrite view.
        if (!isValidSaveName(saveName)) return;
        SelectionState sel = SelectionState.INSTANCE;
        if (!sel.isComplete()) { showMsg("\u00a7cSelect two corners first."); return; }
        // Check if a schematic with this name already exists locally; if so, confirm overwrite.
        if (SchematicRegistry.getSchematic(saveName) != null) {
            saveConfirmOverwrite = true;
            return;
        }
        doActualSave();
    }

    /** Step 2: send save payload to server, close dialog. */
    private void doActualSave() {
        // Checks the corners again because the overwrite view can reach this method directly.
        // After sending, the selection is cleared and the dialog closed.
        SelectionState sel = SelectionState.INSTANCE;
        if (!sel.isComplete()) { showMsg("\u00a7cSelect two corners first."); return; }
        String fmt = saveFormat == 0 ? "schem" : "litematic";
        CoKNetworkClient.sendSaveBlueprint(new SaveBlueprintPayload(saveName, sel.getPos1(), sel.getPos2(), fmt));
        sel.clear();
        saveDialogOpen = false; saveConfirmOverwrite = false; saveName = "";
    }

    /** Only letters, digits, underscore, hyphen, and forward-slash are allowed. */
    private static boolean isValidSaveName(String name) {
        // Null or whitespace-only names fail before the regex, so "" and "  " are both rejected;
        // "my_house/v-2" passes.
        if (name == null || name.isBlank()) return false;
        return name.matches("[a-zA-Z0-9_\\-/]+");
    }

    /**
     * Messages go to the local player's chat and are dropped when there is no player.
     */
    private void showMsg(String msg) { if (minecraft != null && minecraft.player != null) minecraft.player.sendSystemMessage(Component.literal(msg)); }

    // ── Block state properties ────────────────────────────────────────────────

    private void updateBlockPropertiesFill(String blockId) {
        // Clears and rebuilds all three parallel lists for the block. The selected index starts at
        // the value in the block's default state, or 0 if that value is not in the list.
        fillPropNames.clear(); fillPropValues.clear(); fillPropSelIdx.clear();
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(blockId));
        BlockState def = block.defaultBlockState();
        for (Property prop : block.getStateDefinition().getProperties()) {
            List<String> vals = new ArrayList<>();
            for (Object v : prop.getPossibleValues()) vals.add(prop.getName((Comparable) v));
            fillPropNames.add(prop.getName());
            fillPropValues.add(vals);
            String defVal = prop.getName(def.getValue(prop));
            int idx = vals.indexOf(defVal);
            fillPropSelIdx.add(idx >= 0 ? idx : 0);
        }
    }

    private void updateBlockPropertiesIns(String blockId) {
        insPropNames.clear(); insPropValues.clear(); insPropSelIdx.clear();
        // Same as the Fill version, except the starting state is the default with the stored
        // property string applied, so chosen values survive a rebuild and unset ones start at the
        // default.
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(blockId));
        // The shape state keeps the chosen values across rebuilds; unset ones start at the default.
        BlockState def = ShapeFill.applyProperties(block, block.defaultBlockState(),
                InsertShapeState.ACTIVE.getBlockStateProps());
        for (Property prop : block.getStateDefinition().getProperties()) {
            List<String> vals = new ArrayList<>();
            for (Object v : prop.getPossibleValues()) vals.add(prop.getName((Comparable) v));
            insPropNames.add(prop.getName());
            insPropValues.add(vals);
            String defVal = prop.getName(def.getValue(prop));
            int idx = vals.indexOf(defVal);
            insPropSelIdx.add(idx >= 0 ? idx : 0);
        }
    }

    /**
     * Joins the chosen values as "name=value" pairs separated by commas, e.g.
     * "facing=north,half=top"; a block without properties yields "".
     */
    private String buildFillPropsString() {
        if (fillPropNames.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fillPropNames.size(); i++) {
            if (sb.length() > 0) sb.append(",");
            sb.append(fillPropNames.get(i)).append("=").append(fillPropValues.get(i).get(fillPropSelIdx.get(i)));
        }
        return sb.toString();
    }

    /**
     * Same format as buildFillPropsString, built from the Insert lists.
     */
    private String buildInsPropsString() {
        if (insPropNames.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < insPropNames.size(); i++) {
            if (sb.length() > 0) sb.append(",");
            sb.append(insPropNames.get(i)).append("=").append(insPropValues.get(i).get(insPropSelIdx.get(i)));
        }
        return sb.toString();
    }

    private void cycleFillProp(int idx, int dir) {
        // floorMod wraps in both directions: index 0 with dir -1 and 3 values gives 2.
        int size = fillPropValues.get(idx).size();
        fillPropSelIdx.set(idx, Math.floorMod(fillPropSelIdx.get(idx) + dir, size));
    }

    private void cycleInsProp(int idx, int dir) {
        // After changing the index, the full property string is written back into
        // InsertShapeState; updateBlockPropertiesIns rebuilds from that string on each rebuild, so
        // without this line the choice would be lost.
        int size = insPropValues.get(idx).size();
        insPropSelIdx.set(idx, Math.floorMod(insPropSelIdx.get(idx) + dir, size));
        if (InsertShapeState.ACTIVE != null) {
            InsertShapeState.ACTIVE.setBlockStateProps(buildInsPropsString());
        }
    }

    // ── Filter + sync ─────────────────────────────────────────────────────────

    public void refreshSchematicList() { updateSchematicFilter(); }

    /**
     * Matches names case-insensitively as substrings; an empty query copies the whole list. The
     * scroll offset returns to 0 because the old offset may exceed the new list.
     */
    private void updateSchematicFilter() {
        String q = schSearchText.toLowerCase();
        List<String> all = SchematicRegistry.getSchematicNames();
        filteredSchematics = q.isEmpty() ? new ArrayList<>(all)
            : all.stream().filter(n -> n.toLowerCase().contains(q)).collect(Collectors.toList());
        dropdownScrollOff = 0;
    }

    private void updateFillFilter() {
        // The query is lowercased, but block ids are compared as they are. Both scroll offsets
        // reset because the two dropdowns share filteredBlocks.
        String q = (insertDropdownOpen ? insertSearchText : fillSearchText).toLowerCase();
        filteredBlocks = q.isEmpty() ? new ArrayList<>(allBlocks)
            : allBlocks.stream().filter(id -> id.contains(q)).collect(Collectors.toList());
        fillScrollOff = 0; insertScrollOff = 0;
    }

    private void syncFromActive() {
        // With no ghost and no schematics, the name becomes "" and Generate does nothing.
        if (PlacementState.ACTIVE != null) pendingSchematicName = PlacementState.ACTIVE.getSchematicName();
        else {
            List<String> names = SchematicRegistry.getSchematicNames();
            pendingSchematicName = names.isEmpty() ? "" : names.get(0);
        }
    }

    /** Releases the text-input focus state when this screen is removed by any path. */
    @Override
    public void removed() {
        // Reports lost focus only if syncTextInputFocus last reported it as active, so the report
        // is not sent twice.
        if (textInputActive) {
            textInputActive = false;
            Minecraft.getInstance().onTextInputFocusChange(this, false);
        }
        super.removed();
    }

    @Override
    public void onClose() {
        // Used by the Free Roam icon. Unlike cancelPlacement, this leaves the ghosts and the
        // selection in place.
        super.onClose();
    }

    /**
     * Reports text-input focus to Minecraft while a dropdown or the save dialog is open,
     * since those take typed input through plain buttons and key interception instead of
     * an EditBox.
     *
     * <p>
     * Calls {@code onTextInputFocusChange(this, active)} only when the state transitions.
     */
    private void syncTextInputFocus() {
        // Called each frame from extractRenderState, so opening or closing a dropdown or the
        // dialog is reported on the next frame.
        boolean active = dropdownOpen || fillDropdownOpen || insertDropdownOpen || saveDialogOpen;
        if (active != textInputActive) {
            textInputActive = active;
            Minecraft.getInstance().onTextInputFocusChange(this, active);
        }
    }

    /**
     * Keeps the game running behind the screen so the ghost and the world stay live.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static String tabLabel(Tab t) {
        return switch (t) { case BLUEPRINTS -> "Blueprints"; case INSERT -> "Insert"; case FILL -> "Fill"; case RESTORE -> "Restore"; };
    }

    private static String tabTip(Tab t) {
        return switch (t) {
            case BLUEPRINTS -> "Place schematics";
            case INSERT     -> "Fill selection with a shape";
            case FILL       -> "Fill selection with a block";
            case RESTORE    -> "Regenerate selection from world seed";
        };
    }

    private static Tooltip tip(String text) { return Tooltip.create(Component.literal(text)); }

    /**
     * Prefers the block under the crosshair. Otherwise it projects about five blocks along the
     * horizontal look direction from the player's block: a look vector of x 0.6 and z -0.8 gives
     * an offset of (3, 0, -4). With no player it falls back to the origin.
     */
    private BlockPos getPlayerLookTarget() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.hitResult != null && mc.hitResult.getType() == HitResult.Type.BLOCK) {
            return ((BlockHitResult) mc.hitResult).getBlockPos();
        }
        if (mc.player != null) {
            return mc.player.blockPosition().offset((int) (mc.player.getLookAngle().x * 5), 0, (int) (mc.player.getLookAngle().z * 5));
        }
        return BlockPos.ZERO;
    }

    private String truncate(String s, int maxWidth) {
        // Drops one character at a time until the text plus "..." fits. The loop stops at one
        // character, so the result can still be wider than maxWidth.
        if (font.width(s) <= maxWidth) return s;
        while (s.length() > 1 && font.width(s + "...") > maxWidth) s = s.substring(0, s.length() - 1);
        return s + "...";
    }

    // ── Widget registration helpers ───────────────────────────────────────────

    /** Registers a tooltip for the given widget and returns it (fluent API). */
    private <T extends AbstractWidget> T withTip(T widget, String text) {
        // Returns the widget so the call can wrap addRenderableWidget inline; the hint bar uses
        // LABEL_COLOR for it.
        tipMap.put(widget, text);
        return widget;
    }

    /** Registers a tooltip with a custom tooltip-bar text color for the given widget and returns it. */
    private <T extends AbstractWidget> T withTipColored(T widget, String text, int color) {
        // Stores a colour as well, which the hint-bar lookup uses in place of LABEL_COLOR.
        tipMap.put(widget, text);
        tipColorMap.put(widget, color);
        return widget;
    }

    /**
     * Adds a button that draws its PNG centered inside its bounds, with ICON_SIZE height.
     *
     * @param bx      logical panel X
     * @param by      logical panel Y
     * @param bw      button width
     * @param tex     texture identifier
     * @param tipText hover tooltip text
     * @param action  click handler
     */
    private IconButton addIconButton(int bx, int by, int bw, Identifier tex, String tipText, Runnable action) {
        // This overload fixes the height at ICON_SIZE.
        return addRenderableWidget(new IconButton(bx, by, bw, ICON_SIZE, tex, action, tipText));
    }

    private IconButton addIconButton(int bx, int by, int bw, int bh, Identifier tex, String tipText, Runnable action) {
        // The overload used for the 15 × 15 cancel button.
        return addRenderableWidget(new IconButton(bx, by, bw, bh, tex, action, tipText));
    }

    /**
     * Button that draws the vanilla button sprite with its PNG icon centered on top,
     * and reports its tip text to the tooltip bar while hovered or focused.
     */
    private class IconButton extends AbstractButton {
        /**
         * Icon drawn centred over the vanilla sprite.
         */
        private final Identifier texture;
        private final Runnable action;
        private final String tipText;

        IconButton(int x, int y, int w, int h, Identifier texture, Runnable action, String tipText) {
            // The message is empty because the icon is the only visual content.
            super(x, y, w, h, Component.empty());
            this.texture = texture;
            this.action = action;
            this.tipText = tipText;
        }

        @Override public void onPress(InputWithModifiers input) {
            // The press is ignored while the button is inactive, even if the event reaches it.
            if (!this.active) return;
            action.run();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            // Draw the standard vanilla button sprite (background + border)
            extractDefaultSprite(g);

            // Set tooltip via the same channel used by regular tooltip buttons
            if (isHoveredOrFocused() && !tipText.isEmpty()) {
                // Writes straight into the screen's hoveredTip during the widget pass, which runs
                // after extractRenderState cleared it.
                hoveredTip = tipText;
            }

            // Draw the icon centered; shrink it if the button is smaller than the sprite plus margin
            int margin = 4;
            // Keeps at least a 2-pixel margin each side: a 30-high icon row draws a 20-pixel
            // sprite, and the 15-pixel cancel button draws 11.
            int sw = Math.min(SPRITE_SIZE, width  - margin);
            int sh = Math.min(SPRITE_SIZE, height - margin);
            int sx = getX() + (width  - sw) / 2;
            int sy = getY() + (height - sh) / 2;
            // UVs 0 to 1 stretch the whole texture over the computed square.
            g.blit(texture, sx, sy, sx + sw, sy + sh, 0f, 1f, 0f, 1f);

            // Dim the button when disabled (active=false)
            if (!active) g.fill(getX(), getY(), getX() + width, getY() + height, 0x90202020);
        }

        @Override
        public void updateWidgetNarration(NarrationElementOutput narration) {
            // Uses the default button narration, built from the empty message.
            defaultButtonNarrationText(narration);
        }
    }
}
