// Plain stand-in for the game's com.mojang.blaze3d.vertex.QuadInstance, written from this mod's calls.
package com.mojang.blaze3d.vertex;

/**
 * Per-draw settings for baked quads: the packed light and the ARGB tint. They only shape the picture
 * on screen, so they are taken and not kept.
 */
public class QuadInstance {

    public void setLightCoords(int lightCoords) {
    }

    public void setColor(int argb) {
    }
}
