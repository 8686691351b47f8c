package com.alrotro.client;

import com.alrotro.network.TracerPayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.joml.Vector3f;

/** Bullet streaks: a dust trail that flies from the muzzle at bullet speed, ending in an
 * entity-hit burst or a block impact. */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class BulletTracers {

    /**
     * Blocks advanced along the path per client tick; a 45-block shot takes 5 ticks.
     */
    private static final double SPEED = 9.0;
    // Pale-gold streak fading to grey.
    private static final DustColorTransitionOptions STREAK = new DustColorTransitionOptions(
            new Vector3f(1.0F, 0.92F, 0.55F), new Vector3f(0.45F, 0.45F, 0.45F), 0.45F);
    // Crimson streak for magic rounds.
    private static final DustColorTransitionOptions MAGIC_STREAK = new DustColorTransitionOptions(
            new Vector3f(1.0F, 0.2F, 0.25F), new Vector3f(0.25F, 0.02F, 0.06F), 0.9F);
    private static final DustParticleOptions MAGIC_GLOW = new DustParticleOptions(
            new Vector3f(1.0F, 0.45F, 0.5F), 0.5F);

    /**
     * Touched only on the client thread: add and onTick both run there, so the plain list needs no
     * locking.
     */
    private static final List<Tracer> ACTIVE = new ArrayList<>();

    private BulletTracers() {
    }

    /** The payload names the shooter; the muzzle position is worked out on the client. */
    public static void add(TracerPayload p) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) {
            return;
        }
        Entity shooter = level.getEntity(p.shooter());
        Vec3 start;
        if (shooter == null) {
            // Shooter not client-loaded: no muzzle line, just the snap where the round lands.
            start = p.to();
        } else {
            Vec3 eye = shooter.getEyePosition();
            Vec3 look = shooter.getViewVector(1.0F);
            Vec3 up = new Vec3(0.0, 1.0, 0.0);
            Vec3 right = look.cross(up);
            // Looking straight up or down makes look x up near zero; a fixed right axis avoids
            // normalising a zero vector.
            if (right.lengthSqr() < 1.0E-6) {
                right = new Vec3(1.0, 0.0, 0.0);
            } else {
                right = right.normalize();
            }
            Vec3 upward = right.cross(look).normalize();
            boolean firstPerson = shooter == mc.player && mc.options.getCameraType().isFirstPerson();
            if (firstPerson && MusketClient.scoping()) {
                // Scoped: start just ahead of and slightly below the eye.
                start = eye.add(look.scale(0.6)).add(upward.scale(-0.06));
            } else if (firstPerson) {
                // First person: start at the barrel, right of and below the view.
                start = eye.add(look.scale(1.0)).add(right.scale(0.3)).add(upward.scale(-0.2));
            } else {
                // Offsets scale with hitbox height against the 1.8-block player, so smaller or
                // larger shooters get a proportional muzzle.
                double s = shooter.getBbHeight() / 1.8;
                start = eye.add(look.scale(1.2 * s)).add(right.scale(0.3 * s)).add(upward.scale(-0.3 * s));
            }
        }
        // Magic rounds bend through the payload's control point; bullets fly straight to the impact.
        Vec3 ctrl = p.magic() ? p.ctrl() : p.to();
        // For bullets ctrl equals to, and Tracer.at ignores ctrl for non-magic rounds anyway.
        ACTIVE.add(new Tracer(start, ctrl, p.to(), p.magic(), p.hit()));
        // Muzzle flash and a small smoke puff.
        level.addParticle(ParticleTypes.FLAME, start.x, start.y, start.z, 0.0, 0.0, 0.0);
        for (int i = 0; i < 3; i++) {
            level.addParticle(ParticleTypes.SMOKE, start.x, start.y, start.z,
                    (level.random.nextDouble() - 0.5) * 0.03, 0.02, (level.random.nextDouble() - 0.5) * 0.03);
        }
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            // With no level, pending tracers belong to a world that is gone, so they are dropped
            // rather than kept across a reload.
            ACTIVE.clear();
            return;
        }
        Iterator<Tracer> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Tracer t = it.next();
            double from = t.done;
            // Clamped so the final tick lands exactly on the end and the impact fires once.
            t.done = Math.min(t.length, t.done + SPEED);
            double a = from / t.length;
            double b = t.done / t.length;
            // Four particles per block travelled, at least 2; a full 9-block tick yields 36
            // points.
            int steps = Math.max(2, (int) ((t.done - from) * 4.0));
            for (int i = 1; i <= steps; i++) {
                double u = a + (b - a) * i / steps;
                Vec3 p = t.at(u);
                if (t.magic) {
                    level.addParticle(MAGIC_STREAK, p.x, p.y, p.z, 0.0, 0.0, 0.0);
                    // Glow spiralling around the magic round's path.
                    double ang = u * 40.0;
                    level.addParticle(MAGIC_GLOW, p.x + Math.cos(ang) * 0.18, p.y + Math.sin(ang) * 0.18,
                            p.z + Math.sin(ang + 1.3) * 0.18, 0.0, 0.0, 0.0);
                } else if (level.random.nextFloat() < 0.8F) {
                    level.addParticle(STREAK, p.x, p.y, p.z, 0.0, 0.0, 0.0);
                }
            }
            Vec3 head = t.at(b);
            level.addParticle(t.magic ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.ELECTRIC_SPARK,
                    head.x, head.y, head.z, 0.0, 0.0, 0.0);
            // Checked after drawing, so the last segment and head spark appear on the same tick as
            // the impact.
            if (t.done >= t.length) {
                impact(level, t);
                it.remove();
            }
        }
    }

    private static void impact(ClientLevel level, Tracer t) {
        Vec3 p = t.to;
        // Direction comes from the point 0.5 blocks before the end, which follows the curve's
        // final tangent on magic rounds.
        Vec3 dir = t.to.subtract(t.at(Math.max(0.0, 1.0 - 0.5 / t.length))).normalize();
        // hit 2 is an entity hit and hit 1 a block hit; any other value shows no impact burst.
        if (t.hit == 2) {
            // Entity hit: a burst of crits, or crimson streaks and a soul for magic rounds.
            for (int i = 0; i < (t.magic ? 14 : 8); i++) {
                level.addParticle(t.magic ? MAGIC_STREAK : ParticleTypes.CRIT, p.x, p.y, p.z,
                        (level.random.nextDouble() - 0.5) * 0.4, level.random.nextDouble() * 0.3,
                        (level.random.nextDouble() - 0.5) * 0.4);
            }
            if (t.magic) {
                level.addParticle(ParticleTypes.SOUL, p.x, p.y, p.z, 0.0, 0.05, 0.0);
            }
        } else if (t.hit == 1) {
            // Nudged 0.05 along travel so a point on a block face samples the block behind it, not
            // the air in front.
            BlockState hit = level.getBlockState(BlockPos.containing(p.add(dir.scale(0.05))));
            if (!hit.isAir()) {
                for (int i = 0; i < 10; i++) {
                    level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, hit), p.x, p.y, p.z,
                            -dir.x * 0.2 + (level.random.nextDouble() - 0.5) * 0.2, 0.15,
                            -dir.z * 0.2 + (level.random.nextDouble() - 0.5) * 0.2);
                }
            }
            for (int i = 0; i < 4; i++) {
                level.addParticle(ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z, -dir.x * 0.15, 0.1, -dir.z * 0.15);
            }
            level.addParticle(ParticleTypes.SMOKE, p.x, p.y, p.z, 0.0, 0.02, 0.0);
        }
    }

    /** One streak: a straight line for bullets, a quadratic curve through the control point
     * for magic rounds. */
    private static final class Tracer {
        final Vec3 from;
        final Vec3 ctrl;
        final Vec3 to;
        final boolean magic;
        final int hit;
        final double length;
        double done;

        Tracer(Vec3 from, Vec3 ctrl, Vec3 to, boolean magic, int hit) {
            this.from = from;
            this.ctrl = ctrl;
            this.to = to;
            this.magic = magic;
            this.hit = hit;
            // For the curve, the average of chord and control polygon approximates its length.
            this.length = Math.max(0.5, magic
                    ? (from.distanceTo(ctrl) + ctrl.distanceTo(to) + from.distanceTo(to)) * 0.5
                    : from.distanceTo(to));
        }

        Vec3 at(double u) {
            if (!magic) {
                return from.add(to.subtract(from).scale(u));
            }
            double inv = 1.0 - u;
            // Quadratic Bézier: u = 0.5 gives 0.25 from + 0.5 ctrl + 0.25 to.
            return from.scale(inv * inv).add(ctrl.scale(2.0 * inv * u)).add(to.scale(u * u));
        }
    }
}
