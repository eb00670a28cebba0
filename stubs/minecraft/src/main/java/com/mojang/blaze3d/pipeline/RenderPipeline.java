// Plain stand-in for the game's com.mojang.blaze3d.pipeline.RenderPipeline, written from this mod's calls.
package com.mojang.blaze3d.pipeline;

/** A named way the GUI draws; the stand-in only tells them apart by name. */
public record RenderPipeline(String name) {}
