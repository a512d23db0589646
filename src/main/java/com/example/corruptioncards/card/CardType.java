/*
 * Two kinds of card, sent over the network by ordinal, so reordering the constants changes what
 * each wire number means.
 */
package com.example.corruptioncards.card;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum CardType {
    LUCKY,
    PERMANENT;

    public static final StreamCodec<ByteBuf, CardType> STREAM_CODEC = ByteBufCodecs.idMapper(i -> values()[i], CardType::ordinal);
}
