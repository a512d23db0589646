/*
 * Serves as the mod's entry point: the constructor, run once when the mod loads, attaches two
 * listeners to the mod event bus (network payload registration and data generation), hands the
 * same bus to the block and sound registries, and subscribes the mob-scaling and card-effect
 * handler classes to the game event bus. Payload registration pairs each packet type with its
 * stream codec and static handler and fixes the direction it travels. Data generation adds one
 * block tag provider. MOD_ID ties the annotation, the logger name and ServerModEvents'
 * auto-subscription to one string.
 */
package com.example.corruptioncards;

import com.example.corruptioncards.block.ModBlocks;
import com.example.corruptioncards.card.effects.BackToTheOldDaysEffect;
import com.example.corruptioncards.card.effects.BedrockSkeletonEffect;
import com.example.corruptioncards.card.effects.BoneMasterEffect;
import com.example.corruptioncards.card.effects.BountyOfTheHuntEffect;
import com.example.corruptioncards.card.effects.BrokenWeaponsEffect;
import com.example.corruptioncards.card.effects.ChainLightningEffect;
import com.example.corruptioncards.card.effects.ChickenChokeyEffect;
import com.example.corruptioncards.card.effects.CleanWorldEffect;
import com.example.corruptioncards.card.effects.ComboEffect;
import com.example.corruptioncards.card.effects.EscalationEffect;
import com.example.corruptioncards.card.effects.ExplosiveBarrelsEffect;
import com.example.corruptioncards.card.effects.FleshEaterEffect;
import com.example.corruptioncards.card.effects.FortuneBlessingEffect;
import com.example.corruptioncards.card.effects.GoldenTouchEffect;
import com.example.corruptioncards.card.effects.GreedyEarthEffect;
import com.example.corruptioncards.card.effects.InfallibleAimEffect;
import com.example.corruptioncards.card.effects.LapisEnchantingEffect;
import com.example.corruptioncards.card.effects.LuckyFindEffect;
import com.example.corruptioncards.card.effects.LuckyGambleEffect;
import com.example.corruptioncards.card.effects.LuckyKingEffect;
import com.example.corruptioncards.card.effects.MidasTouchEffect;
import com.example.corruptioncards.card.effects.MonsterChaosEffect;
import com.example.corruptioncards.card.effects.MonsterHordeEffect;
import com.example.corruptioncards.card.effects.MutationEffect;
import com.example.corruptioncards.card.effects.MysticalPotsEffect;
import com.example.corruptioncards.card.effects.NetheriteBabyEffect;
import com.example.corruptioncards.card.effects.NoiseAttractsEffect;
import com.example.corruptioncards.card.effects.RealityCrackEffect;
import com.example.corruptioncards.card.effects.ReinforcedPlatingEffect;
import com.example.corruptioncards.card.effects.SecondChanceEffect;
import com.example.corruptioncards.card.effects.SuperJumpEffect;
import com.example.corruptioncards.card.effects.SymphonyOfRuinEffect;
import com.example.corruptioncards.card.effects.VampirismEffect;
import com.example.corruptioncards.card.effects.VengeanceEffect;
import com.example.corruptioncards.card.effects.WatchersEffect;
import com.example.corruptioncards.card.effects.WindMaceZombiesEffect;
import com.example.corruptioncards.datagen.ModBlockTagProvider;
import com.example.corruptioncards.event.MobScalingHandler;
import com.example.corruptioncards.event.MobScalingNotificationHandler;
import com.example.corruptioncards.network.CheckCardStatusPacket;
import com.example.corruptioncards.network.EarthquakeShakePacket;
import com.example.corruptioncards.network.FadeOutMusicPacket;
import com.example.corruptioncards.network.PlayMusicPacket;
import com.example.corruptioncards.network.RequestActiveCardsPacket;
import com.example.corruptioncards.network.SelectCardPacket;
import com.example.corruptioncards.network.SyncActiveCardsPacket;
import com.example.corruptioncards.network.UpdateCardCachePacket;
import com.example.corruptioncards.sound.ModSounds;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The loader constructs this class because of the annotation; its value must equal the mod id
 * declared in the mod's metadata file.
 */
