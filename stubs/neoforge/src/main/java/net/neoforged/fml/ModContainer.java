// Plain stand-in for NeoForge's net.neoforged.fml.ModContainer, written from this mod's calls.
package net.neoforged.fml;

/** One loaded mod: its id and version as its neoforge.mods.toml gives them. */
public class ModContainer {
    private final ModInfo modInfo;

    public ModContainer(String modId, String version) {
        this.modInfo = new ModInfo(modId, new ArtifactVersion(version));
    }

    public ModInfo getModInfo() {
        return modInfo;
    }

    public record ModInfo(String modId, ArtifactVersion version) {
        public ArtifactVersion getVersion() {
            return version;
        }
    }

    /** A version; toString gives its text, e.g. 1.0.0. */
    public record ArtifactVersion(String text) {
        @Override
        public String toString() {
            return text;
        }
    }
}
