// Plain stand-in for the game's com.mojang.blaze3d.vertex.PoseStack, written from this mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

/** A stack of transforms; renderers push, translate and pop around what they submit. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void pushPose() {
        stack.push(last().copy());
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(double x, double y, double z) {
        last().pose().translate((float) x, (float) y, (float) z);
    }

    public Pose last() {
        return stack.peek();
    }

    /** One entry: the matrix that takes submitted coordinates to camera space. */
    public record Pose(Matrix4f pose) {
        public Pose copy() {
            return new Pose(new Matrix4f(pose));
        }
    }
}
