// Stand-in for NeoForge's DeferredSpawnEggItem (host API; see README).
package net.neoforged.neoforge.common;

import java.util.function.Supplier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;

// A spawn egg whose entity type is looked up only when needed.
public class DeferredSpawnEggItem extends Item {
    /**
     * Unlike NeoForge, this stub drops the entity type and colours.
     */
    public DeferredSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties props) {
        super(props);
    }
}
