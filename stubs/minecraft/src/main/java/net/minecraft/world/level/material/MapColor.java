// Plain stand-in for the game's net.minecraft.world.level.material.MapColor, written from this mod's calls.
package net.minecraft.world.level.material;

/** A colour on maps; the stand-in draws no maps, so only the named constants exist. */
public final class MapColor {
    public static final MapColor WOOD = new MapColor();

    private MapColor() {
    }
}
