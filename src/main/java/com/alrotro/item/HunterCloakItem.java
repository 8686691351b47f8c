/*
 * Chest-slot armor item with one fixed texture and a single dark-green tooltip line. Its
 * visibility effect comes from the living-visibility handler, which checks the chest slot for this
 * item.
 */
package com.alrotro.item;

import com.alrotro.AlroTro;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class HunterCloakItem extends ArmorItem
{
    private static final ResourceLocation TEXTURE = AlroTro.id("textures/models/armor/hunter_cloak.png");

    public HunterCloakItem(final Holder<ArmorMaterial> material, final Properties properties)
    {
        // The type is fixed to CHESTPLATE, so the item only equips in the chest slot, the slot
        // that the visibility handler reads.
        super(material, Type.CHESTPLATE, properties);
    }

    @Override
    public void appendHoverText(final ItemStack stack, final TooltipContext context,
                                final List<Component> tooltip, final TooltipFlag flag)
    {
        tooltip.add(Component.translatable("item.hunters_almanac.hunter_cloak.desc")
            .withStyle(ChatFormatting.DARK_GREEN));
    }

    @Override
    public ResourceLocation getArmorTexture(final ItemStack stack, final Entity entity,
                                            final EquipmentSlot slot, final ArmorMaterial.Layer layer,
                                            final boolean secondLayer)
    {
        // Returns the same texture for every slot, layer and second-layer pass, so the material's
        // own layers are not used.
        return TEXTURE;
    }
}
