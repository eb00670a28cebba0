// Plain stand-in for the game's com.mojang.blaze3d.vertex.VertexConsumer, written from this mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Records the vertices a renderer adds: the position through the pose. Colours, normals and line
 * widths only shape the picture on screen, so they are taken and not kept.
 */
public class VertexConsumer {
    private final List<Vertex> vertices;

    public VertexConsumer(List<Vertex> into) {
        this.vertices = into;
    }

    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f p = pose.pose().transformPosition(x, y, z, new Vector3f());
        vertices.add(new Vertex(p.x, p.y, p.z));
        return this;
    }

    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }

    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        return this;
    }

    public VertexConsumer setLineWidth(float width) {
        return this;
    }

    /** The quad's four corners through the pose. */
    public void putBakedQuad(PoseStack.Pose pose, BakedQuad quad, QuadInstance instance) {
        for (Vector3fc p : quad.positions()) addVertex(pose, p.x(), p.y(), p.z());
    }

    /** A recorded vertex: camera-space position. */
    public record Vertex(float x, float y, float z) {}
}
