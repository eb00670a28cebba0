// Plain stand-in for the game's net.minecraft.network.RegistryFriendlyByteBuf, written from this mod's calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

/** The buffer handed to codecs that ask for registry access; it reads and writes through the source. */
public class RegistryFriendlyByteBuf extends WrappedByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
