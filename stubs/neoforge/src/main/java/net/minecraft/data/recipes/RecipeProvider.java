// Plain stand-in for the game's net.minecraft.data.recipes.RecipeProvider, written from this mod's calls.
package net.minecraft.data.recipes;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** Builds recipes as JSON; its Runner writes each to data/<namespace>/recipe/<path>.json. */
public abstract class RecipeProvider {
    private final Map<Identifier, JsonObject> recipes = new LinkedHashMap<>();

    protected abstract void buildRecipes();

    /** A shaped crafting recipe making count of result; it is saved under the result's item id. */
    protected ShapedBuilder shaped(Item result, int count) {
        return new ShapedBuilder(result, count);
    }

    protected final class ShapedBuilder {
        private final Item result;
        private final int count;
        private final JsonArray pattern = new JsonArray();
        private final JsonObject key = new JsonObject();

        private ShapedBuilder(Item result, int count) {
            this.result = result;
            this.count = count;
        }

        /** One row of the grid, top first; a space is an empty cell. */
        public ShapedBuilder pattern(String row) {
            pattern.add(row);
            return this;
        }

        public ShapedBuilder define(char symbol, Item ingredient) {
            key.addProperty(String.valueOf(symbol), BuiltInRegistries.ITEM.getKey(ingredient).toString());
            return this;
        }

        /**
         * Unlike the game's recipe builder, this save checks nothing: it needs no unlock
         * criterion, does not require every pattern symbol to be defined or every key to be used,
         * and writes no advancement.
         */
        public void save() {
            Identifier id = BuiltInRegistries.ITEM.getKey(result);
            JsonObject json = new JsonObject();
            json.addProperty("type", "minecraft:crafting_shaped");
            json.add("pattern", pattern);
            json.add("key", key);
            JsonObject out = new JsonObject();
            out.addProperty("id", id.toString());
            out.addProperty("count", count);
            json.add("result", out);
            // A second recipe for the same result item silently replaces the first here, while the
            // game's recipe provider fails with a duplicate-recipe error.
            recipes.put(id, json);
        }
    }

    /** The data provider: once the registries are ready, builds the recipes and writes them. */
    public abstract static class Runner implements DataProvider {
        private final PackOutput output;
        private final CompletableFuture<HolderLookup.Provider> registries;

        protected Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            this.output = output;
            this.registries = registries;
        }

        protected abstract RecipeProvider createRecipeProvider(HolderLookup.Provider registries);

        @Override
        public CompletableFuture<?> run() {
            return registries.thenAccept(lookup -> {
                RecipeProvider provider = createRecipeProvider(lookup);
                provider.buildRecipes();
                provider.recipes.forEach((id, json) -> write(output.getOutputFolder()
                        .resolve("data/" + id.namespace() + "/recipe/" + id.path() + ".json"), json));
            });
        }

        private static void write(Path file, JsonObject json) {
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