@Mod(CorruptionCardsMod.MOD_ID)
public class CorruptionCardsMod {
    /**
     * Used as the annotation value, the logger name and the modid of ServerModEvents' subscriber
     * annotation, so changing it changes all three at once.
     */
    public static final String MOD_ID = "corruptioncards";
    /**
     * One logger shared by the whole mod, named after MOD_ID so its output is tagged with the mod
     * id.
     */
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * The loader passes in the mod-specific event bus; lifecycle events such as payload
     * registration, data gathering and registry events fire on it, not on NeoForge.EVENT_BUS.
     */
    public CorruptionCardsMod(IEventBus modEventBus) {
        LOGGER.info("Initializing Corruption Cards for Minecraft 1.21.1");

        // The method references bind to this instance, and addListener infers the event type from
        // each method's parameter, so each method runs only for its own event.
        modEventBus.addListener(this::registerPayloads);
        modEventBus.addListener(this::gatherData);
        // Both registries must be attached here in the constructor, before the registry events
        // fire, or their blocks and sounds are never registered.
        ModBlocks.register(modEventBus);
        ModSounds.register(modEventBus);

        // Passing a Class rather than an instance subscribes only its static @SubscribeEvent
        // methods to the game bus; instance methods in these classes would be ignored.
        NeoForge.EVENT_BUS.register(MobScalingHandler.class);
        NeoForge.EVENT_BUS.register(MobScalingNotificationHandler.class);

        // Handlers for various card effects
        NeoForge.EVENT_BUS.register(BackToTheOldDaysEffect.class);
        // Each effect class is subscribed the same way, so a new effect does nothing until a line
        // is added here, unless it carries its own subscriber annotation as ServerModEvents does.
        NeoForge.EVENT_BUS.register(BoneMasterEffect.class);
        NeoForge.EVENT_BUS.register(ChainLightningEffect.class);
        NeoForge.EVENT_BUS.register(ExplosiveBarrelsEffect.class);
        NeoForge.EVENT_BUS.register(FleshEaterEffect.class);
        NeoForge.EVENT_BUS.register(GoldenTouchEffect.class);
        NeoForge.EVENT_BUS.register(GreedyEarthEffect.class);
        NeoForge.EVENT_BUS.register(LuckyFindEffect.class);
        NeoForge.EVENT_BUS.register(LuckyGambleEffect.class);
        NeoForge.EVENT_BUS.register(LuckyKingEffect.class);
        NeoForge.EVENT_BUS.register(MonsterChaosEffect.class);
        NeoForge.EVENT_BUS.register(MonsterHordeEffect.class);
        NeoForge.EVENT_BUS.register(MutationEffect.class);
        NeoForge.EVENT_BUS.register(SecondChanceEffect.class);
        NeoForge.EVENT_BUS.register(NoiseAttractsEffect.class);
        NeoForge.EVENT_BUS.register(VengeanceEffect.class);
        NeoForge.EVENT_BUS.register(ComboEffect.class);
        NeoForge.EVENT_BUS.register(WatchersEffect.class);
        NeoForge.EVENT_BUS.register(MysticalPotsEffect.class);
        NeoForge.EVENT_BUS.register(ChickenChokeyEffect.class);
        NeoForge.EVENT_BUS.register(SuperJumpEffect.class);
        NeoForge.EVENT_BUS.register(BrokenWeaponsEffect.class);
        NeoForge.EVENT_BUS.register(RealityCrackEffect.class);
        NeoForge.EVENT_BUS.register(BountyOfTheHuntEffect.class);
        NeoForge.EVENT_BUS.register(EscalationEffect.class);
        NeoForge.EVENT_BUS.register(ReinforcedPlatingEffect.class);
        NeoForge.EVENT_BUS.register(WindMaceZombiesEffect.class);
        NeoForge.EVENT_BUS.register(CleanWorldEffect.class);
        NeoForge.EVENT_BUS.register(LapisEnchantingEffect.class);
        NeoForge.EVENT_BUS.register(NetheriteBabyEffect.class);
        NeoForge.EVENT_BUS.register(InfallibleAimEffect.class);
        NeoForge.EVENT_BUS.register(BedrockSkeletonEffect.class);
        NeoForge.EVENT_BUS.register(VampirismEffect.class);
        NeoForge.EVENT_BUS.register(FortuneBlessingEffect.class);
        NeoForge.EVENT_BUS.register(SymphonyOfRuinEffect.class);
        NeoForge.EVENT_BUS.register(MidasTouchEffect.class);
    }

    /**
     * Called once on the mod bus to register every packet both sides exchange; each entry needs a
     * type, a codec that writes and reads the payload, and a handler invoked with the decoded
     * payload and its context.
     */
    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The version string is compared when a connection is negotiated, so a peer registering a
        // different version for these payloads is refused.
        final PayloadRegistrar registrar = event.registrar("1.2.0");
        
        // playToServer entries are sent by the client and handled on the server: the card choice
        // here and the active-card request below; all the other entries are playToClient, sent by
        // the server.
        registrar.playToServer(
                SelectCardPacket.TYPE,
                SelectCardPacket.STREAM_CODEC,
                (payload, context) -> SelectCardPacket.handle(payload, context)
        );

        registrar.playToClient(
                CheckCardStatusPacket.TYPE,
                CheckCardStatusPacket.STREAM_CODEC,
                (payload, context) -> CheckCardStatusPacket.handle(payload, context)
        );

        registrar.playToServer(
                RequestActiveCardsPacket.TYPE,
                RequestActiveCardsPacket.STREAM_CODEC,
                (payload, context) -> RequestActiveCardsPacket.handle(payload, context)
        );

        // The handler here is named handleData rather than handle; each lambda only forwards to
        // whatever static method its packet class provides.
        registrar.playToClient(
                EarthquakeShakePacket.TYPE,
                EarthquakeShakePacket.STREAM_CODEC,
                (payload, context) -> EarthquakeShakePacket.handleData(payload, context)
        );

        registrar.playToClient(
                UpdateCardCachePacket.TYPE,
                UpdateCardCachePacket.STREAM_CODEC,
                (payload, context) -> UpdateCardCachePacket.handle(payload, context)
        );

        registrar.playToClient(
                SyncActiveCardsPacket.TYPE,
                SyncActiveCardsPacket.STREAM_CODEC,
                (payload, context) -> SyncActiveCardsPacket.handle(payload, context)
        );

        registrar.playToClient(
                PlayMusicPacket.TYPE,
                PlayMusicPacket.STREAM_CODEC,
                (payload, context) -> PlayMusicPacket.handle(payload, context)
        );

        registrar.playToClient(
                FadeOutMusicPacket.TYPE,
                FadeOutMusicPacket.STREAM_CODEC,
                (payload, context) -> FadeOutMusicPacket.handle(payload, context)
        );
    }

    /**
     * Runs only during a data-generation run, not in normal play, and writes the generated block
     * tags into the pack output.
     */
    private void gatherData(GatherDataEvent event) {
        DataGenerator gen = event.getGenerator();
        PackOutput packOutput = gen.getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();
        ExistingFileHelper fileHelper = event.getExistingFileHelper();

        // The first argument includes the provider only when server data is requested, which is
        // where tag files belong.
        gen.addProvider(event.includeServer(), new ModBlockTagProvider(packOutput, lookupProvider, fileHelper));
    }
}
