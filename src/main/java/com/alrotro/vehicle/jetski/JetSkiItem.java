/*
 * Places a jet ski where the player's view hits a block or fluid, copying colour, fuel and custom
 * name from the stack onto the entity, and shows colour and remaining run time in the tooltip.
 */
package com.alrotro.vehicle.jetski;

import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModVehicles;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class JetSkiItem extends Item {

    public JetSkiItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Fluid.ANY lets a water surface count as the hit, so the ski can be placed on open water.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.ANY);
        if (hit.getType() != HitResult.Type.BLOCK) return InteractionResultHolder.pass(stack);

        JetSkiEntity ski = new JetSkiEntity(ModVehicles.JET_SKI.get(), level);
        ski.setPos(hit.getLocation().x, hit.getLocation().y, hit.getLocation().z);
        // The ski faces the same way as the player.
        ski.setYRot(player.getYRot());
        ski.setColor(stack.getOrDefault(DataComponents.BASE_COLOR, DyeColor.GRAY));
        // Stacks without the component start empty, and setFuel clamps anything above CAPACITY.
        ski.setFuel(stack.getOrDefault(ModComponents.FUEL.get(), 0));
        if (stack.has(DataComponents.CUSTOM_NAME)) ski.setCustomName(stack.get(DataComponents.CUSTOM_NAME));
        // If the box is blocked, both sides fail and nothing is spawned or consumed.
        if (!level.noCollision(ski, ski.getBoundingBox())) return InteractionResultHolder.fail(stack);
        // Only the server spawns the entity and uses up the item; the client just reports success.
        if (!level.isClientSide) {
            level.addFreshEntity(ski);
            level.gameEvent(player, GameEvent.ENTITY_PLACE, hit.getLocation());
            stack.consume(1, player);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("color.minecraft." + stack.getOrDefault(DataComponents.BASE_COLOR, DyeColor.GRAY).getName())
            .withStyle(ChatFormatting.GRAY));
        // Fuel in ticks divided by 20 is seconds, so 36,000 shows as 30:00 and 1,234 (61 s) as
        // 1:01.
        int fuel = stack.getOrDefault(ModComponents.FUEL.get(), 0) / 20;
        tooltip.add(Component.translatable("gui.hunters_almanac.fuel", String.format("%d:%02d", fuel / 60, fuel % 60)).withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("item.hunters_almanac.jet_ski.hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}
