// Plain stand-in for the game's net.minecraft.resources.Identifier, written from this mod's calls.
package net.minecraft.resources;

/** A namespaced id such as {@code minecraft:stone}. */
public record Identifier(String namespace, String path) {

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    /** "stone" and ":stone" both read as minecraft:stone. */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        if (colon < 0) return withDefaultNamespace(id);
        return new Identifier(colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
