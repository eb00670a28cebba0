// Plain stand-in for the game's net.minecraft.client.renderer.state.level.CameraRenderState, written from this mod's calls.
package net.minecraft.client.renderer.state.level;

/**
 * The camera as the world render sees it. The renderers only hand it on to GhostBlockSubmitter;
 * what that reads (e.g. the camera position) is added with it.
 */
public class CameraRenderState {
}
