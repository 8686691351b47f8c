/*
 * Armor item that resolves its worn texture once, at construction, from the set id. It then
 * returns that same location for every stack, wearer, slot, layer and inner or outer model. The
 * glow flag is only stored here, for other code to read.
 */
package com.alrotro.diving;

import com.alrotro.AlroTro;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Armor whose worn texture is textures/models/armor/&lt;set&gt;.png.
 */
public class ModelArmorItem extends ArmorItem {

    /** Armor set id; names the worn texture. */
    public final String set;
    /** Whether the set glows. */
    public final boolean glow;
    private final ResourceLocation texture;

    public ModelArmorItem(Holder<ArmorMaterial> material, ArmorItem.Type type, Item.Properties props,
                          String set, boolean glow) {
        super(material, type, props);
        this.set = set;
        this.glow = glow;
        // Built once, so getArmorTexture allocates nothing per call. For example, set "abyssal"
        // gives textures/models/armor/abyssal.png in the namespace that AlroTro.id supplies.
        this.texture = AlroTro.id("textures/models/armor/" + set + ".png");
    }

    @Override
    public ResourceLocation getArmorTexture(ItemStack stack, Entity entity,
                                            EquipmentSlot slot, ArmorMaterial.Layer layer,
                                            boolean innerModel) {
        return texture;
    }
}
