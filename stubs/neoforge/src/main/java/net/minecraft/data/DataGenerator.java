// Plain stand-in for the game's net.minecraft.data.DataGenerator, written from this mod's calls.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Collects the providers of one data run and runs them into its output folder. */
public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.packOutput = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    public void addProvider(DataProvider provider) {
        providers.add(provider);
    }

    /** Runs every provider in the order added and waits for each. */
    public void run() {
        for (DataProvider provider : providers) provider.run().join();
    }
}
