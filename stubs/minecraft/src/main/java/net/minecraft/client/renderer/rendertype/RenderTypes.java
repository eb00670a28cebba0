// Plain stand-in for the game's net.minecraft.client.renderer.rendertype.RenderTypes, written from this mod's calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    public static final RenderType LINES = new RenderType("lines", null, 2);

    private RenderTypes() {
    }

    /** Translucent quads textured from the given atlas. */
    public static RenderType entityTranslucent(Identifier texture) {
        return new RenderType("entity_translucent", texture, 4);
    }
}
