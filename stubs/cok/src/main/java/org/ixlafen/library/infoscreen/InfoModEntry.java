// Plain stand-in for the companion library's org.ixlafen.library.infoscreen.InfoModEntry, written from this mod's calls.
package org.ixlafen.library.infoscreen;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** A mod's tab in the shared info screen: its id, name, icon (the stand-in's screen draws none) and page. */
public record InfoModEntry(String modId, Component displayName, Supplier<ItemStack> icon, InfoPage page) {
}
