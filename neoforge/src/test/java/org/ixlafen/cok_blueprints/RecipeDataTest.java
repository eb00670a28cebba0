package org.ixlafen.cok_blueprints;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** J34: the NeoForge data run writes the recipes of the wand, the sign and the fence. */
class RecipeDataTest {

    @Test
    void dataRunWritesTheThreeRecipes(@TempDir Path dir) throws IOException {
        StandInGame.runData(dir.resolve("run"), dir.resolve("out"));
        Path recipes = dir.resolve("out/data/cok_blueprints/recipe");
        for (String item : new String[] {"blueprint_wand", "construction_sign", "construction_fence"}) {
            String json = Files.readString(recipes.resolve(item + ".json"));
            assertTrue(json.contains("\"cok_blueprints:" + item + "\""), json);
        }
    }
}
