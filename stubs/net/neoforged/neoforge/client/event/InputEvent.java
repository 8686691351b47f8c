// Stand-in for NeoForge's InputEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class InputEvent extends net.neoforged.bus.api.Event {
    // Posted before an attack or use click is handled; cancelling stops it.
    public static class InteractionKeyMappingTriggered extends net.neoforged.neoforge.client.event.InputEvent implements net.neoforged.bus.api.ICancellableEvent {
        private final boolean attack;

        public InteractionKeyMappingTriggered(boolean attack) { this.attack = attack; }

        public boolean isAttack() { return attack; }
        public boolean isUseItem() { return !attack; }
        /**
         * Ignored here, but in NeoForge it sets whether the hand swings.
         */
        public void setSwingHand(boolean value) { }
    }
}
