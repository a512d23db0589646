// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    public Player(Level level, String name, UUID uuid) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public Abilities getAbilities() { return abilities; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    /**
     * Reads the instabuild flag; in the game, creative is decided by the game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }

    @Override
    public boolean isInvulnerableTo(DamageSource source) { return abilities.invulnerable || super.isInvulnerableTo(source); }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
