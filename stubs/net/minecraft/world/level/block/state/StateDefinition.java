// Stand-in for Minecraft's StateDefinition (host API; see README).
package net.minecraft.world.level.block.state;

public class StateDefinition<O, S> {
    public static class Builder<O, S> { }
}
