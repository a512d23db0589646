// Stand-in for the game class of this name (see README).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    /**
     * Length is a four-byte int here, not the game's VarInt, with no length limit.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((b, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        b.writeInt(bytes.length);
        b.writeBytes(bytes);
    }, b -> b.readCharSequence(b.readInt(), StandardCharsets.UTF_8).toString());

    /**
     * Ids are written as four-byte ints, not VarInts.
     */
    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> lookup, ToIntFunction<T> getter) {
        return StreamCodec.of((b, v) -> b.writeInt(getter.applyAsInt(v)), b -> lookup.apply(b.readInt()));
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((b, list) -> {
            b.writeInt(list.size());
            for (V value : list) codec.encode(b, value);
        }, b -> {
            int size = b.readInt();
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(codec.decode(b));
            return list;
        });
    }
}
