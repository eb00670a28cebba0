// Plain stand-in for the game's com.mojang.blaze3d.vertex.QuadInstance, written from this mod's calls.
package com.mojang.blaze3d.vertex;

/** Per-draw settings for baked quads; only the packed light is set by the mod. */
public class QuadInstance {
    private int lightCoords;

    public void setLightCoords(int lightCoords) {
        this.lightCoords = lightCoords;
    }
}
