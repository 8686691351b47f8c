// Stand-in for Minecraft's VehicleEntity (host API; see README).
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

// A breakable vehicle: hits shake it and add damage (10 per point); past 40 it breaks and drops its
// item; a creative player's hit removes it without drops.
public abstract class VehicleEntity extends Entity {
    private int hurtTime, hurtDir = 1;
    private float damage;

    protected VehicleEntity(EntityType<?> type, Level level) { super(type, level); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved()) return true;
        if (isInvulnerableTo(source)) return false;
        setHurtDir(-getHurtDir());
        setHurtTime(10);
        markHurt();
        setDamage(getDamage() + amount * 10.0F);
        if (source.getEntity() instanceof Player p && p.getAbilities().instabuild) discard();
        else if (getDamage() > 40.0F) destroy(getDropItem());
        return true;
    }

    public void destroy(Item item) {
        kill();
        // The drop does not carry the vehicle's custom name, unlike Minecraft.
        if (level().getGameRules().getBoolean(GameRules.RULE_DOENTITYDROPS)) spawnAtLocation(new ItemStack(item));
    }

    protected abstract Item getDropItem();

    public int getHurtTime() { return hurtTime; }
    public void setHurtTime(int time) { hurtTime = time; }
    public int getHurtDir() { return hurtDir; }
    public void setHurtDir(int dir) { hurtDir = dir; }
    public float getDamage() { return damage; }
    public void setDamage(float damage) { this.damage = damage; }
}
