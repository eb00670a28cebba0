// Plain stand-in for the game's net.minecraft.client.renderer.SubmitNodeCollector, written from this mod's calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

/** Records what the renderers submit in one frame: the vertices per render type, in order. */
public class SubmitNodeCollector {
    private final Map<RenderType, List<VertexConsumer.Vertex>> submitted = new LinkedHashMap<>();

    /** Runs the renderer at once with a copy of the current pose; its vertices go under the type. */
    public void submitCustomGeometry(PoseStack poseStack, RenderType type, CustomGeometryRenderer renderer) {
        List<VertexConsumer.Vertex> vertices = submitted.computeIfAbsent(type, t -> new ArrayList<>());
        renderer.render(poseStack.last().copy(), new VertexConsumer(vertices));
    }

    /** Each render type submitted to, with its vertices (see RenderType.verticesPerPrimitive). */
    public Map<RenderType, List<VertexConsumer.Vertex>> submitted() {
        return submitted;
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }
}
