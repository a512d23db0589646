// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> ZOMBIE = mob(Zombie::new, "zombie", 0.6f, 1.95f, 20, 3, Items.ROTTEN_FLESH);
    public static final EntityType<Husk> HUSK = mob(Husk::new, "husk", 0.6f, 1.95f, 20, 3, Items.ROTTEN_FLESH);
    public static final EntityType<Drowned> DROWNED = mob(Drowned::new, "drowned", 0.6f, 1.95f, 20, 3, Items.ROTTEN_FLESH);
    public static final EntityType<Zombie> ZOMBIE_VILLAGER = mob(Zombie::new, "zombie_villager", 0.6f, 1.95f, 20, 3, Items.ROTTEN_FLESH);
    public static final EntityType<ZombifiedPiglin> ZOMBIFIED_PIGLIN = mob(ZombifiedPiglin::new, "zombified_piglin", 0.6f, 1.95f, 20, 5, Items.GOLD_NUGGET);
    public static final EntityType<Skeleton> SKELETON = mob(Skeleton::new, "skeleton", 0.6f, 1.99f, 20, 2, Items.BONE);
    public static final EntityType<AbstractSkeleton> STRAY = mob((t, l) -> new AbstractSkeleton(t, l) {}, "stray", 0.6f, 1.99f, 20, 2, Items.BONE);
    public static final EntityType<AbstractSkeleton> BOGGED = mob((t, l) -> new AbstractSkeleton(t, l) {}, "bogged", 0.6f, 1.99f, 16, 2, Items.BONE);
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = mob(WitherSkeleton::new, "wither_skeleton", 0.7f, 2.4f, 20, 4, Items.BONE);
    public static final EntityType<Creeper> CREEPER = mob(Creeper::new, "creeper", 0.6f, 1.7f, 20, 2, Items.GUNPOWDER);
    public static final EntityType<Spider> SPIDER = mob(Spider::new, "spider", 1.4f, 0.9f, 16, 2, Items.STRING);
    public static final EntityType<CaveSpider> CAVE_SPIDER = mob(CaveSpider::new, "cave_spider", 0.7f, 0.5f, 12, 2, Items.STRING);
    public static final EntityType<Silverfish> SILVERFISH = mob(Silverfish::new, "silverfish", 0.4f, 0.3f, 8, 1, null);
    public static final EntityType<EnderMan> ENDERMAN = mob(EnderMan::new, "enderman", 0.6f, 2.9f, 40, 7, Items.ENDER_PEARL);
    public static final EntityType<Blaze> BLAZE = mob(Blaze::new, "blaze", 0.6f, 1.8f, 20, 6, Items.BLAZE_ROD);
    public static final EntityType<Phantom> PHANTOM = mob(Phantom::new, "phantom", 0.9f, 0.5f, 20, 6, Items.PHANTOM_MEMBRANE);
    public static final EntityType<Piglin> PIGLIN = mob(Piglin::new, "piglin", 0.6f, 1.95f, 16, 5, null);
    public static final EntityType<AbstractPiglin> PIGLIN_BRUTE = mob((t, l) -> new AbstractPiglin(t, l) {}, "piglin_brute", 0.6f, 1.95f, 50, 7, null);
    public static final EntityType<Monster> ZOGLIN = monster("zoglin", 1.4f, 1.4f, 40, 6);
    public static final EntityType<Monster> PILLAGER = monster("pillager", 0.6f, 1.95f, 24, 5);
    public static final EntityType<Monster> VINDICATOR = monster("vindicator", 0.6f, 1.95f, 24, 5);
    public static final EntityType<Monster> EVOKER = monster("evoker", 0.6f, 1.95f, 24, 2);
    public static final EntityType<Monster> ILLUSIONER = monster("illusioner", 0.6f, 1.95f, 32, 2);
    public static final EntityType<Monster> WITCH = monster("witch", 0.6f, 1.95f, 26, 2);
    public static final EntityType<Monster> RAVAGER = monster("ravager", 1.95f, 2.2f, 100, 12);
    public static final EntityType<Monster> BREEZE = monster("breeze", 0.6f, 1.77f, 30, 2);
    public static final EntityType<Mob> SLIME = mob((t, l) -> new Mob(t, l) {}, "slime", 2.04f, 2.04f, 16, -1, null);
    public static final EntityType<Mob> MAGMA_CUBE = mob((t, l) -> new Mob(t, l) {}, "magma_cube", 2.04f, 2.04f, 16, -1, null);
    public static final EntityType<Mob> GHAST = mob((t, l) -> new Mob(t, l) {}, "ghast", 4.0f, 4.0f, 10, -1, null);
    public static final EntityType<WitherBoss> WITHER = mob(WitherBoss::new, "wither", 0.9f, 3.5f, 300, 2, Items.NETHER_STAR);
    public static final EntityType<EnderDragon> ENDER_DRAGON = mob(EnderDragon::new, "ender_dragon", 16.0f, 8.0f, 200, -1, null);
    public static final EntityType<Rabbit> RABBIT = mob(Rabbit::new, "rabbit", 0.4f, 0.5f, 3, 3, null);
    public static final EntityType<Chicken> CHICKEN = mob(Chicken::new, "chicken", 0.4f, 0.7f, 4, -1, Items.CHICKEN);
    public static final EntityType<Villager> VILLAGER = mob(Villager::new, "villager", 0.6f, 1.95f, 20, -1, null);
    public static final EntityType<WanderingTrader> WANDERING_TRADER = mob(WanderingTrader::new, "wandering_trader", 0.6f, 1.95f, 20, -1, null);
    public static final EntityType<Player> PLAYER = mob(null, "player", 0.6f, 1.8f, 20, 1, null);
    public static final EntityType<ItemEntity> ITEM = of((t, l) -> new ItemEntity(l, 0, 0, 0, ItemStack.EMPTY), "item", 0.25f, 0.25f);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = of((t, l) -> new ExperienceOrb(l, 0, 0, 0, 0), "experience_orb", 0.5f, 0.5f);
    public static final EntityType<Arrow> ARROW = of(Arrow::new, "arrow", 0.5f, 0.5f);
    public static final EntityType<WitherSkull> WITHER_SKULL = of(WitherSkull::new, "wither_skull", 0.3125f, 0.3125f);
    public static final EntityType<FishingHook> FISHING_BOBBER = of(FishingHook::new, "fishing_bobber", 0.25f, 0.25f);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = of(LightningBolt::new, "lightning_bolt", 0.0f, 0.0f);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = of(null, "falling_block", 0.98f, 0.98f);

    private final EntityFactory<T> factory;
    private final String id;
    /**
     * Health, attack damage and a single loot item are kept on the type only in this stub; the
     * game takes them from attribute suppliers and loot tables. An attack below zero means the
     * living entity gets no attack-damage attribute.
     */
    final float width, height, health;
    final double attack;
    final Item loot;

    private EntityType(EntityFactory<T> factory, String id, float width, float height, float health, double attack, Item loot) {
        this.factory = factory;
        this.id = id;
        this.width = width;
        this.height = height;
        this.health = health;
        this.attack = attack;
        this.loot = loot;
    }

    private static <T extends Entity> EntityType<T> of(EntityFactory<T> factory, String id, float width, float height) {
        return new EntityType<>(factory, id, width, height, 0, -1, null);
    }

    private static <T extends Entity> EntityType<T> mob(EntityFactory<T> factory, String id, float width, float height, float health, double attack, Item loot) {
        return new EntityType<>(factory, id, width, height, health, attack, loot);
    }

    private static EntityType<Monster> monster(String id, float width, float height, float health, double attack) {
        return mob((t, l) -> new Monster(t, l) {}, id, width, height, health, attack, null);
    }

    /**
     * A null factory, as given for the player and falling-block types, makes this throw here,
     * whereas the game's empty factories return null.
     */
    public T create(Level level) { return factory.create(this, level); }

    /**
     * This builds a literal title-cased name from the id, for example zombie_villager becomes
     * Zombie Villager, while the game returns a translatable component keyed by the type.
     */
    public Component getDescription() {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return Component.literal(name.toString());
    }

    public String toString() { return "minecraft:" + id; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
