// Plain stand-in for Fabric API's net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab, written from this mod's calls.
package net.fabricmc.fabric.api.creativetab.v1;

import net.minecraft.world.item.CreativeModeTab;

public final class FabricCreativeModeTab {
    private FabricCreativeModeTab() {
    }

    /** A builder for a mod's own tab. */
    public static CreativeModeTab.Builder builder() {
        return CreativeModeTab.builder();
    }
}
