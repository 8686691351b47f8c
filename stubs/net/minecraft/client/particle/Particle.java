// Stand-in for Minecraft's Particle (host API; see README).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** A client-side particle: position, motion and age. Ticking moves it without collision. */
public abstract class Particle {
    protected final RandomSource random = RandomSource.create();
    protected double x, y, z, xd, yd, zd;
    protected int age, lifetime;
    protected float gravity, friction = 0.98f;
    protected float alpha = 1f;

    protected Particle(ClientLevel level, double x, double y, double z) {
        setPos(x, y, z);
        lifetime = 4 + random.nextInt(36);
    }

    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // Keeps the motion exactly as given, while Minecraft's constructor adds random spread to
        // it.
        this.xd = xd; this.yd = yd; this.zd = zd;
    }

    public void tick() {
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction; yd *= friction; zd *= friction;
    }

    public void move(double dx, double dy, double dz) {
        setPos(x + dx, y + dy, z + dz);
    }

    public void setPos(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
    }

    public void setColor(float r, float g, float b) { }

    /**
     * Does nothing in this stub, unlike Minecraft's, which marks the particle removed so the
     * engine drops it.
     */
    public void remove() { }

    public abstract ParticleRenderType getRenderType();
}
