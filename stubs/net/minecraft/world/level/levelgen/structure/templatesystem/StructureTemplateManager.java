// Stand-in for Minecraft's StructureTemplateManager (host API; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

// Templates by id; an id never given a template gets an empty one.
public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new ConcurrentHashMap<>();

    /**
     * Never loads from files, unlike Minecraft, which tries data packs and saved structures before
     * making an empty template.
     */
    public StructureTemplate getOrCreate(ResourceLocation id) { return templates.computeIfAbsent(id, k -> new StructureTemplate()); }
    public void put(ResourceLocation id, StructureTemplate template) { templates.put(id, template); }
}
