// Stand-in for NeoForge's ComputeFovModifierEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public class ComputeFovModifierEvent extends net.neoforged.bus.api.Event {
    private float newFovModifier;

    public ComputeFovModifierEvent(float fovModifier) { this.newFovModifier = fovModifier; }

    public float getNewFovModifier() { return newFovModifier; }
    public void setNewFovModifier(float newFovModifier) { this.newFovModifier = newFovModifier; }
}
