// Stand-in for NeoForge's MovementInputUpdateEvent (host API; see README).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.Input;

// Posted after the local player's movement input was read; listeners may change it.
public class MovementInputUpdateEvent extends net.neoforged.bus.api.Event {
    private final Input input;

    public MovementInputUpdateEvent(Input input) { this.input = input; }

    public Input getInput() { return input; }
}
