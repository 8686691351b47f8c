// Stand-in for Minecraft's SmithingTemplateItem (host API; see README).
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlag;

// The texts and empty-slot icons only show on screen, so only the item itself is kept.
public class SmithingTemplateItem extends Item {
    public SmithingTemplateItem(Component appliesTo, Component ingredients, Component upgradeDescription,
                                Component baseSlotDescription, Component additionsSlotDescription,
                                List<ResourceLocation> baseSlotEmptyIcons, List<ResourceLocation> additionalSlotEmptyIcons,
                                FeatureFlag... requiredFeatures) {
        // requiredFeatures is ignored; Minecraft passes it into the item's properties.
        super(new Properties());
    }
}
