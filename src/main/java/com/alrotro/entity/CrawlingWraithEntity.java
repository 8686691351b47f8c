/*
 * Melee monster: the attribute builder sets its stats for registration, and its goals keep it
 * afloat, chase and strike a target, wander away from water and look about. Targets come first
 * from whatever hurt it, otherwise from the nearest player it can see.
 */
package com.alrotro.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Starstained crawler; at 0.7 blocks tall it follows through one-block gaps. It attacks in melee,
 * and the model animates the swing from attackTime.
 */
public class CrawlingWraithEntity extends Monster {

    public CrawlingWraithEntity(EntityType<? extends CrawlingWraithEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Stats: 18 health, 4 attack damage, 0.28 base speed and a 24-block follow range.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 18.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence when goals compete, so floating at 0 wins over attacking
        // at 2 while it is in water.
        goalSelector.addGoal(0, new FloatGoal(this));
        // Speed factor 1.0 over base; false means it does not keep repathing toward a target it
        // cannot see.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Revenge at 1 can take over from the player search at 2, so whatever last hurt it is
        // chased first.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // true requires the player to be in line of sight before it is chosen.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
}
