// Stand-in for Minecraft's BooleanProperty (host API; see README).
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends net.minecraft.world.level.block.state.properties.Property<java.lang.Boolean> {
}
