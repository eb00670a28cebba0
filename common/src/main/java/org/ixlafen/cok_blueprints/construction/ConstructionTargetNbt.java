/*
 * Converts construction targets to and from a CompoundTag. write stores the target's type name
 * under "type", then the fields of whichever of the three target records it is. read switches on
 * that stored name and rebuilds the matching record, filling in a fixed default for each missing
 * key. Positions are packed with BlockPos.asLong and unpacked with BlockPos.of.
 */
package org.ixlafen.cok_blueprints.construction;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.construction.target.ConstructionTarget;
import org.ixlafen.cok_blueprints.construction.target.FillTarget;
import org.ixlafen.cok_blueprints.construction.target.RestoreTarget;
import org.ixlafen.cok_blueprints.construction.target.SchematicTarget;

/** Encodes a {@link ConstructionTarget} to and from a CompoundTag. */
public final class ConstructionTargetNbt {

    private ConstructionTargetNbt() {}

    public static CompoundTag write(ConstructionTarget target) {
        CompoundTag tag = new CompoundTag();
        // The type name is written first because read picks which constructor to call from it
        // alone.
        tag.putString("type", target.type().name());
        switch (target) {
            case SchematicTarget s -> {
                tag.putString("name", s.schematicName());
                tag.putInt("rot", s.rotationIndex());
                tag.putLong("origin", s.origin().asLong());
            }
            case FillTarget f -> {
                tag.putLong("p1", f.p1().asLong());
                tag.putLong("p2", f.p2().asLong());
                tag.putString("block", f.blockName());
                // A null props value is stored as an empty string, so after a round trip the
                // target carries "" rather than null.
                tag.putString("props", f.blockStateProps() == null ? "" : f.blockStateProps());
                tag.putInt("shape", f.shapeOrdinal());
                tag.putInt("mode", f.mode());
                tag.putInt("rot", f.rotationIndex());
            }
            case RestoreTarget r -> {
                tag.putLong("min", r.min().asLong());
                tag.putLong("max", r.max().asLong());
                ListTag palette = new ListTag();
                for (BlockState st : r.palette()) {
                    // Entries are appended in palette order, so each stored index still points at
                    // the same state after reading.
                    palette.add(palette.size(), NbtUtils.writeBlockState(st));
                }
                tag.put("palette", palette);
                tag.putIntArray("indices", r.indices());
            }
            // Any other target subtype cannot be encoded and fails here instead of writing a tag
            // that read cannot rebuild.
            default -> throw new IllegalStateException("Unknown target " + target.getClass());
        }
        return tag;
    }

    public static ConstructionTarget read(CompoundTag tag) {
        // A missing "type" is read as SCHEMATIC. A name that matches no enum constant makes
        // valueOf throw IllegalArgumentException.
        String type = tag.getString("type").orElse(ConstructionTarget.Type.SCHEMATIC.name());
        return switch (ConstructionTarget.Type.valueOf(type)) {
            // Both type names rebuild a SchematicTarget from the same three keys.
            case SCHEMATIC, CLIPBOARD -> new SchematicTarget(
                    tag.getString("name").orElse(""),
                    tag.getIntOr("rot", 0),
                    BlockPos.of(tag.getLongOr("origin", 0L)));
            case FILL -> new FillTarget(
                    BlockPos.of(tag.getLongOr("p1", 0L)),
                    BlockPos.of(tag.getLongOr("p2", 0L)),
                    tag.getString("block").orElse("minecraft:stone"),
                    tag.getString("props").orElse(""),
                    tag.getIntOr("shape", 0),
                    tag.getIntOr("mode", 0),
                    tag.getIntOr("rot", 0));
            case RESTORE -> {
                BlockPos min = BlockPos.of(tag.getLongOr("min", 0L));
                BlockPos max = BlockPos.of(tag.getLongOr("max", 0L));
                ListTag paletteTag = tag.getList("palette").orElse(new ListTag());
                // The array always has at least one slot. A stored palette of 3 entries gives
                // length 3; an empty one gives length 1, which is filled with air below.
                BlockState[] palette = new BlockState[Math.max(1, paletteTag.size())];
                BlockState air = Blocks.AIR.defaultBlockState();
                for (int i = 0; i < paletteTag.size(); i++) {
                    // An entry that is not a compound, or that fails to parse as a block state,
                    // becomes air, so later entries keep their positions.
                    palette[i] = paletteTag.getCompound(i)
                            .flatMap(c -> BlockState.CODEC.parse(NbtOps.INSTANCE, c).result())
                            .orElse(air);
                }
                if (paletteTag.isEmpty()) palette[0] = air;
                // Missing indices are read as an empty array.
                int[] indices = tag.getIntArray("indices").orElse(new int[0]);
                yield new RestoreTarget(min, max, palette, indices);
            }
        };
    }
}
