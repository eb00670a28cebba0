// Plain stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext, written from this mod's calls.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

/** What a world render hands its listeners: the pose, the frame's collector and the render state. */
public record LevelRenderContext(PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
                                 LevelRenderState levelState) {
}
