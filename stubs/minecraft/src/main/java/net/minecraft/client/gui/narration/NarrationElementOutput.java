// Plain stand-in for the game's net.minecraft.client.gui.narration.NarrationElementOutput, written from this mod's calls.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

/** Takes what a narrator would read out for a widget. */
public interface NarrationElementOutput {
    void add(Component text);
}
