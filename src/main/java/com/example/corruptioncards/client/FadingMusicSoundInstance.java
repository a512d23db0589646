/*
 * Looping sound with no distance attenuation that follows the player and ramps its own volume.
 * Each tick adds 0.05 until maxVolume is reached. After startFadeOut, each tick subtracts 0.05
 * until the volume hits zero, and then the sound stops itself.
 */
package com.example.corruptioncards.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class FadingMusicSoundInstance extends AbstractTickableSoundInstance {
    private final float maxVolume;
    private float currentVolume;
    private boolean isFadingOut = false;
    private boolean isFadingIn = true;

    public FadingMusicSoundInstance(SoundEvent sound, SoundSource source, float volume) {
        super(sound, source, RandomSource.create());
        this.maxVolume = volume;
        // The volume starts at 0.01. With maxVolume 0.3 the fade-in takes six ticks: 0.06, 0.11,
        // 0.16, 0.21, 0.26, then 0.31, which is clamped to 0.3.
        this.currentVolume = 0.01f;
        this.volume = this.currentVolume;
        this.looping = true;
        this.delay = 0;
        this.attenuation = SoundInstance.Attenuation.NONE; // Play everywhere for the player
    }

    public void startFadeOut() {
        this.isFadingOut = true;
        // Clearing isFadingIn lets fade-out take over even mid-fade-in, because tick checks the
        // fade-in branch first.
        this.isFadingIn = false;
    }

    @Override
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        // Keep the sound positioned at the player
        if (mc.player != null) {
            this.x = (float) mc.player.getX();
            this.y = (float) mc.player.getY();
            this.z = (float) mc.player.getZ();
        }

        if (isFadingIn) {
            currentVolume += 0.05f;
            if (currentVolume >= maxVolume) {
                currentVolume = maxVolume;
                isFadingIn = false;
            }
            this.volume = currentVolume;
        } else if (isFadingOut) {
            currentVolume -= 0.05f;
            // From 0.3 this takes about six ticks. Once the volume is at or below zero it is
            // clamped, the sound is stopped, and the return skips the final volume assignment.
            if (currentVolume <= 0.0f) {
                currentVolume = 0.0f;
                this.volume = 0.0f;
                this.stop();
                return;
            }
            this.volume = currentVolume;
        }
    }
}
