/*
 * Shows a construction site's chest and the player inventory beside an info panel. The info panel
 * is seeded from the OpenConstructionMenuPayload held by ConstructionMenuContext and kept current
 * by rescanning the world each tick. The layer filter and visibility for the site's ghost live in
 * ConstructionGhostState, so this screen and the ghost rendering share them, and rememberView
 * stores every change. The two confirm flags change what init builds and what the background
 * draws. Setting a flag and calling rebuildWidgets swaps the normal controls for a confirm/cancel
 * pair. Actions go to the server as ConstructionActionPayload through ClientPacketSender.
 */
package org.ixlafen.cok_blueprints.client.screen;

import java.util.List;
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

/**
 * The construction chest GUI as a regular inventory screen: the chest slots and
 * player inventory, plus a site panel with the owner, progress bar, layer
 * navigator, opacity slider, scrollable materials list and a row of icon-only
 * action buttons. Completing a partial build and removing the site each get a
 * swap-in two-step confirm.
 */
public class ConstructionStorageScreen extends AbstractContainerScreen<ConstructionStorageMenu> {
   // Layout.
   private static final int IMG_W = 350;
   /**
    * The panel is 350x224. The chest and inventory slots sit left of INFO_X, and the 156-wide info
    * column starts at INFO_X.
    */
   private static final int IMG_H = 224;
   private static final int INFO_X = 186;
   private static final int INFO_W = 156;
   /**
    * Height of one material row in pixels; the list area is matRows * MAT_H tall.
    */
   private static final int MAT_H = 11;
   /**
    * Side length of the icon buttons and arrows; GAP is the spacing between them.
    */
   private static final int ICON = 18;
   private static final int GAP = 2;

   // Palette.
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

   private static Identifier tex(String n) {
      return Identifier.fromNamespaceAndPath("cok_blueprints", "textures/item/" + n + ".png");
   }

   private final UUID siteId;
   /**
    * Clamped to at least 1 in the constructor, so cycleLayer always has layer 0 to step to.
    */
   private final int layerCount;
   private final boolean viewerCreative;
   private final boolean canRemove;
   private final String ownerName;

   // Swap-in two-step confirm.
   private boolean confirmingPartial;
   private boolean confirmingRemove;

   private Button layerButton;
   /**
    * Index of the first material shown; clampScroll keeps it between 0 and materials.size() -
    * matRows.
    */
   private int scrollRow;
   /**
    * True while a left-button press that began on the scrollbar is being dragged; cleared on
    * left-button release.
    */
   private boolean scrolling;

   // Scanned state (client-side, recomputed on tick).
   private List<MaterialList.Entry> materials = List.of();
   private int wholePercent;
   private int layerPercent;
   private int infoTop;
   private int listY;
   /**
    * Starts at 6 and is recalculated from the layout in init before the list is drawn.
    */
   private int matRows = 6;

   public ConstructionStorageScreen(ConstructionStorageMenu menu, Inventory inv, Component title) {
      super(menu, inv, Component.translatable("screen.cok_blueprints.construction"), IMG_W, IMG_H);
      // The payload is read when the screen is built. Without one, the site id is null and only
      // the layer count of 1 and an empty owner are set.
      OpenConstructionMenuPayload ctx = ConstructionMenuContext.get();
      if (ctx != null) {
         this.siteId = ctx.siteId();
         this.layerCount = Math.max(1, ctx.layerCount());
         this.viewerCreative = ctx.viewerCreative();
         this.canRemove = ctx.canRemove();
         this.ownerName = ctx.ownerName();
         // Both percentages start from the server's completion value; recompute replaces them once
         // the client can scan the site.
         this.wholePercent = this.layerPercent = ctx.completionPercent();
      } else {
         this.siteId = null;
         this.layerCount = 1;
         this.viewerCreative = false;
         this.canRemove = false;
         this.ownerName = "";
      }
      // The title is drawn at these panel-relative coordinates in extractLabels.
      this.titleLabelX = 8;
      this.titleLabelY = 6;
   }

