/*
 * Declares the block entity types and queues them on one deferred register, which register()
 * submits to the platform.
 */
package org.ixlafen.cok_blueprints.registries;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.ixlafen.cok_blueprints.block.ConstructionSignBlockEntity;
import org.ixlafen.cok_blueprints.platform.registry.CoKDeferredRegister;
import org.ixlafen.cok_blueprints.platform.registry.CoKRegistryObject;

public final class CoKBlockEntities {
    public static final CoKDeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            CoKDeferredRegister.create("cok_blueprints", Registries.BLOCK_ENTITY_TYPE);

    /**
     * The supplier calls CoKBlocks.CONSTRUCTION_SIGN.get(), so the sign block must already be
     * bound when this runs, otherwise get throws IllegalStateException; the set lists the only
     * blocks this type accepts.
     */
    public static final CoKRegistryObject<BlockEntityType<ConstructionSignBlockEntity>> CONSTRUCTION_SIGN =
            BLOCK_ENTITIES.register("construction_sign", () -> new BlockEntityType<>(
                    ConstructionSignBlockEntity::new, Set.of(CoKBlocks.CONSTRUCTION_SIGN.get())));

    private CoKBlockEntities() {
    }

    public static void register() {
        BLOCK_ENTITIES.register();
    }
}
