package org.ixlafen.cok_blueprints.client.screen;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.ixlafen.cok_blueprints.client.ClientConstructionSite;
import org.ixlafen.cok_blueprints.client.ConstructionGhostState;
import org.ixlafen.cok_blueprints.client.ConstructionMenuContext;
import org.ixlafen.cok_blueprints.construction.MaterialList;
import org.ixlafen.cok_blueprints.menu.ConstructionStorageMenu;
import org.ixlafen.cok_blueprints.network.ConstructionActionPayload;
import org.ixlafen.cok_blueprints.network.OpenConstructionMenuPayload;
import org.ixlafen.cok_blueprints.platform.ClientPacketSender;

public class ConstructionStorageScreen extends AbstractContainerScreen<ConstructionStorageMenu> {

    private static final int IMG_W = 350;
    private static final int IMG_H = 224;
    private static final int INFO_X = 186;
    private static final int INFO_W = 156;
    private static final int MAT_H = 11;
    private static final int ICON = 18;
    private static final int GAP = 2;
    private static final int BORDER = 0xFF2A4A7A;
    private static final int PANEL = 0xFF12171E;
    private static final int LISTBG = 0xFF0C1013;
    private static final int SLOT = 0xFF8B8B8B;
    private static final int SLOT_HI = 0xFF373737;
    private static final int TITLE_C = 0xFFD4AF37;
    private static final int LABEL_C = 0xFFCCCCCC;
    private static final int DIM_C = 0xFF808080;
    private static final int WARN_C = 0xFFFFB454;
    private static final int DONE_C = 0xFF6CE06C;
    private static final int BAR_BG = 0xFF23303F;
    private static final int BAR_FL = 0xFF3F8F4F;

    private final UUID siteId;
    private final int layerCount;
    private final boolean viewerCreative;
    private final boolean canRemove;
    private final String ownerName;
    private boolean confirmingPartial;
    private boolean confirmingRemove;

    private Button layerButton;
    private int scrollRow;
    private boolean scrolling;

    private List<MaterialList.Entry> materials = List.of();
    private int wholePercent;
    private int layerPercent;

    private int infoTop;
    private int listY;
    private int matRows = 6;

    public ConstructionStorageScreen(ConstructionStorageMenu menu, Inventory inv, Component title) {
        super(menu, inv, Component.translatable("screen.cok_blueprints.construction"), IMG_W, IMG_H);
        OpenConstructionMenuPayload ctx = ConstructionMenuContext.get();
        if (ctx != null) {
            this.siteId = ctx.siteId();
            // Clamped to at least 1 so layer cycling always has a valid range. The percentages are
            // seeded from the open packet so the first frame shows progress before the first
            // recompute.
            this.layerCount = Math.max(1, ctx.layerCount());
            this.viewerCreative = ctx.viewerCreative();
            this.canRemove = ctx.canRemove();
            this.ownerName = ctx.ownerName();
            this.wholePercent = this.layerPercent = ctx.completionPercent();
        } else {
            this.siteId = null;
            this.layerCount = 1;
            this.viewerCreative = false;
            this.canRemove = false;
            this.ownerName = "";
        }
        this.titleLabelX = 8;
        this.titleLabelY = 6;
    }

    private static Identifier tex(String name) {
        return Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/" + name + ".png");
    }

