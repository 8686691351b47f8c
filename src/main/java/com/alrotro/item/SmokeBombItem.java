/*
 * Throws a smoke bomb projectile. Both sides play the throw sound and shrink the held stack; only
 * the server builds the projectile from the held stack, aims it along the player's view and adds
 * it to the world.
 */
package com.alrotro.item;

import com.alrotro.entity.SmokeBombEntity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Throwable smoke grenade; it bursts into a smoke cloud where it lands. */
public class SmokeBombItem extends Item {

    public SmokeBombItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // No player is passed, so the server sends the sound to nearby clients, the thrower
        // included.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.5F, 0.4F);
        if (!level.isClientSide) {
            SmokeBombEntity bomb = new SmokeBombEntity(level, player);
            bomb.setItem(stack);
            // No pitch offset, launch speed 1.5 and inaccuracy 1.0.
            bomb.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
            level.addFreshEntity(bomb);
        }
        // The count drops on both sides so the client shows it at once; creative players keep
        // their item.
        if (!player.getAbilities().instabuild) stack.shrink(1);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