   @Override
   protected void init() {
      super.init();
      // Scanning before building widgets makes wholePercent current before any button can call
      // onMarkComplete.
      recompute();

      int x = this.leftPos + INFO_X;
      int inner = INFO_W;
      int y = this.topPos + 54; // right below the progress bar

      // Confirm mode builds only these two buttons and returns early. Remove sends REMOVE_SITE;
      // completing a partial build sends MARK_COMPLETE with force set.
      if (confirmingPartial || confirmingRemove) {
         // Confirm mode draws its two lines of text above this row, at top + 88 and top + 100.
         int cy = this.topPos + 112; // over the material list area
         int action = confirmingRemove
               ? ConstructionActionPayload.REMOVE_SITE : ConstructionActionPayload.MARK_COMPLETE;
         // Only the partial-completion confirm forces; remove sends force = false.
         boolean force = !confirmingRemove;
         this.addRenderableWidget(Button.builder(Component.translatable(confirmingRemove
               ? "screen.cok_blueprints.construction.confirm_remove" : "screen.cok_blueprints.construction.confirm_complete"),
             b -> {
               send(action, force);
               this.onClose();
            }).pos(x, cy).size(inner, 18).build());
         this.addRenderableWidget(Button.builder(Component.translatable("screen.cok_blueprints.cancel"), b -> {
            this.confirmingRemove = false;
            this.confirmingPartial = false;
            // Rebuilding with both flags false runs init again and restores the normal controls.
            this.rebuildWidgets();
         }).pos(x, cy + 18 + GAP).size(inner, 18).build());
         return;
      }

      // Layer navigator (all layers ↔ one layer), full width.
      this.addRenderableWidget(Button.builder(Component.literal("◀"), b -> cycleLayer(-1))
         .pos(x, y).size(ICON, ICON).build());
      this.layerButton = Button.builder(layerLabel(), b -> cycleLayer(1))
         .pos(x + ICON + GAP, y).size(inner - 2 * (ICON + GAP), ICON).build();
      this.addRenderableWidget(this.layerButton);
      this.addRenderableWidget(Button.builder(Component.literal("▶"), b -> cycleLayer(1))
         .pos(x + inner - ICON, y).size(ICON, ICON).build());
      y += ICON + 2;

      // Opacity slider for the ghost preview.
      this.addRenderableWidget(new OpacitySlider(x, y, inner));
      y += ICON;

      // Materials list space, then the icon action row at the panel bottom.
      y += 10; // room for the materials header above the list
      this.listY = y;
      this.infoTop = this.listY;
      int iconY = this.topPos + 198 - 1;
      // Fits as many rows as the space between the list top and the icon row allows. With listY =
      // top + 102 and iconY = top + 197, (197 - 102 - 6) / 11 = 8 rows.
      this.matRows = Math.max(1, (iconY - this.listY - 6) / MAT_H);
      // The row count may have changed, so the scroll position is clamped again.
      clampScroll();

      int bx = x;
      addIcon(bx, iconY, "ghost", "screen.cok_blueprints.construction.toggle_ghost", () -> {
         // Returns null when the site is unknown, for example with a null site id, and then the
         // toggle does nothing.
         ClientConstructionSite s = ConstructionGhostState.get(this.siteId);
         if (s != null) {
            s.toggleVisible();
            ConstructionGhostState.rememberView(this.siteId, s.isVisible(), s.layerFilter());
         }
      });
      bx += ICON + GAP;
      addIcon(bx, iconY, "restore_fence", "screen.cok_blueprints.construction.restore_fence",
          () -> send(ConstructionActionPayload.RESTORE_FENCE, false));
      bx += ICON + GAP;
      // Whether this completes at once or asks first depends on wholePercent; see onMarkComplete.
      addIcon(bx, iconY, "mark_complete", "screen.cok_blueprints.construction.mark_complete", this::onMarkComplete);
      bx += ICON + GAP;
      // Icons after the third are packed left only when shown, so a viewer without these rights
      // sees no gaps.
      if (this.viewerCreative) {
         addIcon(bx, iconY, "force_complete", "screen.cok_blueprints.construction.complete_build", () -> {
            send(ConstructionActionPayload.FORCE_COMPLETE, false);
            this.onClose();
         });
         bx += ICON + GAP;
      }
      if (this.canRemove) {
         addIcon(bx, iconY, "remove_site", "screen.cok_blueprints.construction.remove_site", () -> {
            this.confirmingRemove = true;
            this.rebuildWidgets();
         });
      }
      // Cancel is pinned to the right edge at x + 138, apart from the left-packed icons. Even five
      // left icons end at x + 98, so they never overlap it.
      addIcon(this.leftPos + INFO_X + inner - ICON, iconY, "cancel",
          "screen.cok_blueprints.cancel", this::onClose);
   }