    @Override
    protected void init() {
        super.init();
        recompute();

        int x = this.leftPos + INFO_X;
        int inner = INFO_W;

        int y = this.topPos + 54;
        // Confirmation mode replaces all normal widgets. The remove confirmation sends action 2,
        // and the partial-complete confirmation sends action 0 with force set.
        if (confirmingPartial || confirmingRemove) {
            int cy = this.topPos + 112;
            int action = confirmingRemove ? 2 : 0;
            boolean force = !confirmingRemove;
            Component confirmLabel = Component.translatable(confirmingRemove
                    ? "screen.cok_blueprints.construction.confirm_remove"
                    : "screen.cok_blueprints.construction.confirm_complete");
            this.addRenderableWidget(Button.builder(confirmLabel, b -> {
                send(action, force);
                this.onClose();
            }).pos(x, cy).size(inner, 18).build());
            this.addRenderableWidget(Button.builder(Component.translatable("screen.cok_blueprints.cancel"), b -> {
                this.confirmingRemove = false;
                this.confirmingPartial = false;
                // Rebuilding re-runs init, which switches back to the normal widget layout.
                this.rebuildWidgets();
            }).pos(x, cy + 18 + GAP).size(inner, 18).build());
            return;
        }

        this.addRenderableWidget(Button.builder(Component.literal("◀"), b -> cycleLayer(-1))
                .pos(x, y).size(ICON, ICON).build());
        this.layerButton = Button.builder(layerLabel(), b -> cycleLayer(1))
                .pos(x + ICON + GAP, y).size(inner - 2 * (ICON + GAP), ICON).build();
        this.addRenderableWidget(layerButton);
        this.addRenderableWidget(Button.builder(Component.literal("▶"), b -> cycleLayer(1))
                .pos(x + inner - ICON, y).size(ICON, ICON).build());

        y += ICON + GAP;
        this.addRenderableWidget(new OpacitySlider(x, y, inner));
        y += ICON;

        y += 10;
        listY = y;
        infoTop = y;
        int iconY = this.topPos + 198 - 1;
        // Rows are whatever fits between the list top and the icon row, less 6px padding, but
        // never fewer than 1. With the fixed offsets above, listY is topPos+102 and iconY is
        // topPos+197, so (197-102-6)/11 gives 8 rows.
        matRows = Math.max(1, (iconY - listY - 6) / MAT_H);
        clampScroll();

        int bx = x;
        addIcon(bx, iconY, "ghost", "screen.cok_blueprints.construction.toggle_ghost", () -> {
            ClientConstructionSite s = ConstructionGhostState.get(siteId);
            if (s != null) {
                s.toggleVisible();
                // Saving the visibility with the current filter lets the ghost view survive
                // reopening the screen.
                ConstructionGhostState.rememberView(siteId, s.isVisible(), s.layerFilter());
            }
        }); bx += ICON + GAP;
        addIcon(bx, iconY, "restore_fence", "screen.cok_blueprints.construction.restore_fence",
                () -> send(3, false)); bx += ICON + GAP;
        addIcon(bx, iconY, "mark_complete", "screen.cok_blueprints.construction.mark_complete",
                this::onMarkComplete); bx += ICON + GAP;
        if (viewerCreative) {
            addIcon(bx, iconY, "force_complete", "screen.cok_blueprints.construction.complete_build", () -> {
                send(1, false);
                this.onClose();
            }); bx += ICON + GAP;
        }
        if (canRemove) {
            addIcon(bx, iconY, "remove_site", "screen.cok_blueprints.construction.remove_site", () -> {
                this.confirmingRemove = true;
                this.rebuildWidgets();
            });
        }
        addIcon(this.leftPos + INFO_X + inner - ICON, iconY, "cancel",
                "screen.cok_blueprints.cancel", this::onClose);
    }

    private void addIcon(int x, int y, String texName, String tipKey, Runnable action) {
        this.addRenderableWidget(new IconButton(x, y, tex(texName),
                Component.translatable(tipKey), action));
    }

