// Plain stand-in for the game's net.minecraft.client.Camera, written from this mod's calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * The first-person camera: at the client player's eyes, looking along the player's look, with a
 * 70 degree perspective over the window. It is initialized while a player is connected.
 */
public class Camera {
    private static final float FOV_DEGREES = 70f;
    private static final float NEAR = 0.05f;
    private static final float FAR = 1024f;

    private final Minecraft minecraft;

    Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean isInitialized() {
        return minecraft.player != null;
    }

    /** The eye position; the world origin while no player is connected. */
    public Vec3 position() {
        return isInitialized() ? minecraft.player.getEyePosition(1.0f) : new Vec3(0, 0, 0);
    }

    /** Projection times view rotation (no translation: points go in relative to position()). */
    public Matrix4f getViewRotationProjectionMatrix(Matrix4f dest) {
        float aspect = (float) minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getGuiScaledHeight();
        return dest.setPerspective((float) Math.toRadians(FOV_DEGREES), aspect, NEAR, FAR).mul(viewRotation());
    }

    /** The screen's up direction in the world. */
    public Vector3fc upVector() {
        return viewRotation().positiveY(new Vector3f());
    }

    private Matrix4f viewRotation() {
        Vec3 look = isInitialized() ? minecraft.player.getLookAngle() : new Vec3(0, 0, 1);
        // Looking straight up or down, world up cannot orient the view; south does instead.
        boolean vertical = Math.abs(look.y) > 0.999;
        return new Matrix4f().lookAlong((float) look.x, (float) look.y, (float) look.z,
                0, vertical ? 0 : 1, vertical ? 1 : 0);
    }
}
