// Stand-in for Minecraft's Item (host API; see README).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ItemAbility;

public class Item implements ItemLike {
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    public Item asItem() { return this; }
    int maxStackSize() { return properties.maxStackSize; }
    int maxDamage() { return properties.maxDamage; }
    Map<DataComponentType<?>, Object> components() { return properties.components; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) { }
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) { }
    /**
     * Always false here; Minecraft's Item gives true for enchanted stacks.
     */
    public boolean isFoil(ItemStack stack) { return false; }
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) { return false; }
    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }
    /**
     * There is no clamp to 0..13 here as in Minecraft, so damage outside the normal range gives
     * widths outside it.
     */
    public int getBarWidth(ItemStack stack) { return Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage()); }
    /**
     * A fixed green here; Minecraft shifts the colour from green towards red as damage grows.
     */
    public int getBarColor(ItemStack stack) { return 0x00FF00; }

    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || !ItemStack.isSameItemSameComponents(oldStack, newStack);
    }

    public boolean canPerformAction(ItemStack stack, ItemAbility ability) { return false; }
    public ItemAttributeModifiers getDefaultAttributeModifiers() { return properties.attributes; }

    // Furnace burn time (host fuel data, see Items) and the item left behind when this one is used up.
    public int getBurnTime(ItemStack stack, RecipeType<?> recipeType) { return properties.burnTime; }
    public ItemStack getCraftingRemainingItem(ItemStack stack) { return properties.craftRemainder == null ? ItemStack.EMPTY : new ItemStack(properties.craftRemainder); }

    public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) {
        return null;
    }

    // The block the player looks at within reach (4.5 blocks).
    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = player.getEyePosition();
        // Reach is fixed at 4.5 here; Minecraft uses the player's block interaction range
        // attribute.
        Vec3 end = eye.add(player.getLookAngle().scale(4.5));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, fluid, player));
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage, burnTime;
        Item craftRemainder;
        ItemAttributeModifiers attributes = ItemAttributeModifiers.EMPTY;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties stacksTo(int max) { maxStackSize = max; return this; }
        public Properties durability(int max) { maxDamage = max; maxStackSize = 1; return this; }
        /**
         * Ignored here; Minecraft stores the rarity as a component of the item.
         */
        public Properties rarity(Rarity rarity) { return this; }
        /**
         * Ignored here; Minecraft marks the item fire resistant through a component.
         */
        public Properties fireResistant() { return this; }
        public Properties craftRemainder(Item item) { craftRemainder = item; return this; }
        public Properties attributes(ItemAttributeModifiers attributes) { this.attributes = attributes; return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }

    public interface TooltipContext { }
}
