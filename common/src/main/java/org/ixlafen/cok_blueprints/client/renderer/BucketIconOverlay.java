package org.ixlafen.cok_blueprints.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Frame-local queue of world-anchored icons. The ghost renderer registers markers here each frame
 * and {@link BucketIconOverlayRenderer} draws them on the screen.
 */
public final class BucketIconOverlay {
    public record Marker(double x, double y, double z, Identifier icon, int alpha) {}

    private static final List<Marker> MARKERS = new ArrayList<>();

    private BucketIconOverlay() {}

    /**
     * Must run before the frame's first add; otherwise markers pile up from earlier frames.
     */
    public static void beginFrame() {
        MARKERS.clear();
    }

    public static void add(double x, double y, double z, Identifier icon, int alpha) {
        MARKERS.add(new Marker(x, y, z, icon, alpha));
    }

    /**
     * This is the live list, not a copy. It is emptied by the next beginFrame.
     */
    public static List<Marker> markers() {
        return MARKERS;
    }
}
