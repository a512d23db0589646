/*
 * Client-side controller for one looping mod music track. playSymphonyMusic silences the MUSIC
 * category and starts a FadingMusicSoundInstance unless one is already audible. startFadeOut hands
 * that instance its fade-out and forgets it. The tick handler keeps stopping vanilla music about
 * once a second while the track plays. The static activeMusicInstance is the shared state, and
 * isPlaying requires it to be set and still active in the sound manager.
 */
package com.example.corruptioncards.client;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = CorruptionCardsMod.MOD_ID, value = Dist.CLIENT)
public class ClientSoundFader {
    private static FadingMusicSoundInstance activeMusicInstance = null;

    public static boolean isPlaying() {
        return activeMusicInstance != null && Minecraft.getInstance().getSoundManager().isActive(activeMusicInstance);
    }

    public static void playSymphonyMusic() {
        // Stop vanilla music
        Minecraft mc = Minecraft.getInstance();
        mc.getSoundManager().stop(null, SoundSource.MUSIC);

        if (!isPlaying()) {
            // The track plays on RECORDS with a 0.3 target volume, so the repeated stop of the
            // MUSIC category does not cut it.
            activeMusicInstance = new FadingMusicSoundInstance(ModSounds.SYMPHONY_MUSIC.get(), SoundSource.RECORDS, 0.3f);
            mc.getSoundManager().play(activeMusicInstance);
        }
    }

    public static void startFadeOut() {
        if (activeMusicInstance != null) {
            activeMusicInstance.startFadeOut();
            // The field is cleared at once, so isPlaying turns false and a later playSymphonyMusic
            // starts a fresh instance even while this one is still fading.
            activeMusicInstance = null;
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (isPlaying()) {
            Minecraft mc = Minecraft.getInstance();
            // Suppress vanilla music every 20 ticks (1 second)
            if (mc.level != null && mc.level.getGameTime() % 20L == 0L) {
                mc.getSoundManager().stop(null, SoundSource.MUSIC);
            }
        }
    }
}
