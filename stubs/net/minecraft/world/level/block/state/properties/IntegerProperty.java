// Stand-in for Minecraft's IntegerProperty (host API; see README).
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends net.minecraft.world.level.block.state.properties.Property<java.lang.Integer> {
}
