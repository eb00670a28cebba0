// Plain stand-in for the game's net.minecraft.client.renderer.block.dispatch.BlockStateModelPart, written from this mod's calls.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

/** One piece of a block model: its quads and the material its particles (and atlas) come from. */
public record BlockStateModelPart(List<BakedQuad> quads, Material particleMaterial) {

    /** The quads facing that side; null asks for those facing no side. */
    public List<BakedQuad> getQuads(Direction side) {
        return quads.stream().filter(q -> q.direction() == side).toList();
    }

    public record Material(Sprite sprite) {}

    /** A texture region; only the atlas it lies on is read. */
    public record Sprite(Identifier atlasLocation) {}
}
