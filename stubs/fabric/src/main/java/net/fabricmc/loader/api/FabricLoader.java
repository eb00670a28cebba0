// Plain stand-in for the Fabric loader's net.fabricmc.loader.api.FabricLoader, written from this mod's calls.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The loader: the game folder and the mods, which are the fabric.mod.json files on the class path.
 * A mod is loaded under its "id" and every id it "provides".
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("run");
    private List<JsonObject> mods;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The launcher sets the game folder before it runs the entrypoints. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        for (JsonObject mod : mods()) {
            if (id.equals(mod.get("id").getAsString())) return true;
            JsonArray provides = mod.getAsJsonArray("provides");
            if (provides != null) {
                for (JsonElement provided : provides) {
                    if (id.equals(provided.getAsString())) return true;
                }
            }
        }
        return false;
    }

    /** A new instance of every class the mods list under this entrypoint key, in class path order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            JsonArray classes = entrypoints == null ? null : entrypoints.getAsJsonArray(key);
            if (classes == null) continue;
            for (JsonElement name : classes) {
                try {
                    Class<?> c = Class.forName(name.getAsString(), true, Thread.currentThread().getContextClassLoader());
                    out.add(type.cast(c.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return out;
    }

    private List<JsonObject> mods() {
        if (mods != null) return mods;
        List<JsonObject> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    found.add(JsonParser.parseReader(in).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods = found;
    }
}
