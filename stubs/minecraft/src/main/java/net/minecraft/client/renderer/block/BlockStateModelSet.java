// Plain stand-in for the game's net.minecraft.client.renderer.block.BlockStateModelSet, written from this mod's calls.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/** The block models: every block state is one unit cube on the block atlas; air has no parts. */
public class BlockStateModelSet {
    private static final BlockStateModelPart.Material BLOCK_ATLAS = new BlockStateModelPart.Material(
            new BlockStateModelPart.Sprite(Identifier.withDefaultNamespace("textures/atlas/blocks.png")));
    private static final BlockStateModel CUBE = new BlockStateModel(List.of(cube()));
    private static final BlockStateModel EMPTY = new BlockStateModel(List.of());

    public BlockStateModel get(BlockState state) {
        return state.isAir() ? EMPTY : CUBE;
    }

    private static BlockStateModelPart cube() {
        List<BakedQuad> faces = new ArrayList<>();
        for (Direction side : Direction.values()) faces.add(face(side));
        return new BlockStateModelPart(faces, BLOCK_ATLAS);
    }

    /** The side's face of the 0..1 cube: fixed on the side's axis, its four corners on the other two. */
    private static BakedQuad face(Direction side) {
        int[] step = {side.getStepX(), side.getStepY(), side.getStepZ()};
        int axis = step[0] != 0 ? 0 : step[1] != 0 ? 1 : 2;
        List<Vector3fc> corners = new ArrayList<>();
        for (int[] uv : new int[][] {{0, 0}, {0, 1}, {1, 1}, {1, 0}}) {
            float[] p = new float[3];
            p[axis] = step[axis] > 0 ? 1 : 0;
            p[(axis + 1) % 3] = uv[0];
            p[(axis + 2) % 3] = uv[1];
            corners.add(new Vector3f(p[0], p[1], p[2]));
        }
        return new BakedQuad(corners, side);
    }
}
