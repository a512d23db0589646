// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<?> brain = new Brain<>();
    private ItemStack useItem = ItemStack.EMPTY;
    private float health, lastHurt;
    public int invulnerableTime, deathTime;
    protected boolean dead;
    private Player lastHurtByPlayer;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Holder<Attribute> a : List.of(Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS,
                Attributes.SCALE, Attributes.FOLLOW_RANGE, Attributes.ATTACK_SPEED)) attributes.put(a, new AttributeInstance(a));
        if (type.attack >= 0) attributes.put(Attributes.ATTACK_DAMAGE, new AttributeInstance(Attributes.ATTACK_DAMAGE));
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(type.health);
        if (type.attack >= 0) getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(type.attack);
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    /**
     * No heal event is posted here, unlike NeoForge's own heal.
     */
    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0; }

    public boolean isInvulnerableTo(DamageSource source) { return isInvulnerable(); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || isRemoved() || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, new DamageContainer(source, amount)));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt;
            lastHurt = amount;
            amount = extra;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
        }
        if (source.getEntity() instanceof Player player) lastHurtByPlayer = player;
        // Health drops by the raw amount, since armor, resistance and absorption, which the game
        // applies, are skipped here.
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled() || isRemoved() || dead) return;
        dead = true;
        if (level instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // A player hit at any time before death counts as recent here, while the game only counts
        // one within a limited number of ticks; loot comes from the type's single item instead of
        // a loot table.
        boolean recentlyHit = lastHurtByPlayer != null;
        List<ItemEntity> drops = new ArrayList<>();
        if (getType().loot != null) drops.add(new ItemEntity(level, getX(), getY(), getZ(), new ItemStack(getType().loot)));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            float chance = getEquipmentDropChance(slot);
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty() && (recentlyHit || chance > 1) && getRandom().nextFloat() < chance) {
                drops.add(new ItemEntity(level, getX(), getY(), getZ(), stack.copy()));
            }
        }
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit)).isCanceled()) drops.forEach(level::addFreshEntity);
        if (recentlyHit) {
            LivingExperienceDropEvent xp = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, lastHurtByPlayer, getBaseExperienceReward()));
            if (!xp.isCanceled()) ExperienceOrb.award(level, position(), xp.getDroppedExperience());
        }
    }

    protected float getEquipmentDropChance(EquipmentSlot slot) { return 0; }

    protected int getBaseExperienceReward() { return 0; }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        activeEffects.values().removeIf(effect -> !effect.tick());
        if (!isDeadOrDying()) aiStep();
        else if (++deathTime >= 20 && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    public void aiStep() {}

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier() || old.getAmplifier() == effect.getAmplifier()
                && (old.getDuration() == -1 || effect.getDuration() != -1 && old.getDuration() >= effect.getDuration()))) return false;
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    public void startUsingItem(InteractionHand hand) { useItem = getItemInHand(hand); }

    public void stopUsingItem() { useItem = ItemStack.EMPTY; }

    public Brain<?> getBrain() { return brain; }

    public boolean hasLineOfSight(Entity entity) {
        if (entity.level() != level) return false;
        Vec3 from = getEyePosition(), step = entity.getEyePosition().subtract(from);
        double length = step.length();
        if (length > 128) return false;
        // Sampling every quarter block can step past corners that the game's ray clip against
        // block colliders would catch.
        for (double d = 0; d < length; d += 0.25) {
            BlockPos pos = BlockPos.containing(from.x + step.x * d / length, from.y + step.y * d / length, from.z + step.z * d / length);
            if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) return false;
        }
        return true;
    }

    public double getVisibilityPercent(Entity lookingEntity) {
        // Only sneaking lowers the base value here; the game also weighs invisibility, armor
        // coverage and certain worn mob heads.
        return NeoForge.EVENT_BUS.post(new LivingEvent.LivingVisibilityEvent(this, lookingEntity, isShiftKeyDown() ? 0.8 : 1.0)).getVisibilityModifier();
    }
}
