// Stand-in for Minecraft's Options (host API; see README).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public boolean hideGui;
    // No physical keys are bound here (-1 is unbound).
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.KEYSYM, -1, "key.categories.gameplay");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYSYM, -1, "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", InputConstants.Type.KEYSYM, -1, "key.categories.movement");
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final OptionInstance<Double> screenEffectScale = new OptionInstance<>(1.0);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType type) { cameraType = type; }
    public OptionInstance<ParticleStatus> particles() { return particles; }
    public OptionInstance<Double> screenEffectScale() { return screenEffectScale; }
}
