// Plain stand-in for the game's net.minecraft.client.resources.model.geometry.BakedQuad, written from this mod's calls.
package net.minecraft.client.resources.model.geometry;

import java.util.List;

import net.minecraft.core.Direction;

import org.joml.Vector3fc;

/** One face of a model: four corners in block space (0..1) and the side it faces. */
public record BakedQuad(List<Vector3fc> positions, Direction direction) {}