    private void onMarkComplete() {
        // A fully built site is marked complete at once. Anything below 100% first asks for
        // confirmation.
        if (wholePercent >= 100) {
            send(0, false);
            this.onClose();
        } else {
            this.confirmingPartial = true;
            this.rebuildWidgets();
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        recompute();
    }

    private void recompute() {
        Level level = Minecraft.getInstance().level;
        ClientConstructionSite site = ConstructionGhostState.get(siteId);
        if (level == null || site == null) {
            materials = List.of();
            return;
        }
        int f = site.layerFilter();
        // Integer.MIN_VALUE stands for no layer restriction when passed to MaterialList. Otherwise
        // the filter index is an offset from the site's lowest Y.
        int layerY = f == -1 ? Integer.MIN_VALUE : site.boundsMin().getY() + f;
        Map<String, Integer> stored = site.storedItems();
        materials = MaterialList.compute(level, site.target(), layerY, stored);
        // The whole-site percentage is always computed unfiltered. The layer percentage only
        // differs from it when a layer filter is active.
        wholePercent = Math.round(MaterialList.completion(level, site.target(), Integer.MIN_VALUE) * 100.0F);
        layerPercent = layerY == Integer.MIN_VALUE ? wholePercent
                : Math.round(MaterialList.completion(level, site.target(), layerY) * 100.0F);
        // The material list can shrink between ticks, so the scroll position is clamped again to
        // keep later row lookups inside the list.
        clampScroll();
    }

    private void clampScroll() {
        int max = Math.max(0, materials.size() - matRows);
        scrollRow = Math.max(0, Math.min(scrollRow, max));
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        if (!confirmingPartial && !confirmingRemove
                && mx >= this.leftPos + INFO_X && mx <= this.leftPos + INFO_X + INFO_W
                && my >= listY && my <= listY + matRows * MAT_H) {
            // One row per wheel notch, whatever its magnitude. Scrolling up (positive dy) moves
            // toward the top of the list.
            scrollRow -= (int) Math.signum(dy);
            clampScroll();
            return true;
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }

    private boolean isOverScrollbar(double mx, double my) {
        if (materials.size() <= matRows) {
            return false;
        }
        int ix = this.leftPos + INFO_X;
        int iw = INFO_W;
        // The scrollbar is a 3px strip on the list's right edge, and it only exists while the list
        // has more entries than rows.
        return mx >= ix + iw - 3 && mx < ix + iw && my >= listY && my < listY + matRows * MAT_H;
    }

    private void scrollToMouseY(double my) {
        int trackH = matRows * MAT_H;
        int maxRow = materials.size() - matRows;
        // Maps the mouse position on the track linearly to a row. With 20 entries and 8 rows,
        // maxRow is 12, so a click halfway down the track scrolls to row 6.
        double ratio = (my - listY) / (double) trackH;
        scrollRow = (int) Math.round(ratio * maxRow);
        // maxRow can be negative if the list shrank during a drag, and clamping brings the row
        // back to 0.
        clampScroll();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only mouse button 1 on the scrollbar starts a drag. Every other click falls through to
        // normal slot handling.
        if (!confirmingPartial && !confirmingRemove && event.button() == 1 && isOverScrollbar(event.x(), event.y())) {
            scrolling = true;
            scrollToMouseY(event.y());
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (scrolling && event.button() == 1) {
            scrollToMouseY(event.y());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 1) {
            // Ends a drag wherever the button is released, so scrolling never stays latched.
            scrolling = false;
        }
        return super.mouseReleased(event);
    }

    /** Draws the panel, slot frames and either the info side or the confirmation text. */
    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int L = this.leftPos;
        int T = this.topPos;

        g.fill(L - 1, T - 1, L + IMG_W + 1, T + IMG_H + 1, BORDER);
        g.fill(L, T, L + IMG_W, T + IMG_H, PANEL);

        for (int i = 0; i < this.menu.slots.size(); i++) {
            Slot s = this.menu.slots.get(i);
            int sx = L + s.x;
            int sy = T + s.y;
            // Each slot gets an 18px dark frame around a 16px light face.
            g.fill(sx - 1, sy - 1, sx + 17, sy + 17, SLOT_HI);
            g.fill(sx, sy, sx + 16, sy + 16, SLOT);
        }

        if (confirmingPartial || confirmingRemove) {
            g.centeredText(this.font, Component.translatable(confirmingRemove
                            ? "screen.cok_blueprints.construction.confirm_remove_1"
                            : "screen.cok_blueprints.construction.confirm_partial", wholePercent),
                    L + INFO_X + INFO_W / 2, T + 112 - 24, WARN_C);
            g.centeredText(this.font, Component.translatable(confirmingRemove
                            ? "screen.cok_blueprints.construction.confirm_remove_2"
                            : "screen.cok_blueprints.construction.confirm_partial_2"),
                    L + INFO_X + INFO_W / 2, T + 112 - 12, LABEL_C);
            // While confirming, only the two warning lines are drawn over the panel.
            return;
        }

        int ix = L + INFO_X;
        int iw = INFO_W;
        ClientConstructionSite site = ConstructionGhostState.get(siteId);

        boolean hasOwner = ownerName != null && !ownerName.isEmpty();
        if (hasOwner) {
            g.text(this.font, Component.translatable("screen.cok_blueprints.construction.owner",
                    ownerName), ix, T + 18, DIM_C, false);
        }

        int f = site == null ? -1 : site.layerFilter();
        int pct = f == -1 ? wholePercent : layerPercent;
        int by = T + 42;
        g.fill(ix, by, ix + iw, by + 7, BAR_BG);
        // Fill width is proportional to the clamped percentage. At 50% the bar fills 78 of 156
        // pixels.
        g.fill(ix, by, ix + iw * Math.max(0, Math.min(100, pct)) / 100, by + 7, pct >= 100 ? DONE_C : BAR_FL);
        Component pl = f == -1
                ? Component.translatable("screen.cok_blueprints.construction.progress", pct)
                : Component.translatable("screen.cok_blueprints.construction.progress_layer",
                f + 1, pct, wholePercent);
        g.centeredText(this.font, pl, ix + iw / 2, by - 10, pct >= 100 ? DONE_C : LABEL_C);

        int hdrY = listY - 10;
        g.text(this.font, Component.translatable("screen.cok_blueprints.construction.materials"),
                ix, hdrY, DIM_C, false);

        g.fill(ix, listY, ix + iw, listY + matRows * MAT_H, LISTBG);
        // Relies on scrollRow already being clamped, so scrollRow+i stays inside the list.
        int shown = Math.min(matRows, materials.size() - scrollRow);
        for (int i = 0; i < shown; i++) {
            MaterialList.Entry m = materials.get(scrollRow + i);
            int rowY = listY + 2 + i * MAT_H;
            int color = m.remaining() == 0 ? DONE_C : LABEL_C;
            String name = new ItemStack(m.item()).getHoverName().getString();
            int maxW = iw - 52;
            while (this.font.width(name) > maxW && name.length() > 1) name = name.substring(0, name.length() - 1);
            g.text(this.font, name, ix + 3, rowY, color, false);
            // Finished entries show only the total. Others show placed/total, and stored items are
            // appended in brackets, e.g. total 64, remaining 16, stored 5 gives "48/64 [5]".
            String amt = m.remaining() == 0
                    ? String.valueOf(m.total())
                    : (m.total() - m.remaining()) + "/" + m.total();
            if (m.stored() > 0) {
                amt += " [" + m.stored() + "]";
            }
            g.text(this.font, amt, ix + iw - 3 - this.font.width(amt), rowY, color, false);
        }
        if (materials.isEmpty()) {
            g.text(this.font, Component.translatable("screen.cok_blueprints.construction.nothing_here"),
                    ix + 3, listY + 2, DIM_C, false);
        }

        if (materials.size() > matRows) {
            int trackH = matRows * MAT_H;
            // Thumb height scales with the visible share of the list but never drops below 8px.
            // Its offset moves from 0 to trackH-thumbH as scrollRow goes from 0 to its maximum.
            int thumbH = Math.max(8, trackH * matRows / materials.size());
            int thumbY = listY + (trackH - thumbH) * scrollRow / (materials.size() - matRows);
            g.fill(ix + iw - 3, listY, ix + iw, listY + trackH, 0xFF20293A);
            g.fill(ix + iw - 3, thumbY, ix + iw, thumbY + thumbH, 0xFF4A6A9A);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(this.font, this.getTitle(), this.titleLabelX, this.titleLabelY, TITLE_C, false);
        // Label coordinates are relative to the panel's top-left corner.
        g.text(this.font, this.playerInventoryTitle, 16, 129, 0xFF404040, false);
    }

    private void cycleLayer(int dir) {
        ClientConstructionSite site = ConstructionGhostState.get(siteId);
        if (site == null) {
            return;
        }
        // Layer filter -1 means all layers, and cycling wraps through it. With layerCount 3, going
        // forward runs -1,0,1,2,-1, and going back from -1 lands on 2.
        int next = site.layerFilter() + dir;
        if (next < -1) {
            next = layerCount - 1;
        }
        if (next >= layerCount) {
            next = -1;
        }
        site.setLayerFilter(next);
        ConstructionGhostState.rememberView(siteId, site.isVisible(), next);
        layerButton.setMessage(layerLabel());
        scrollRow = 0;
        recompute();
    }

    private Component layerLabel() {
        ClientConstructionSite site = ConstructionGhostState.get(siteId);
        int f = site == null ? -1 : site.layerFilter();
        return f == -1
                ? Component.translatable("screen.cok_blueprints.construction.all_layers")
                : Component.translatable("screen.cok_blueprints.construction.layer", f + 1);
    }

    private void send(int action, boolean force) {
        ClientPacketSender.INSTANCE.send(new ConstructionActionPayload(siteId, action, force));
    }

    private final class IconButton extends AbstractButton {
        private final Identifier texture;
        private final Runnable action;

        private IconButton(int x, int y, Identifier texture, Component tip, Runnable action) {
            // The button carries no text, and its label comes only from the tooltip.
            super(x, y, ICON, ICON, Component.empty());
            this.texture = texture;
            this.action = action;
            if (tip != null) {
                this.setTooltip(Tooltip.create(tip));
            }
        }

        @Override
        public void onPress(InputWithModifiers input) {
            action.run();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            this.extractDefaultSprite(g);
            int s = 14;
            // Centres a 14px icon inside the 18px button, a 2px inset on each side.
            int sx = this.getX() + (this.width - s) / 2;
            int sy = this.getY() + (this.height - s) / 2;
            g.blit(texture, sx, sy, sx + s, sy + s, 0.0F, 1.0F, 0.0F, 1.0F);
        }

        @Override
        public void updateWidgetNarration(NarrationElementOutput output) {
            this.defaultButtonNarrationText(output);
        }
    }

    private static final class OpacitySlider extends AbstractSliderButton {

        private OpacitySlider(int x, int y, int w) {
            // The slider's 0..1 range maps to ghost alpha 51..204. Value 0.5 gives alpha 128,
            // which is shown as 50%.
            super(x, y, w, 16, Component.empty(), (ConstructionGhostState.getGhostAlpha() - 51) / 153.0);
            updateMessage();
        }

        private int alpha() {
            // This is the inverse of the constructor's mapping, so an alpha read from the ghost
            // state round-trips to the same slider position.
            return 51 + (int) Math.round(this.value * 153.0);
        }

        @Override
        protected void updateMessage() {
            this.setMessage(Component.translatable("screen.cok_blueprints.construction.opacity",
                    Math.round(alpha() * 100f / 255f)));
        }

        @Override
        protected void applyValue() {
            ConstructionGhostState.setGhostAlpha(alpha());
        }
    }
}
