// Stand-in for the game class of this name (see README).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitleTextPacket(Component text) implements Packet<Object> {}