   private void addIcon(int x, int y, String texName, String tipKey, Runnable action) {
      this.addRenderableWidget(new IconButton(x, y, tex(texName),
          Component.translatable(tipKey), action));
   }

   private void onMarkComplete() {
      // A site at 100% or more completes directly without force. Anything less first switches to
      // the partial confirm, whose confirm button sends MARK_COMPLETE with force.
      if (wholePercent >= 100) {
         send(ConstructionActionPayload.MARK_COMPLETE, false);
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
      ClientConstructionSite site = ConstructionGhostState.get(this.siteId);
      // Without a world or a known site the list empties, but the last percentages are kept, so
      // the constructor's values stay on screen.
      if (level == null || site == null) {
         this.materials = List.of();
         return;
      }
      int layerFilter = site.layerFilter();
      // Integer.MIN_VALUE means all layers; otherwise the layer index is an offset from the site's
      // lowest Y. A bounds minimum of 64 and filter 2 scan Y = 66.
      int layerY = layerFilter == ClientConstructionSite.LAYER_ALL
          ? Integer.MIN_VALUE : site.boundsMin().getY() + layerFilter;
      this.materials = MaterialList.compute(level, site.target(), layerY, site.storedItems());
      // The whole-site percentage is always scanned, even with a layer filter, because the
      // progress label shows both values.
      this.wholePercent = Math.round(MaterialList.completion(level, site.target(), Integer.MIN_VALUE) * 100f);
      this.layerPercent = layerY == Integer.MIN_VALUE
          ? this.wholePercent
          : Math.round(MaterialList.completion(level, site.target(), layerY) * 100f);
      clampScroll();
   }

   private void clampScroll() {
      // With 12 materials and 8 rows the largest start row is 4; with fewer materials than rows it
      // is 0.
      int max = Math.max(0, this.materials.size() - this.matRows);
      this.scrollRow = Math.max(0, Math.min(this.scrollRow, max));
   }

   @Override
   public boolean mouseScrolled(double mx, double my, double dx, double dy) {
      // Scrolling over the list area moves it only outside confirm mode; elsewhere the event goes
      // to the superclass.
      if (!(confirmingPartial || confirmingRemove)
          && mx >= this.leftPos + INFO_X && mx <= this.leftPos + INFO_X + INFO_W
          && my >= this.listY && my <= this.listY + this.matRows * MAT_H) {
         // One row per wheel notch, whatever its size. A positive dy, wheel up, moves toward the
         // top of the list.
         this.scrollRow -= (int) Math.signum(dy);
         clampScroll();
         return true;
      }
      return super.mouseScrolled(mx, my, dx, dy);
   }

   private boolean isOverScrollbar(double mx, double my) {
      // No scrollbar is drawn when everything fits, so no clicks are caught for it either.
      if (this.materials.size() <= this.matRows) {
         return false;
      }
      int ix = this.leftPos + INFO_X;
      int iw = INFO_W;
      // The hit area is the same 3px strip on the list's right edge that extractBackground draws.
      return mx >= ix + iw - 3 && mx < ix + iw
          && my >= this.listY && my < this.listY + this.matRows * MAT_H;
   }

   private void scrollToMouseY(double my) {
      int trackH = this.matRows * MAT_H;
      int maxRow = this.materials.size() - this.matRows;
      // Maps the pointer's position along the track to a start row. With an 88px track, 4 hidden
      // rows and the pointer 44px down, the ratio is 0.5 and the row is 2. Points above or below
      // the track are clamped by clampScroll.
      double ratio = (my - this.listY) / trackH;
      this.scrollRow = (int) Math.round(ratio * maxRow);
      clampScroll();
   }

   @Override
   public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
      // A left click on the scrollbar starts a drag and jumps the list to that point.
      if (!(confirmingPartial || confirmingRemove) && event.button() == 0
          && isOverScrollbar(event.x(), event.y())) {
         this.scrolling = true;
         scrollToMouseY(event.y());
         return true;
      }
      return super.mouseClicked(event, doubleClick);
   }

