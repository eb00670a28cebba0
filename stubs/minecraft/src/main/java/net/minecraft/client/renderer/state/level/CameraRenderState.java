// Plain stand-in for the game's net.minecraft.client.renderer.state.level.CameraRenderState, written from this mod's calls.
package net.minecraft.client.renderer.state.level;

/** The camera as the world render sees it. The renderers only hand it on to GhostBlockSubmitter, which reads nothing of it. */
public class CameraRenderState {
}
