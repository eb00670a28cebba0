// Plain stand-in for the game's net.minecraft.world.level.storage.DimensionDataStorage, written from this mod's calls.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.logging.LogUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.slf4j.Logger;

/**
 * A level's saved data, one gzip NBT file per type at data/<namespace>/<path>.dat, holding
 * {data: <the type's codec output>}. A file is read the first time its type is asked for.
 */
public class DimensionDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path dataDir;
    private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();
    private final Map<Identifier, SavedDataType<?>> types = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** The data of the type: cached, else read from its file, else new from the type's constructor. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = (T) cache.get(type.id());
        if (data == null) {
            data = read(type);
            cache.put(type.id(), data);
            types.put(type.id(), type);
        }
        return data;
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = file(type.id());
        if (Files.isRegularFile(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                Tag data = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()).get("data");
                T parsed = data == null ? null : type.codec().parse(NbtOps.INSTANCE, data).result().orElse(null);
                if (parsed != null) return parsed;
                LOGGER.error("Could not decode saved data {}", file);
            } catch (IOException e) {
                LOGGER.error("Could not read saved data {}: {}", file, e.toString());
            }
        }
        return type.constructor().get();
    }

    /** Writes every data marked dirty and clears the mark. */
    public synchronized void saveAndJoin() {
        cache.forEach((id, data) -> {
            if (data.isDirty()) {
                write(id, data, types.get(id));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void write(Identifier id, SavedData data, SavedDataType<T> type) {
        Path file = file(id);
        try {
            Tag encoded = type.codec().encodeStart(NbtOps.INSTANCE, (T) data).result()
                    .orElseThrow(() -> new IOException("the codec could not encode it"));
            CompoundTag root = new CompoundTag();
            root.put("data", encoded);
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(root, file);
            data.setDirty(false);
        } catch (IOException e) {
            LOGGER.error("Could not save data {}: {}", file, e.toString());
        }
    }

    private Path file(Identifier id) {
        return dataDir.resolve(id.namespace()).resolve(id.path() + ".dat");
    }
}
