/*
 * Runs a live server and client to test card offers and picks, the intro flow, reopening after
 * relog and respawn, day changes, the C key screen, saving and reloading, data generation,
 * boss-bar cleanup, selection rules and timer seeding. The helpers at the end read the open
 * screen, click a widget just inside its corner, render a screen into an image before clicking it,
 * and read private screen fields by reflection.
 */
package com.example.corruptioncards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardManager;
import com.example.corruptioncards.card.CardRegistry;
import com.example.corruptioncards.card.CardType;
import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;
import com.example.corruptioncards.client.ClientCardCache;
import com.example.corruptioncards.client.gui.ActiveCardsScreen;
import com.example.corruptioncards.client.gui.CardSelectionScreen;
import com.example.corruptioncards.client.gui.CorruptionIntroScreen;
import com.example.corruptioncards.event.WorldBossEvents;
import com.example.corruptioncards.network.SelectCardPacket;

import host.Host;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CardCoreTest extends GameTest {
    @Test
    void firstLoginOffersThreeCardsOfOneTypeAfterIntro() throws Exception {
        // The intro must still be closed after 59 ticks and open on the 60th.
        tick(59);
        assertNull(screen());
        tick(1);
        Screen intro = assertInstanceOf(CorruptionIntroScreen.class, screen());
        // A click straight after the intro opens is ignored, so the same screen stays.
        click(intro.renderables.getFirst());
        assertSame(intro, screen());
        AbstractWidget proceed = intro.renderables.getFirst();
        // After press waits 500 ms, the same first widget does go through, leaving a card
        // selection screen.
        BufferedImage shown = press(intro, 0);
        // The image is 854x480 for a 427x240 screen, so widget coordinates are doubled. Shifting
        // by 16 and masking with 0xFF takes the red channel; for example, 0xFFC83232 gives 200.
        assertTrue((shown.getRGB(proceed.getX() * 2, proceed.getY() * 2) >> 16 & 0xFF) > 150);
        List<CardData> cards = offered(assertInstanceOf(CardSelectionScreen.class, screen()));
        // The offer has three different ids, and all share a single type.
        assertEquals(3, cards.stream().map(CardData::id).distinct().count());
        assertEquals(1, cards.stream().map(CardData::type).distinct().count());
        assertEquals(data().getPendingCards(player.getUUID()), cards);
        // The selection names a registry card that is not in the offer, and the next tick shows
        // that nothing became active.
        PacketDistributor.sendToServer(new SelectCardPacket(CardRegistry.getAllCards().stream().filter(card -> !cards.contains(card)).findFirst().orElseThrow().id()));
        tick(1);
        assertTrue(active(data()).isEmpty());
        Screen selection = screen();
        // The screen is laid out at 427x240, matching the image size press renders, before its
        // first card is pressed.
        selection.init(Minecraft.getInstance(), 427, 240);
        press(selection, 0);
        assertTrue(selection.renderables.getFirst().getY() > 0);
        // One tick after a valid pick, the first offered card is active and the pending offer is
        // gone.
        tick(1);
        assertTrue(active(data()).contains(cards.getFirst().id()));
        assertFalse(data().hasPendingSelection(player.getUUID()));
    }

    @Test
    void pickingAddsCardAndPickingItAgainIsRefusedThenReopens() {
        tick(60);
        // The client cache starts without the card and learns it from the pick.
        assertFalse(ClientCardCache.hasLucky("lucky_find"));
        pick("lucky_find");
        assertTrue(heard(player, "Fortune favors you"));
        assertTrue(ClientCardCache.hasLucky("lucky_find"));
        assertEquals(List.of("lucky_find"), data().getActiveLuckyCards());
        screen(null);
        // A second pick of a card already held is answered with "already claimed" and leaves the
        // list as it was.
        pick("lucky_find");
        assertTrue(heard(player, "already claimed"));
        assertEquals(List.of("lucky_find"), data().getActiveLuckyCards());
        // With no screen open, the selection reopens on the ninth tick of this wait and not
        // before.
        tick(8);
        assertNull(screen());
        tick(1);
        assertInstanceOf(CardSelectionScreen.class, screen());
    }

    @Test
    void unpickedOfferReopensAfterRelogAndRespawn() {
        tick(60);
        List<CardData> offer = data().getPendingCards(player.getUUID());
        screen(null);
        // After a relog the same unpicked offer comes back, behind the intro screen, on tick 80
        // and not tick 79.
        server.getPlayerList().logout(player);
        player = Host.login(server, "Player");
        tick(79);
        assertNull(screen());
        tick(1);
        assertEquals(offer, offered(assertInstanceOf(CorruptionIntroScreen.class, screen())));
        screen(null);
        // A respawn brings the same offer back within 40 ticks.
        player = server.getPlayerList().respawn(player, false);
        tick(40);
        assertEquals(offer, offered(assertInstanceOf(CorruptionIntroScreen.class, screen())));
    }

    @Test
    void newDayClearsLuckyCardsAndOffersNewPickInEveryDimension() {
        ServerPlayer other = Host.login(server, "Other");
        // A second player is placed in the Nether to show that the daily offer is not limited to
        // the overworld.
        other.teleportTo(server.getLevel(Level.NETHER), 0.5, 64, 0.5, 0, 0);
        tick(60);
        pick("lucky_find");
        // Clearing the other player's offer lets the later check prove that the new day made a
        // fresh one.
        data().clearPendingSelection(other.getUUID());
        screen(null);
        // Within the same day, 100 more ticks bring neither a screen nor a change to the lucky
        // cards.
        tick(100);
        assertNull(screen());
        assertEquals(List.of("lucky_find"), data().getActiveLuckyCards());
        // A dayTime of 24000 is day 1, since 24000 / 24000 = 1.
        level.setDayTime(24000);
        tick(80);
        assertTrue(data().getActiveLuckyCards().isEmpty());
        assertEquals(1, data().getLastCardDay());
        assertEquals(3, offered(assertInstanceOf(CardSelectionScreen.class, screen())).size());
        assertTrue(data().hasPendingSelection(other.getUUID()));
    }

    @Test
    void cardTagSurvivesDeath() {
        CompoundTag before = player.getPersistentData().getCompound("CorruptionCards");
        assertTrue(before.getBoolean("HasSeenIntro"));
        // After a respawn the player's card tag is a new compound object that keeps HasSeenIntro
        // and LastCardDay.
        player = server.getPlayerList().respawn(player, false);
        CompoundTag after = player.getPersistentData().getCompound("CorruptionCards");
        assertTrue(after.getBoolean("HasSeenIntro"));
        assertTrue(after.contains("LastCardDay"));
        assertNotSame(before, after);
    }

    @Test
    void pressingCOpensActiveCardsScreen() throws Exception {
        pick("lucky_find");
        pick("earthquake");
        tick(2);
        assertNull(screen());
        // 67 is the key code of C, the mapping's default key.
        KeyMapping.click(67);
        tick(2);
        Screen screen = assertInstanceOf(ActiveCardsScreen.class, screen());
        // The screen keeps the two kinds apart: the lucky card lands in luckyCards and the
        // permanent card in permanentCards.
        assertEquals(List.of("lucky_find"), field(screen, "luckyCards"));
        assertEquals(List.of("earthquake"), field(screen, "permanentCards"));
    }

    @Test
    void cardsOffersAndTimersSurviveSaveAndReload() {
        // A player who has not picked keeps a pending offer, which must also come through the
        // restart.
        UUID other = Host.login(server, "Other").getUUID();
        pick("lucky_find");
        pick("earthquake");
        WorldCardData before = data();
        List<CardData> offer = before.getPendingCards(other);
        int cooldown = before.getCatastropheManager().getEarthquakeCooldown();
        server = Host.restart(server);
        level = server.overworld();
        WorldCardData after = data();
        // After the restart the data object is a new instance, so every equality below was read
        // back from the save.
        assertNotSame(before, after);
        assertEquals(List.of("lucky_find"), after.getActiveLuckyCards());
        assertEquals(List.of("earthquake"), after.getActivePermanentCards());
        assertEquals(3, offer.size());
        assertEquals(offer, after.getPendingCards(other));
        assertEquals(cooldown, after.getCatastropheManager().getEarthquakeCooldown());
        // A fresh client learns the cards in force at login
        ClientCardCache.update(List.of(), List.of());
        Host.login(server, "Player");
        tick(1);
        assertTrue(ClientCardCache.hasLucky("lucky_find"));
    }

    @Test
    void dataGenerationWritesAxeTagWithBarrel(@TempDir Path out) throws Exception {
        Host.generateData(out);
        // The axe tag is vanilla's, so it is written under the minecraft namespace and lists the
        // barrel by its full id.
        String tag = Files.readString(out.resolve("data/minecraft/tags/block/mineable/axe.json"));
        assertTrue(tag.contains("corruptioncards:explosive_barrel"));
    }

    @Test
    void worldBossBarGoesWhenBossDies() {
        WorldBossEvents.ACTIVE_BOSS_BARS.clear();
        // With a zero cooldown but no world_bosses card, two ticks leave no bar.
        data().getCatastropheManager().setWorldBossCooldown(0);
        tick(2);
        assertTrue(WorldBossEvents.ACTIVE_BOSS_BARS.isEmpty());
        pick("world_bosses");
        // Picking the card seeds a long cooldown, so it is zeroed again to spawn a boss within two
        // ticks.
        data().getCatastropheManager().setWorldBossCooldown(0);
        tick(2);
        assertEquals(1, WorldBossEvents.ACTIVE_BOSS_BARS.size());
        ServerBossEvent bar = WorldBossEvents.ACTIVE_BOSS_BARS.values().iterator().next();
        Entity boss = level.getEntity(WorldBossEvents.ACTIVE_BOSS_BARS.keySet().iterator().next());
        // The boss spawns 24 to 32 blocks from the only player, which is inside the 64-block
        // range, so the player is on the bar.
        assertTrue(bar.getPlayers().contains(player));
        ((LivingEntity) boss).hurt(level.damageSources().playerAttack(player), 1000);
        assertTrue(WorldBossEvents.ACTIVE_BOSS_BARS.isEmpty());
        assertTrue(bar.getPlayers().isEmpty());
    }

    @Test
    void selectionLeavesOutCardsInForceAndFallsBackToOtherType() {
        WorldCardData data = data();
        List<CardData> lucky = ofType(CardType.LUCKY);
        List<CardData> permanent = ofType(CardType.PERMANENT);
        // This leaves two permanent cards and lucky cards 0 to 2 not yet held.
        permanent.subList(2, permanent.size()).forEach(data::addCard);
        lucky.subList(3, lucky.size()).forEach(data::addCard);
        for (int i = 0; i < 20; i++) {
            // The draw is random, so it is repeated 20 times, and each time it must be exactly the
            // three remaining lucky cards.
            assertEquals(Set.copyOf(lucky.subList(0, 3)), Set.copyOf(CardManager.getRandomCardsForSelection(level)));
        }
        // With two cards of each type left, each offer has two cards of one type.
        data.addCard(lucky.get(2));
        for (int i = 0; i < 20; i++) {
            List<CardData> offer = CardManager.getRandomCardsForSelection(level);
            assertEquals(2, offer.size());
            assertEquals(1, offer.stream().map(CardData::type).distinct().count());
        }
        // Without a tick in between, the lucky list still holds its cards, but on the new day they
        // are offered again.
        level.setDayTime(24000);
        Set<CardData> seen = new HashSet<>();
        for (int i = 0; i < 20; i++) seen.addAll(CardManager.getRandomCardsForSelection(level));
        assertTrue(seen.stream().anyMatch(card -> data.getActiveLuckyCards().contains(card.id())));
    }

    @Test
    void addCardSeedsNewCorruptionTimerOnly() {
        WorldCardData data = data();
        CatastropheManager manager = data.getCatastropheManager();
        data.addCard(card("earthquake"));
        int cooldown = manager.getEarthquakeCooldown();
        // An earthquake's first timer lies in [6000, 36000).
        assertTrue(cooldown >= 6000 && cooldown < 36000, "earthquake " + cooldown);
        manager.setEarthquakeCooldown(5);
        data.addCard(card("the_hunt"));
        // Adding a card that is already held leaves its timer at 5 and does not list it twice.
        data.addCard(card("earthquake"));
        assertEquals(5, manager.getEarthquakeCooldown());
        // The hunt's timer is in [24000, 48000), and the world bosses' timer is in [36000, 72000).
        assertTrue(manager.getHuntCooldown() >= 24000 && manager.getHuntCooldown() < 48000);
        assertEquals(List.of("earthquake", "the_hunt"), data.getActivePermanentCards());
        data.addCard(card("world_bosses"));
        assertTrue(manager.getWorldBossCooldown() >= 36000 && manager.getWorldBossCooldown() < 72000);
    }

    private static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    private static void screen(Screen screen) {
        Minecraft.getInstance().setScreen(screen);
    }

    private static void click(AbstractWidget button) {
        // The click lands 1 pixel inside the widget's top-left corner with button 0, the left
        // button.
        screen().mouseClicked(button.getX() + 1, button.getY() + 1, 0);
    }

    private static BufferedImage press(Screen screen, int index) throws InterruptedException {
        // The 500 ms pause lets time pass before the click, which the intro test relies on for its
        // second click.
        Thread.sleep(500);
        BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
        // The image is rendered before the click, so it shows what the player saw at the moment of
        // clicking.
        screen.render(new GuiGraphics(image, 2), -1, -1, 0);
        click(screen.renderables.get(index));
        return image;
    }

    @SuppressWarnings("unchecked")
    private static List<CardData> offered(Screen screen) {
        // The intro screen keeps the offer in cardsToSelect, and the selection screen keeps it in
        // offeredCards.
        return (List<CardData>) field(screen, screen instanceof CorruptionIntroScreen ? "cardsToSelect" : "offeredCards");
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown as AssertionError so that they fail the test rather
            // than being skipped.
            throw new AssertionError(e);
        }
    }

    private static List<String> active(WorldCardData data) {
        // Lucky ids come first, then permanent ids.
        return Stream.concat(data.getActiveLuckyCards().stream(), data.getActivePermanentCards().stream()).toList();
    }

    private static List<CardData> ofType(CardType type) {
        // A mutable copy in registry order, which subList in the selection test takes slices from.
        return new ArrayList<>(CardRegistry.getAllCards().stream().filter(card -> card.type() == type).toList());
    }
}
