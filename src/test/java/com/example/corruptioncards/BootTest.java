/*
 * Boots the host and checks that mixin-applied behaviour is present: a new piglin reports that it
 * is not converting, and the creeper accessor returns the same object as DATA_IS_POWERED read by
 * reflection. It then logs a player in and, after 80 ticks, expects the intro screen to be open on
 * the client.
 */
package com.example.corruptioncards;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.corruptioncards.client.gui.CorruptionIntroScreen;
import com.example.corruptioncards.mixin.CreeperAccessor;

import host.Host;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;

import org.junit.jupiter.api.Test;

class BootTest {
    @Test
    void bootAppliesMixinsLogsInAndOpensIntro() throws Exception {
        MinecraftServer server = Host.boot();
        assertFalse(EntityType.PIGLIN.create(server.overworld()).isConverting());
        // setAccessible is needed because the field is private; assertSame then compares object
        // identity, not equality.
        Field powered = Creeper.class.getDeclaredField("DATA_IS_POWERED");
        powered.setAccessible(true);
        assertSame(powered.get(null), CreeperAccessor.corruptioncards$getDataIsPowered());

        ServerPlayer player = Host.login(server, "Player");
        assertTrue(server.getPlayerList().getPlayers().contains(player));
        // 80 ticks leaves room past the 60-tick delay before the first offer that CardCoreTest
        // observes.
        Host.run(server, 80);
        assertInstanceOf(CorruptionIntroScreen.class, Minecraft.getInstance().screen);
    }
}
