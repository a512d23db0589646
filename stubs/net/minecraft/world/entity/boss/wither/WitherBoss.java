// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.boss.wither;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster {
    private final ServerBossEvent bossEvent = new ServerBossEvent(getDisplayName(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    private int invulnerableTicks;

    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        xpReward = 50;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (invulnerableTicks > 0) invulnerableTicks--;
        bossEvent.setProgress(getHealth() / getMaxHealth());
    }

    @Override
    public boolean hurt(DamageSource source, float amount) { return invulnerableTicks <= 0 && super.hurt(source, amount); }

    public void startSeenByPlayer(ServerPlayer player) { bossEvent.addPlayer(player); }

    public void setInvulnerableTicks(int ticks) { invulnerableTicks = ticks; }
}
