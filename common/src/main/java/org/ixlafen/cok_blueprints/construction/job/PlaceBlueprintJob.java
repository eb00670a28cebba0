/*
 * Writes a schematic into a level incrementally, spending one unit of budget per cell visited.
 * solidEntries and solidPositions are parallel lists read at the same index, and idx is reset to 0
 * at each phase change so one counter serves every phase. During the first pass, water-only cells
 * are only recorded in waterCells, alongside waterlogged ones; a later sweep over the same lists
 * places them, and the last phase schedules water ticks for everything recorded. A phase switch
 * costs no budget, so one call can cross several phases.
 */
package org.ixlafen.cok_blueprints.construction.job;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import org.ixlafen.cok_blueprints.construction.util.SchematicPlacement;
import org.ixlafen.cok_blueprints.schematic.SchematicData;

/**
 * Server-side incremental job: places a schematic one block per budget unit.
 *
 * Order of operations:
 *  1. SOLID — every non-water-only entry, with its block entity data.
 *  2. AIR — explicit air entries.
 *  3. WATER_PLACE — sweep the entries again and place the water-only ones.
 *  4. WATER_TICK — schedule a water fluid tick for every water-only and waterlogged cell.
 */
public final class PlaceBlueprintJob implements IncrementalJob {

    private enum Phase { SOLID, AIR, WATER_PLACE, WATER_TICK, DONE }

    private final ResourceKey<Level> levelKey;
    private final Rotation rotation;
    private final SchematicData schematic;
    /**
     * Read at the same index as solidPositions, which must be at least as long or the get call
     * throws.
     */
    private final List<SchematicData.BlockEntry> solidEntries;
    private final List<BlockPos> solidPositions;
    private final List<BlockPos> airPositions;
    /**
     * Filled during SOLID and read only in WATER_TICK, so ticks are scheduled after every other
     * write of the job.
     */
    private final List<BlockPos> waterCells = new ArrayList<>();

    private Phase phase = Phase.SOLID;
    private int idx = 0;

    public PlaceBlueprintJob(ResourceKey<Level> levelKey, Rotation rotation, SchematicData schematic,
                             List<SchematicData.BlockEntry> solidEntries,
                             List<BlockPos> solidPositions,
                             List<BlockPos> airPositions) {
        this.levelKey = levelKey;
        this.rotation = rotation;
        this.schematic = schematic;
        this.solidEntries = solidEntries;
        this.solidPositions = solidPositions;
        this.airPositions = airPositions;
    }

    /**
     * Counts water-only entries once, although WATER_PLACE sweeps every entry again, and leaves
     * out the tick phase; e.g. 90 entries and 10 air cells give 100.
     */
    public int totalBlocks() {
        return solidEntries.size() + airPositions.size();
    }

    @Override
    public ResourceKey<Level> levelKey() {
        return levelKey;
    }

    @Override
    public boolean isDone() {
        return phase == Phase.DONE;
    }

    @Override
    public int step(ServerLevel level, int budget) {
        int used = 0;
        while (used < budget) {
            switch (phase) {
                case SOLID -> {
                    if (idx >= solidEntries.size()) {
                        phase = Phase.AIR;
                        idx = 0;
                        // This break leaves only the switch; the while loop carries on in the new
                        // phase within the same call.
                        break;
                    }
                    SchematicData.BlockEntry entry = solidEntries.get(idx);
                    // The rotation is applied on each read and not stored, so WATER_PLACE repeats
                    // it to test the same rotated state.
                    BlockState state = entry.state().rotate(rotation);
                    BlockPos target = solidPositions.get(idx);
                    if (SchematicPlacement.isWaterOnly(state)) {
                        waterCells.add(target);
                    } else {
                        level.setBlock(target, state, Block.UPDATE_ALL);
                        if (SchematicPlacement.isWaterlogged(state)) waterCells.add(target);
                        // Block entity data is looked up by the entry's schematic coordinates, not
                        // by the rotated world target.
                        CompoundTag beNbt = schematic.getBlockEntity(entry.x(), entry.y(), entry.z());
                        if (beNbt != null && !beNbt.isEmpty()) {
                            SchematicPlacement.applyBlockEntity(level, target, beNbt);
                        }
                    }
                    idx++;
                    used++;
                }
                case AIR -> {
                    if (idx >= airPositions.size()) {
                        phase = Phase.WATER_PLACE;
                        idx = 0;
                        break;
                    }
                    level.setBlock(airPositions.get(idx), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    idx++;
                    used++;
                }
                case WATER_PLACE -> {
                    // Water-only cells are placed after all solids and air.
                    if (idx >= solidEntries.size()) {
                        phase = Phase.WATER_TICK;
                        idx = 0;
                        break;
                    }
                    // Entries that are not water-only are skipped but still cost one unit, so this
                    // sweep uses as many units as SOLID did.
                    BlockState state = solidEntries.get(idx).state().rotate(rotation);
                    if (SchematicPlacement.isWaterOnly(state)) {
                        level.setBlock(solidPositions.get(idx), state, Block.UPDATE_ALL);
                    }
                    idx++;
                    used++;
                }
                case WATER_TICK -> {
                    if (idx >= waterCells.size()) {
                        phase = Phase.DONE;
                        // Returns at once so that isDone is true right after this call.
                        return used;
                    }
                    BlockPos pos = waterCells.get(idx);
                    // Each recorded cell, placed water or waterlogged block, gets a water fluid
                    // tick after water's usual delay.
                    level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
                    idx++;
                    used++;
                }
                case DONE -> {
                    return used;
                }
            }
        }
        return used;
    }

}
