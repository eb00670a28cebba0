// Plain stand-in for the game's com.mojang.blaze3d.vertex.QuadInstance, written from this mod's calls.
package com.mojang.blaze3d.vertex;

/** Per-draw settings for baked quads: the packed light and the ARGB tint (white, opaque by default). */
public class QuadInstance {
    private int lightCoords;
    private int color = 0xFFFFFFFF;

    public void setLightCoords(int lightCoords) {
        this.lightCoords = lightCoords;
    }

    public void setColor(int argb) {
        this.color = argb;
    }

    public int color() {
        return color;
    }
}
