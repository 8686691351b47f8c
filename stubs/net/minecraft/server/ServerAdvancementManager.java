// Stand-in for Minecraft's ServerAdvancementManager (host API; see README).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

// The loaded advancements by id.
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public void add(AdvancementHolder holder) { advancements.put(holder.id(), holder); }
    @Nullable public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}
