/*
 * Client store of construction sites received from the server, keyed by site id, together with
 * view settings kept across sessions in a JSON file under the config directory: one ghost alpha
 * and per-site visibility and layer filter. Preferences are read once, lazily, on the first alpha
 * read or the first site to arrive, and the whole file is rewritten on every change. Incoming
 * sites take their saved view settings, or keep those of the site they replace.
 */
package org.ixlafen.cok_blueprints.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.platform.BlueprintsPlatform;

public final class ConstructionGhostState {
    /**
     * A concurrent map, so iterating all() does not throw if handlers replace entries meanwhile.
     */
    private static final Map<UUID, ClientConstructionSite> SITES = new ConcurrentHashMap<>();

    /** Ghost render-alpha bounds (20%–80% of 255); the default is 40%. */
    public static final int ALPHA_MIN = 51;
    public static final int ALPHA_MAX = 204;
    private static final int ALPHA_DEFAULT = 102;
    /** Current ghost alpha; null until loaded from prefs or first read. */
    private static Integer ghostAlpha;
    /** Remembered per-site view settings (visibility + layer), persisted to the prefs file. */
    public record ViewPrefs(boolean visible, int layerFilter) {}
    private static final Map<UUID, ViewPrefs> PREFS = new ConcurrentHashMap<>();
    private static boolean prefsLoaded;

    private ConstructionGhostState() {}

    public static int getGhostAlpha() {
        loadPrefs();
        // Falls back to the default when the file is missing or has no alpha.
        if (ghostAlpha == null) ghostAlpha = ALPHA_DEFAULT;
        return ghostAlpha;
    }

    /**
     * Out-of-range input is clamped before saving, e.g. 300 becomes 204 and 10 becomes 51.
     */
    public static void setGhostAlpha(int alpha) {
        ghostAlpha = Mth.clamp(alpha, ALPHA_MIN, ALPHA_MAX);
        savePrefs();
    }

    public static void rememberView(UUID siteId, boolean visible, int layerFilter) {
        PREFS.put(siteId, new ViewPrefs(visible, layerFilter));
        savePrefs();
    }

    private static Path prefsFile() {
        return BlueprintsPlatform.INSTANCE.configDirectory().resolve("cok_blueprints").resolve("construction_view.json");
    }

    private static synchronized void loadPrefs() {
        if (prefsLoaded) return;
        // The flag is set before reading, so a missing or broken file is not retried on later
        // calls.
        prefsLoaded = true;
        try {
            Path f = prefsFile();
            if (!Files.isRegularFile(f)) return;
            JsonObject root = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
            // An edited alpha outside the bounds is clamped too.
            if (root.has("alpha")) ghostAlpha = Mth.clamp(root.get("alpha").getAsInt(), ALPHA_MIN, ALPHA_MAX);
            JsonObject sites = root.has("sites") ? root.getAsJsonObject("sites") : new JsonObject();
            for (String key : sites.keySet()) {
                try {
                    JsonObject o = sites.getAsJsonObject(key);
                    // Keys are site UUID strings; an entry with a bad key or a missing field is
                    // skipped on its own without losing the rest.
                    PREFS.put(UUID.fromString(key),
                            new ViewPrefs(o.get("visible").getAsBoolean(), o.get("layer").getAsInt()));
                } catch (Exception ignored) { /* skip one malformed site entry */ }
            }
        } catch (Exception e) {
            CoK_Blueprints.getLogger().warn("Could not read construction view prefs: {}", e.toString());
        }
    }

    private static void savePrefs() {
        try {
            Path f = prefsFile();
            Files.createDirectories(f.getParent());
            JsonObject root = new JsonObject();
            if (ghostAlpha != null) root.addProperty("alpha", ghostAlpha);
            JsonObject sites = new JsonObject();
            PREFS.forEach((id, p) -> {
                JsonObject o = new JsonObject();
                o.addProperty("visible", p.visible());
                o.addProperty("layer", p.layerFilter());
                sites.add(id.toString(), o);
            });
            root.add("sites", sites);
            // The file is written from the full in-memory state, replacing its previous content.
            Files.writeString(f, root.toString());
        } catch (Exception e) {
            CoK_Blueprints.getLogger().warn("Could not save construction view prefs: {}", e.toString());
        }
    }

    public static void replaceAll(Iterable<CompoundTag> siteTags) {
        loadPrefs();
        // Clearing first drops sites the server no longer sends, while their saved preferences
        // stay in PREFS.
        SITES.clear();
        for (CompoundTag tag : siteTags) {
            ClientConstructionSite site = ClientConstructionSite.fromNbt(tag);
            applyPrefs(site);
            SITES.put(site.id(), site);
        }
    }

    public static void put(CompoundTag siteTag) {
        loadPrefs();
        ClientConstructionSite site = ClientConstructionSite.fromNbt(siteTag);
        ClientConstructionSite existing = SITES.get(site.id());
        // The live settings of an already known site win over saved ones, so an update does not
        // undo a toggle that was never passed to rememberView.
        if (existing != null) {
            // Replacing a known site: carry over its current view settings.
            site.setVisible(existing.isVisible());
            site.setLayerFilter(existing.layerFilter());
        } else {
            applyPrefs(site);
        }
        SITES.put(site.id(), site);
    }

    private static void applyPrefs(ClientConstructionSite site) {
        ViewPrefs p = PREFS.get(site.id());
        if (p != null) {
            site.setVisible(p.visible());
            site.setLayerFilter(p.layerFilter());
        }
    }

    public static void remove(UUID siteId) {
        // Only the live site is removed; its saved view preferences remain.
        SITES.remove(siteId);
    }

    public static void clear() {
        SITES.clear();
    }

    public static ClientConstructionSite get(UUID siteId) {
        return SITES.get(siteId);
    }

    public static Collection<ClientConstructionSite> all() {
        // Returns the live values view, not a copy.
        return SITES.values();
    }
}
