// Stand-in for Minecraft's Advancement (host API; see README).
package net.minecraft.advancements;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

// An advancement file as the stand-in keeps it: its parent and the names of its criteria (all required).
public record Advancement(Optional<ResourceLocation> parent, Set<String> criteria) { }
