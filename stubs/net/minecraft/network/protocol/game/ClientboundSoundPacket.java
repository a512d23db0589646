// Stand-in for the game class of this name (see README).
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class ClientboundSoundPacket implements Packet<Object> {
    private final Holder<SoundEvent> sound;
    private final double x, y, z;
    private final float pitch;

    /**
     * Source, volume and seed are dropped here; the game's packet keeps and sends them.
     */
    public ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z, float volume, float pitch, long seed) {
        this.sound = sound;
        this.x = x;
        this.y = y;
        this.z = z;
        this.pitch = pitch;
    }

    public Holder<SoundEvent> getSound() { return sound; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getPitch() { return pitch; }
}