   @Override
   public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
      if (this.scrolling && event.button() == 0) {
         scrollToMouseY(event.y());
         return true;
      }
      return super.mouseDragged(event, dragX, dragY);
   }

   @Override
   public boolean mouseReleased(MouseButtonEvent event) {
      if (event.button() == 0) {
         // Any left-button release ends a scrollbar drag, even one that ended outside the strip.
         this.scrolling = false;
      }
      return super.mouseReleased(event);
   }

   // ======= rendering =======

   @Override
   public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
      int left = this.leftPos;
      int top = this.topPos;

      // Whole panel.
      g.fill(left - 1, top - 1, left + IMG_W + 1, top + IMG_H + 1, BORDER);
      g.fill(left, top, left + IMG_W, top + IMG_H, PANEL);

      // Slot grids (1px darker frame, lighter face).
      for (int i = 0; i < this.menu.slots.size(); i++) {
         Slot s = this.menu.slots.get(i);
         int sx = left + s.x;
         int sy = top + s.y;
         // Each slot gets an 18x18 darker frame with a 16x16 face inside, one pixel in from the
         // slot position.
         g.fill(sx - 1, sy - 1, sx + 17, sy + 17, SLOT_HI);
         g.fill(sx, sy, sx + 16, sy + 16, SLOT);
      }
      // In confirm mode only the two warning lines are drawn above the confirm buttons, and the
      // site info is skipped.
      if (confirmingPartial || confirmingRemove) {
         g.centeredText(this.font, Component.translatable(confirmingRemove
               ? "screen.cok_blueprints.construction.confirm_remove_1"
               : "screen.cok_blueprints.construction.confirm_partial", this.wholePercent),
             left + INFO_X + INFO_W / 2, top + 112 - 24, WARN_C);
         g.centeredText(this.font, Component.translatable(confirmingRemove
               ? "screen.cok_blueprints.construction.confirm_remove_2"
               : "screen.cok_blueprints.construction.confirm_partial_2"),
             left + INFO_X + INFO_W / 2, top + 112 - 12, LABEL_C);
         return;
      }

      int ix = left + INFO_X;
      int iw = INFO_W;
      ClientConstructionSite site = ConstructionGhostState.get(this.siteId);

      // Owner row (only for a known, non-empty owner).
      boolean hasOwner = this.ownerName != null && !this.ownerName.isEmpty();
      if (hasOwner) {
         g.text(this.font, Component.translatable("screen.cok_blueprints.construction.owner", this.ownerName),
             ix, top + 18, DIM_C, false);
      }

      // Progress bar (under the Owner line) + centered percentage.
      int layerFilter = site == null ? ClientConstructionSite.LAYER_ALL : site.layerFilter();
      // With a layer filter the bar shows that layer's percentage; otherwise it shows the whole
      // site's.
      int pct = layerFilter == ClientConstructionSite.LAYER_ALL ? this.wholePercent : this.layerPercent;
      int by = top + 42;
      g.fill(ix, by, ix + iw, by + 7, BAR_BG);
      // The fill is clamped to 0..100; at 50% it covers 156 * 50 / 100 = 78 pixels.
      g.fill(ix, by, ix + iw * Math.max(0, Math.min(100, pct)) / 100, by + 7, pct >= 100 ? DONE_C : BAR_FL);
      Component progressLabel = layerFilter == ClientConstructionSite.LAYER_ALL
          ? Component.translatable("screen.cok_blueprints.construction.progress", pct)
          : Component.translatable("screen.cok_blueprints.construction.progress_layer",
              layerFilter + 1, pct, this.wholePercent);
      g.centeredText(this.font, progressLabel, ix + iw / 2, by - 10, pct >= 100 ? DONE_C : LABEL_C);

      // Materials list (small static header directly above the list).
      int hdrY = listY - 10;
      g.text(this.font, Component.translatable("screen.cok_blueprints.construction.materials"), ix, hdrY, DIM_C, false);
      g.fill(ix, listY, ix + iw, listY + matRows * MAT_H, LISTBG);
      // clampScroll keeps scrollRow at or below size - matRows, so this count is never negative.
      int shown = Math.min(matRows, materials.size() - scrollRow);
      for (int i = 0; i < shown; i++) {
         MaterialList.Entry m = materials.get(scrollRow + i);
         int rowY = listY + 2 + i * MAT_H;
         int color = m.remaining() == 0 ? DONE_C : LABEL_C;
         String name = new ItemStack(m.item()).getHoverName().getString();
         int maxW = iw - 52;
         // Names are shortened one character at a time until they fit in 104 pixels, which leaves
         // room for the amount on the right.
         while (this.font.width(name) > maxW && name.length() > 1) {
            name = name.substring(0, name.length() - 1);
         }
         g.text(this.font, name, ix + 3, rowY, color, false);
         // A finished entry shows only its total. An unfinished one shows placed/total: 64 needed
         // and 20 remaining gives "44/64". Stored items are appended, as in "44/64 [5]".
         String amt = m.remaining() == 0 ? String.valueOf(m.total()) : (m.total() - m.remaining()) + "/" + m.total();
         if (m.stored() > 0) {
            amt += " [" + m.stored() + "]";
         }
         // Right-aligned 3px inside the list edge.
         g.text(this.font, amt, ix + iw - 3 - this.font.width(amt), rowY, color, false);
      }
      if (materials.isEmpty()) {
         g.text(this.font, Component.translatable("screen.cok_blueprints.construction.nothing_here"),
             ix + 3, listY + 2, DIM_C, false);
      }
      // Scrollbar (only when the list overflows).
      if (materials.size() > matRows) {
         int trackH = matRows * MAT_H;
         // The thumb shrinks with the visible share of the list but is at least 8px tall: an 88px
         // track, 8 rows and 12 entries give 58.
         int thumbH = Math.max(8, trackH * matRows / materials.size());
         // The thumb moves across the track's free space as scrollRow goes from 0 to its maximum.
         // At row 4 of 4 it sits 30px down and its bottom meets the track's end.
         int thumbY = listY + (trackH - thumbH) * scrollRow / (materials.size() - matRows);
         g.fill(ix + iw - 3, listY, ix + iw, listY + trackH, 0xFF20293A);
         g.fill(ix + iw - 3, thumbY, ix + iw, thumbY + thumbH, 0xFF4A6A9A);
      }

   }

   @Override
   protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
      g.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_C, false);
      // Player-inventory label at a fixed position.
      g.text(this.font, this.playerInventoryTitle, 16, 129, 0xFF404040, false);
   }

   // ======= actions =======

   private void cycleLayer(int dir) {
      ClientConstructionSite site = ConstructionGhostState.get(this.siteId);
      if (site == null) {
         return;
      }
      int next = site.layerFilter() + dir;
      // The filter wraps in both directions: going down past all-layers jumps to the top layer,
      // and going up past the top layer returns to all-layers.
      if (next < ClientConstructionSite.LAYER_ALL) {
         next = this.layerCount - 1;
      }
      if (next >= this.layerCount) {
         next = ClientConstructionSite.LAYER_ALL;
      }
      site.setLayerFilter(next);
      // The view is stored so the ghost's layer choice persists for this site.
      ConstructionGhostState.rememberView(this.siteId, site.isVisible(), next);
      this.layerButton.setMessage(layerLabel());
      // A new layer has a different material list, so the list returns to the top and is rescanned
      // at once rather than on the next tick.
      this.scrollRow = 0;
      recompute();
   }

   private Component layerLabel() {
      ClientConstructionSite site = ConstructionGhostState.get(this.siteId);
      int layerFilter = site == null ? ClientConstructionSite.LAYER_ALL : site.layerFilter();
      return layerFilter == ClientConstructionSite.LAYER_ALL
          ? Component.translatable("screen.cok_blueprints.construction.all_layers")
          : Component.translatable("screen.cok_blueprints.construction.layer", layerFilter + 1);
   }

   private void send(int action, boolean force) {
      // The site id is sent as given; the server is left to act on the action code and force flag.
      ClientPacketSender.INSTANCE.send(new ConstructionActionPayload(this.siteId, action, force));
   }

   /** Opacity slider bound to the shared ghost alpha. */
   private static final class OpacitySlider extends AbstractSliderButton {
      private OpacitySlider(int x, int y, int w) {
         super(x, y, w, 16, Component.empty(),
             (ConstructionGhostState.getGhostAlpha() - ConstructionGhostState.ALPHA_MIN) / 153.0);
         updateMessage();
      }

      private int alpha() {
         // Maps the slider back linearly: a value of 0.5 gives ALPHA_MIN + 77, since 76.5 rounds
         // up.
         return ConstructionGhostState.ALPHA_MIN + (int) Math.round(this.value * 153.0);
      }

      @Override
      protected void updateMessage() {
         this.setMessage(Component.translatable("screen.cok_blueprints.construction.opacity",
             Math.round(alpha() * 100f / 255f)));
      }

      @Override
      protected void applyValue() {
         // Writes to the shared ghost state, so the preview updates while dragging.
         ConstructionGhostState.setGhostAlpha(alpha());
      }
   }

   /**
    * A square icon-only button (vanilla button sprites) that blits a 1:1 item
    * texture centered on it.
    */
   private final class IconButton extends AbstractButton {
      private final Identifier texture;
      private final Runnable action;

      private IconButton(int x, int y, Identifier texture,
                         Component tip, Runnable action) {
         super(x, y, ICON, ICON, Component.empty());
         this.texture = texture;
         this.action = action;
         // A null tip leaves the button without a tooltip.
         if (tip != null) {
            this.setTooltip(Tooltip.create(tip));
         }
      }

      @Override
      public void onPress(InputWithModifiers input) {
         this.action.run();
      }

      @Override
      protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
         this.extractDefaultSprite(g);
         int s = 14;
         int sx = this.getX() + (this.width - s) / 2;
         int sy = this.getY() + (this.height - s) / 2;
         // Draws the whole texture, UV 0..1, at 14x14, leaving a 2px inset in the 18px button.
         g.blit(this.texture, sx, sy, sx + s, sy + s, 0.0F, 1.0F, 0.0F, 1.0F);
      }

      @Override
      public void updateWidgetNarration(NarrationElementOutput n) {
         // The button's message is empty, so only the default button narration is produced.
         this.defaultButtonNarrationText(n);
      }
   }
}
