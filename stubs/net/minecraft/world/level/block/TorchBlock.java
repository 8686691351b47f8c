// Stand-in for Minecraft's TorchBlock (host API; see README).
package net.minecraft.world.level.block;

import net.minecraft.core.particles.SimpleParticleType;

// The flame particle only shows on screen.
public class TorchBlock extends Block {
    /**
     * flameParticle is ignored; Minecraft's torch spawns it in animateTick.
     */
    public TorchBlock(SimpleParticleType flameParticle, Properties properties) { super(properties); }
}
