// Plain stand-in for the game's net.minecraft.client.renderer.state.level.LevelRenderState, written from this mod's calls.
package net.minecraft.client.renderer.state.level;

/** The state of one world render that the loaders' render hooks hand out; the camera is read. */
public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
