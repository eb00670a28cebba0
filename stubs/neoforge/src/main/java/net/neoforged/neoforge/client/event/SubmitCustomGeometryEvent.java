// Plain stand-in for NeoForge's net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent, written from this mod's calls.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.neoforged.bus.api.Event;

/** Posted on the game bus during each world render, for mods to submit their own geometry. */
public class SubmitCustomGeometryEvent extends Event {
    private final PoseStack poseStack;
    private final SubmitNodeCollector submitNodeCollector;
    private final LevelRenderState levelRenderState;

    public SubmitCustomGeometryEvent(PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
                                     LevelRenderState levelRenderState) {
        this.poseStack = poseStack;
        this.submitNodeCollector = submitNodeCollector;
        this.levelRenderState = levelRenderState;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public SubmitNodeCollector getSubmitNodeCollector() {
        return submitNodeCollector;
    }

    public LevelRenderState getLevelRenderState() {
        return levelRenderState;
    }
}
