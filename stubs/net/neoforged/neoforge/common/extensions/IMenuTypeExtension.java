// Stand-in for NeoForge's IMenuTypeExtension (host API; see README).
package net.neoforged.neoforge.common.extensions;

public interface IMenuTypeExtension<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
}
