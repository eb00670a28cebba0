// Plain stand-in for NeoForge's net.neoforged.fml.ModList, written from this mod's calls.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** The loaded mods by id. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /** The loader adds each mod before constructing it; a later mod with the same id replaces it. */
    public void add(ModContainer container) {
        mods.put(container.getModInfo().modId(), container);
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
