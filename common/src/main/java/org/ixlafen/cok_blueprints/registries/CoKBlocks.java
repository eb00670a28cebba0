/*
 * Declares the mod's blocks as suppliers on one deferred register; no block is constructed until
 * the platform runs the suppliers after register() submits them.
 */
package org.ixlafen.cok_blueprints.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import org.ixlafen.cok_blueprints.block.ConstructionFenceBlock;
import org.ixlafen.cok_blueprints.block.ConstructionSignBlock;
import org.ixlafen.cok_blueprints.platform.registry.CoKDeferredRegister;
import org.ixlafen.cok_blueprints.platform.registry.CoKRegistryObject;

public final class CoKBlocks {
    public static final CoKDeferredRegister<Block> BLOCKS =
            CoKDeferredRegister.create("cok_blueprints", Registries.BLOCK);

    /**
     * Builds the block's registry key in the cok_blueprints namespace; the path passed here
     * matches the name given to BLOCKS.register, so the properties carry the same id the block is
     * stored under.
     */
    private static ResourceKey<Block> id(String name) {
        return ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("cok_blueprints", name));
    }

    public static final CoKRegistryObject<ConstructionSignBlock> CONSTRUCTION_SIGN =
            BLOCKS.register("construction_sign", () -> new ConstructionSignBlock(BlockBehaviour.Properties.of()
                    .setId(id("construction_sign"))
                    .mapColor(MapColor.WOOD)
                    .strength(-1.0F, 3_600_000.0F)
                    .sound(SoundType.WOOD)
                    .noOcclusion()));

    public static final CoKRegistryObject<ConstructionFenceBlock> CONSTRUCTION_FENCE =
            BLOCKS.register("construction_fence", () -> new ConstructionFenceBlock(BlockBehaviour.Properties.of()
                    .setId(id("construction_fence"))
                    .mapColor(MapColor.WOOD)
                    .strength(1.5F)
                    .sound(SoundType.WOOD)
                    .noOcclusion()));

    private CoKBlocks() {
    }

    public static void register() {
        BLOCKS.register();
    }
}
