/*
 * Registers the mod's custom sound events through a deferred register and exposes one music track
 * holder, which resolves only after register has been called.
 */
package com.example.corruptioncards.sound;

import com.example.corruptioncards.CorruptionCardsMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, CorruptionCardsMod.MOD_ID);

    /**
     * Variable range means the hearing distance scales with playback volume; the event id reuses
     * the registry name.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SYMPHONY_MUSIC = SOUND_EVENTS.register("symphony_of_ruin_theme",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CorruptionCardsMod.MOD_ID, "symphony_of_ruin_theme")));

    public static void register(IEventBus eventBus) {
        // Must run on the mod event bus before registration events fire, or the holder stays
        // unbound.
        SOUND_EVENTS.register(eventBus);
    }
}
