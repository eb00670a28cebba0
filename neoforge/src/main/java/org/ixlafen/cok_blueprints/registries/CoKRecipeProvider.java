package org.ixlafen.cok_blueprints.registries;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.world.level.block.Blocks;

/**
 * Crafting recipes for the wand, the construction sign and the construction fence. Used only by
 * data generation, after the items are registered.
 */
public final class CoKRecipeProvider extends RecipeProvider {

    @Override
    protected void buildRecipes() {
        // A plank handle with a glass tip.
        shaped(CoKItems.BLUEPRINT_WAND.get(), 1)
                .pattern("  G")
                .pattern(" P ")
                .pattern("P  ")
                .define('G', Blocks.GLASS.asItem())
                .define('P', Blocks.OAK_PLANKS.asItem())
                .save();
        // A plank board around a chest, since the sign also stores the site's materials.
        shaped(CoKItems.CONSTRUCTION_SIGN_ITEM.get(), 1)
                .pattern("PPP")
                .pattern("PCP")
                .pattern(" P ")
                .define('P', Blocks.OAK_PLANKS.asItem())
                .define('C', Blocks.CHEST.asItem())
                .save();
        // Two posts joined by a rail; the ring needs many, so one craft makes six.
        shaped(CoKItems.CONSTRUCTION_FENCE_ITEM.get(), 6)
                .pattern("P P")
                .pattern("PPP")
                .pattern("P P")
                .define('P', Blocks.OAK_PLANKS.asItem())
                .save();
    }

    /**
     * The data provider added by CoKBlueprintsNeoForge.gatherData; it builds the recipes once the
     * lookup provider is ready.
     */
    public static final class Runner extends RecipeProvider.Runner {
        public Runner(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> lookupProvider) {
            super(packOutput, lookupProvider);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries) {
            return new CoKRecipeProvider();
        }
    }
}
