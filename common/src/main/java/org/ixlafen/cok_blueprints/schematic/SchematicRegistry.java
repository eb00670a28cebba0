package org.ixlafen.cok_blueprints.schematic;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.platform.BlueprintsPlatform;

/**
 * The schematics in config/cok_blueprints/schematics (subfolders included), keyed by their path
 * relative to that folder without the extension and with '/' separators, e.g. "houses/cabin".
 * The clipboard is the plain file "__clipboard__.schem".
 */
public class SchematicRegistry {

    /** Null until init has created the folder; callers skip file work while it is null. */
    private static volatile Path schematicsDir;
    /** Replaced whole on each change, so readers on other threads always see one sorted map. */
    private static volatile SortedMap<String, SchematicData> schematics = new TreeMap<>();
    private static volatile boolean dirty;

    public static void init() {
        Path dir = BlueprintsPlatform.INSTANCE.configDirectory().resolve("cok_blueprints").resolve("schematics");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            CoK_Blueprints.getLogger().error("Could not create the schematics folder '{}': {}", dir, e.getMessage());
            return;
        }
        schematicsDir = dir;
        reload();
    }

    /** Reads every .schem and .litematic file again; files that fail to load are left out. */
    public static synchronized void reload() {
        dirty = false;
        SortedMap<String, SchematicData> loaded = new TreeMap<>();
        Path dir = schematicsDir;
        if (dir != null) {
            try (Stream<Path> files = Files.walk(dir)) {
                // Sorted, so when "a.litematic" and "a.schem" both exist the .schem is read last
                // and wins, as in the client's upload lookup.
                for (Path file : files.filter(SchematicRegistry::isSchematicFile).sorted().toList()) {
                    SchematicData data = loadFile(dir, file);
                    if (data != null) loaded.put(data.getName(), data);
                }
            } catch (IOException e) {
                CoK_Blueprints.getLogger().error("Could not list schematics in '{}': {}", dir, e.getMessage());
            }
        }
        schematics = loaded;
    }

    /** Runs a reload only when markDirty was called since the last one. */
    public static void reloadIfDirty() {
        if (dirty) reload();
    }

    /** Files changed on disk; the next reloadIfDirty picks them up. */
    public static void markDirty() {
        dirty = true;
    }

    /** Loads one file inside the schematics folder and adds or replaces its entry. */
    public static synchronized void registerFile(Path file) {
        Path dir = schematicsDir;
        if (dir == null) return;
        SchematicData data = loadFile(dir, file);
        if (data == null) return;
        SortedMap<String, SchematicData> updated = new TreeMap<>(schematics);
        updated.put(data.getName(), data);
        schematics = updated;
    }

    /** Null when no schematic has that name. */
    public static SchematicData getSchematic(String name) {
        return schematics.get(name);
    }

    /** A sorted copy of the names. */
    public static List<String> getSchematicNames() {
        return new ArrayList<>(schematics.keySet());
    }

    public static int getCount() {
        return schematics.size();
    }

    public static Path getSchematicsDir() {
        return schematicsDir;
    }

    private static boolean isSchematicFile(Path file) {
        String s = file.getFileName().toString();
        return (s.endsWith(".schem") || s.endsWith(".litematic")) && Files.isRegularFile(file);
    }

    private static SchematicData loadFile(Path dir, Path file) {
        String relative = dir.toAbsolutePath().normalize().relativize(file.toAbsolutePath().normalize())
                .toString().replace('\\', '/');
        boolean litematic = relative.endsWith(".litematic");
        String name = relative.substring(0, relative.lastIndexOf('.'));
        try (InputStream in = Files.newInputStream(file)) {
            return litematic ? SchematicLoader.loadLitematic(in, name) : SchematicLoader.load(in, name);
        } catch (IOException e) {
            CoK_Blueprints.getLogger().error("Could not read schematic '{}': {}", name, e.getMessage());
            return null;
        }
    }
}
