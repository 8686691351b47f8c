/*
 * Places a submarine entity where the player's view ray meets a block or a water source, copying
 * the stack's stored fuel and custom name onto the new hull and starting it at full hull. The
 * entity is created and checked for room on both sides, but only the server adds it to the level,
 * fires the placement game event and takes one item from the stack. The tooltip shows the same
 * stored fuel value as minutes and seconds.
 */
package com.alrotro.vehicle.sub;

import com.alrotro.registry.ModComponents;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class SubmarineItem extends Item {

    /**
     * Resolved on each use rather than at construction.
     */
    private final Supplier<? extends EntityType<? extends SubmarineEntity>> type;

    public SubmarineItem(Supplier<? extends EntityType<? extends SubmarineEntity>> type, Properties props) {
        super(props);
        this.type = type;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // SOURCE_ONLY lets the ray stop on water source blocks as well as solid blocks, so a sub
        // can be placed on open water; a miss passes so other handling can run.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.getType() != HitResult.Type.BLOCK) return InteractionResultHolder.pass(stack);

        SubmarineEntity sub = type.get().create(level);
        // When the type cannot create an entity in this level, the use fails and nothing is
        // consumed.
        if (sub == null) return InteractionResultHolder.fail(stack);
        double spawnY = hit.getLocation().y;
        // Example: a layout height of 4.0 lowers the spawn point 2.2 below the hit point.
        if (level.getFluidState(hit.getBlockPos()).isSource()) {
            // Placed on a water source: sink the hull partly below the surface.
            spawnY -= sub.layout().height() * 0.55;
        }
        sub.setPos(hit.getLocation().x, spawnY, hit.getLocation().z);
        sub.setYRot(player.getYRot());
        // A stack without the fuel component yields a sub with 0 fuel.
        sub.setFuel(stack.getOrDefault(ModComponents.FUEL.get(), 0));
        sub.setHull(sub.maxHull());
        if (stack.has(DataComponents.CUSTOM_NAME)) {
            sub.setCustomName(stack.get(DataComponents.CUSTOM_NAME));
        }
        // Checked only after position and yaw are set, since blockedAt takes both; on failure the
        // message goes to the action bar and the stack is left untouched.
        if (sub.blockedAt(sub.position(), sub.getYRot())) {
            player.displayClientMessage(Component.translatable("message.hunters_almanac.sub_no_room"), true);
            return InteractionResultHolder.fail(stack);
        }
        if (!level.isClientSide) {
            level.addFreshEntity(sub);
            level.gameEvent(player, GameEvent.ENTITY_PLACE, hit.getLocation());
            stack.consume(1, player);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> out, TooltipFlag flag) {
        // Example: 2500 stored fuel becomes 125, shown as "2:05".
        int fuel = stack.getOrDefault(ModComponents.FUEL.get(), 0) / 20;
        out.add(Component.translatable("gui.hunters_almanac.fuel", String.format("%d:%02d", fuel / 60, fuel % 60))
            .withStyle(ChatFormatting.GOLD));
        out.add(Component.translatable(getDescriptionId() + ".desc").withStyle(ChatFormatting.GRAY));
    }
}
