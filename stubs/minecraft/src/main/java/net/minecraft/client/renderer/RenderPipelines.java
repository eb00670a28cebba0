// Plain stand-in for the game's net.minecraft.client.renderer.RenderPipelines, written from this mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");

    private RenderPipelines() {
    }
}
