/*
 * Projects each marker queued in BucketIconOverlay from world space to GUI-scaled screen pixels
 * and blits its icon there, tinted only by the marker's alpha. The list is read but never cleared
 * here, so what appears is whatever ConstructionGhostRenderer queued most recently. Icon size
 * follows distance through a second projected point, clamped to a pixel range.
 */
package org.ixlafen.cok_blueprints.client.renderer;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.util.ARGB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3fc;
import org.joml.Vector4f;

/**
 * Screen-space overlay for bucket icon markers. Markers are projected with the game camera's own
 * view-rotation-projection matrix and then drawn through the GUI texture pipeline.
 */
public final class BucketIconOverlayRenderer {
    // Bucket item textures are 16x16; the icon's world size sets its projected pixel size.
    private static final int ICON_TEX_SIZE = 16;
    /**
     * World-space edge length of the icon; together with MIN_PX and MAX_PX it fixes the on-screen
     * size range in GUI pixels.
     */
    private static final float ICON_WORLD_SIZE = 0.18f;
    private static final int MIN_PX = 2;
    private static final int MAX_PX = 28;

    private BucketIconOverlayRenderer() {}

    public static void render(GuiGraphicsExtractor g) {
        List<BucketIconOverlay.Marker> markers = BucketIconOverlay.markers();
        if (markers.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        Camera camera = mc.gameRenderer.mainCamera();
        if (!camera.isInitialized()) return;

        Vec3 camPos = camera.position();
        // This matrix carries rotation and projection but no translation, which is why marker
        // positions are made camera-relative below.
        Matrix4f viewProj = camera.getViewRotationProjectionMatrix(new Matrix4f());
        Vector3fc up = camera.upVector();
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        for (BucketIconOverlay.Marker marker : markers) {
            // The subtraction is done in double before narrowing to float, so precision holds far
            // from the world origin.
            float rx = (float) (marker.x() - camPos.x);
            float ry = (float) (marker.y() - camPos.y);
            float rz = (float) (marker.z() - camPos.z);

            Vector4f clip = new Vector4f(rx, ry, rz, 1f);
            viewProj.transform(clip);
            if (clip.w() <= 0.01f) continue; // behind the camera
            float ndcX = clip.x() / clip.w();
            float ndcY = clip.y() / clip.w();
            // A 1.1 bound instead of 1.0 keeps icons whose centre is just off-screen, so edge
            // icons do not pop out early.
            if (ndcX < -1.1f || ndcX > 1.1f || ndcY < -1.1f || ndcY > 1.1f) continue;

            int screenX = Math.round((ndcX * 0.5f + 0.5f) * screenW);
            // NDC y points up and screen y points down, hence the flip; e.g. ndcY 0.5 with screenH
            // 270 gives round(0.25 * 270) = 68.
            int screenY = Math.round((1f - (ndcY * 0.5f + 0.5f)) * screenH);

            // Estimate the projected pixel size by transforming the camera-up edge of the world
            // box through the same matrix.
            Vector4f edge = new Vector4f(
                rx + up.x() * ICON_WORLD_SIZE,
                ry + up.y() * ICON_WORLD_SIZE,
                rz + up.z() * ICON_WORLD_SIZE,
                1f
            );
            viewProj.transform(edge);
            float ndcSize = edge.w() > 0.01f ? Math.abs((edge.y() / edge.w()) - ndcY) : 0f;
            // Half the screen height spans one NDC unit; e.g. ndcSize 0.05 with screenH 270 gives
            // round(6.75) = 7 px, then clamped to 2..28.
            int size = Math.round(ndcSize * (screenH / 2f));
            size = Math.max(MIN_PX, Math.min(size, MAX_PX));
            int half = size / 2;

            g.blit(
                RenderPipelines.GUI_TEXTURED,
                marker.icon(),
                screenX - half,
                screenY - half,
                0,
                0,
                size,
                size,
                ICON_TEX_SIZE,
                ICON_TEX_SIZE,
                ICON_TEX_SIZE,
                ICON_TEX_SIZE,
                ARGB.color(marker.alpha(), 255, 255, 255)
            );
        }
    }
}
