/*
 * Carries one uploaded schematic file from client to server as a name, a format flag and the
 * file's raw bytes. The codec writes these in that order, with the bytes preceded by a four-byte
 * length, and reads them back in the same order. Encode and decode must stay in step, or every
 * later field is misread.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client → Server: uploads a schematic file (raw bytes) to the server.
 * The server saves the file and, if a pending operation is waiting for this schematic,
 * immediately retries the placement.
 */
public record UploadSchematicPayload(
    String name,
    boolean isLitematic,
    byte[] rawBytes
) implements CustomPacketPayload {

    public static final Type<UploadSchematicPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("cok_blueprints", "upload_schematic"));

    public static final StreamCodec<ByteBuf, UploadSchematicPayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public UploadSchematicPayload decode(ByteBuf buf) {
                var name = ByteBufCodecs.STRING_UTF8.decode(buf);
                var isLitematic = ByteBufCodecs.BOOL.decode(buf);
                int len = buf.readInt();
                // A negative length, or one larger than what remains in the buffer, is rejected
                // before the array is allocated. A bad header therefore cannot force a huge
                // allocation or a read past the packet; for example, len 1000 with 200 readable
                // bytes throws.
                if (len < 0 || len > buf.readableBytes()) {
                    throw new DecoderException("Invalid schematic data length: " + len);
                }
                byte[] bytes = new byte[len];
                buf.readBytes(bytes);
                return new UploadSchematicPayload(name, isLitematic, bytes);
            }

            @Override
            public void encode(ByteBuf buf, UploadSchematicPayload value) {
                ByteBufCodecs.STRING_UTF8.encode(buf, value.name());
                ByteBufCodecs.BOOL.encode(buf, value.isLitematic());
                buf.writeInt(value.rawBytes().length);
                buf.writeBytes(value.rawBytes());
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
