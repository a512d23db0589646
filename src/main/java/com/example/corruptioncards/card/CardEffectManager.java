/*
 * Drives the card effects from the server's post-tick event. Each tick it derives the current day
 * from overworld time, runs the overworld-wide effect once, and then visits every level that has
 * players. For each such level it fetches that level's WorldCardData and lets it react to a day
 * change. If any lucky or permanent cards are active, it then passes the level and its data to
 * each effect's tick in a fixed order. The effects share the per-level WorldCardData, and this
 * class keeps no state of its own.
 */
package com.example.corruptioncards.card;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.card.effects.AstralAnnihilationEffect;
import com.example.corruptioncards.card.effects.ChickenChokeyEffect;
import com.example.corruptioncards.card.effects.EarthquakeEffect;
import com.example.corruptioncards.card.effects.ExplosiveBarrelsEffect;
import com.example.corruptioncards.card.effects.FallenStarEffect;
import com.example.corruptioncards.card.effects.ImmortalSilverfishEffect;
import com.example.corruptioncards.card.effects.InfestationEffect;
import com.example.corruptioncards.card.effects.LuckyKingEffect;
import com.example.corruptioncards.card.effects.MonsterHordeEffect;
import com.example.corruptioncards.card.effects.MysticMerchantEffect;
import com.example.corruptioncards.card.effects.MysticalPotsEffect;
import com.example.corruptioncards.card.effects.NetherInvasionEffect;
import com.example.corruptioncards.card.effects.SuperJumpEffect;
import com.example.corruptioncards.card.effects.SymphonyOfRuinEffect;
import com.example.corruptioncards.card.effects.TheHuntEffect;
import com.example.corruptioncards.card.effects.UnknownEffect;
import com.example.corruptioncards.card.effects.WorldBossesEffect;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = CorruptionCardsMod.MOD_ID)
public class CardEffectManager {
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Counts whole days elapsed on the overworld clock, truncated: 50000 ticks of day time
        // gives day 2. The same value is passed to every level, so all dimensions compare against
        // the overworld's day count.
        long currentDay = server.overworld().getDayTime() / 24000;

        ServerLevel overworld = server.overworld();
        WorldCardData overworldData = WorldCardData.get(overworld);

        // Ticked once per server tick on the overworld, regardless of player presence.
        SymphonyOfRuinEffect.tick(overworld, overworldData);

        for (ServerLevel level : server.getAllLevels()) {
            // A level with no players gets neither the day-change check nor any effect tick, so it
            // is not checked for a new day until a player is in it.
            if (level.players().isEmpty()) continue;

            WorldCardData data = WorldCardData.get(level);
            // Runs before the active-card check below, so the day change is processed even for
            // levels with no active cards.
            data.checkDayChange(level, currentDay);

            // Skip the per-level effects when no permanent or lucky cards are active.
            if (data.getActivePermanentCards().isEmpty() && data.getActiveLuckyCards().isEmpty()) continue;

            EarthquakeEffect.tick(level, data);
            LuckyKingEffect.tick(level, data);
            FallenStarEffect.tick(level, data);
            ExplosiveBarrelsEffect.tick(level, data);
            InfestationEffect.tick(level, data);
            MonsterHordeEffect.tick(level, data);
            TheHuntEffect.tick(level, data);
            WorldBossesEffect.tick(level, data);
            MysticMerchantEffect.tick(level, data);
            MysticalPotsEffect.tick(level, data);
            ChickenChokeyEffect.tick(level, data);
            SuperJumpEffect.tick(level, data);
            UnknownEffect.tick(level, data);
            ImmortalSilverfishEffect.tick(level, data);
            AstralAnnihilationEffect.tick(level, data);
            NetherInvasionEffect.tick(level, data);
        }
    }
}
