// Plain stand-in for the game's net.minecraft.client.renderer.GameRenderer, written from this mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Renders the world; only its camera is asked for. */
public class GameRenderer {
    private final Camera mainCamera;

    public GameRenderer(Camera mainCamera) {
        this.mainCamera = mainCamera;
    }

    public Camera mainCamera() {
        return mainCamera;
    }
}
