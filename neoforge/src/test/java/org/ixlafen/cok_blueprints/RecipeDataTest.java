package org.ixlafen.cok_blueprints;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The NeoForge data run writes the recipes of the wand, the sign and the fence. */
class RecipeDataTest {

    @Test
    void dataRunWritesTheThreeRecipes(@TempDir Path dir) throws IOException {
        StandInGame.runData(dir.resolve("run"), dir.resolve("out"));
        Path recipes = dir.resolve("out/data/cok_blueprints/recipe");
        assertRecipe(recipes, "blueprint_wand", "['  G', ' P ', 'P  ']", "{G: 'minecraft:glass', P: 'minecraft:oak_planks'}", 1);
        assertRecipe(recipes, "construction_sign", "['PPP', 'PCP', ' P ']", "{P: 'minecraft:oak_planks', C: 'minecraft:chest'}", 1);
        assertRecipe(recipes, "construction_fence", "['P P', 'PPP', 'P P']", "{P: 'minecraft:oak_planks'}", 6);
    }

    /** The item's file is exactly a shaped crafting recipe with this pattern, key and count. */
    private static void assertRecipe(Path recipes, String item, String pattern, String key, int count) throws IOException {
        String expected = String.format("{type: 'minecraft:crafting_shaped', pattern: %s, key: %s, result: {id: 'cok_blueprints:%s', count: %d}}",
                pattern, key, item, count);
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(Files.readString(recipes.resolve(item + ".json"))));
    }
}
