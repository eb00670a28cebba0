// Plain stand-in for the game's net.minecraft.data.PackOutput, written from this mod's calls.
package net.minecraft.data;

import java.nio.file.Path;

/** The folder generated data goes to, laid out as a pack (data/<namespace>/...). */
public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }
}
