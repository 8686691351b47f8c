package com.alrotro.item;

import com.alrotro.client.almanac.AlmanacClient;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The Hunter's Almanac: using it opens the almanac screen. */
public class AlmanacItem extends Item {

    public AlmanacItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The client class links only when this branch runs, so a server never loads it.
        if (level.isClientSide) AlmanacClient.open();
        // Success on the client and consume on the server; the stack itself is returned unchanged.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
