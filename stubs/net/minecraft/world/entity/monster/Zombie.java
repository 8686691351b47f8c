// Stand-in for Minecraft's Zombie (host API; see README).
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Zombie extends Monster {
    private boolean baby;

    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.MOVEMENT_SPEED, 0.23)
                .add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.ARMOR, 2.0);
    }

    @Override public boolean isBaby() { return baby; }
    @Override public void setBaby(boolean baby) { this.baby = baby; }
    protected boolean isSunSensitive() { return true; }
    protected boolean convertsInWater() { return true; }
    // Random per-zombie bonuses scaled by regional difficulty: none without a difficulty model.
    protected void handleAttributes(float difficultyMultiplier) { }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        // In this stub jockey spawning is always off and the spawn gives nothing beyond the baby
        // flag. Minecraft's zombies may also become chicken jockeys, pick up loot and get
        // equipment at this point.
        if (spawnData == null) spawnData = new ZombieGroupData(random.nextFloat() < 0.05F, false);
        super.finalizeSpawn(level, difficulty, reason, spawnData);
        if (spawnData instanceof ZombieGroupData group && group.isBaby) setBaby(true);
        handleAttributes(0.0F);
        return spawnData;
    }

    public static class ZombieGroupData implements SpawnGroupData {
        public final boolean isBaby, canSpawnJockey;

        public ZombieGroupData(boolean isBaby, boolean canSpawnJockey) {
            this.isBaby = isBaby;
            this.canSpawnJockey = canSpawnJockey;
        }
    }
}
