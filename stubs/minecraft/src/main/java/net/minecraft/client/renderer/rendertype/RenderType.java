// Plain stand-in for the game's net.minecraft.client.renderer.rendertype.RenderType, written from this mod's calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/**
 * How submitted vertices are drawn: 2 vertices make a line, 4 a quad. Types with the same name
 * and texture are equal, so a frame's submissions are counted per type.
 */
public record RenderType(String name, Identifier texture, int verticesPerPrimitive) {
    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
