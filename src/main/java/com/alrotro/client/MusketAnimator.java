/*
 * Computes a per-frame first-person pose for a musket held in the main hand: view offsets and
 * rotations, bolt lift and slide, both hand positions, and an optional carried bullet and ejected
 * casing. compute layers idle sway, aim and sprint offsets into one shared State, then adds either
 * the reload pose or the post-shot cycle pose, with reload taking priority. Both poses split a
 * progress value into phases, shape each phase with the easing helpers, and blend between fixed
 * points with lerp or quadratic Bezier arcs. The returned FRAME object is reused, so a caller must
 * read it before the next compute call.
 */
package com.alrotro.client;

import static java.lang.Math.abs;
import static net.minecraft.util.Mth.clamp;
import static net.minecraft.util.Mth.cos;
import static net.minecraft.util.Mth.sin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public final class MusketAnimator {

    public static final Vector3f GRIP = new Vector3f(0.9f, -1.2f, 4.6f);
    public static final Vector3f FORE = new Vector3f(-0.3f, -2.4f, -9.5f);

    private static final Vector3f HOVER = new Vector3f(2.8f, 2.2f, -0.6f);
    private static final Vector3f POUCH = new Vector3f(5.5f, -6.0f, 4.5f);
    private static final Vector3f PRESS = new Vector3f(0.7f, 2.0f, -1.0f);
    private static final Vector3f ABOVE = new Vector3f(1.0f, 2.6f, -1.0f);
    private static final Vector3f BULLET_IN_HAND = new Vector3f(-0.7f, -0.7f, -0.2f);
    private static final Vector3f CHAMBER = new Vector3f(0.0f, 1.4f, -1.0f);
    private static final Vector3f BEND_UP = new Vector3f(1.6f, 1.2f, 0.0f);
    private static final Vector3f BEND_DOWN = new Vector3f(1.6f, 0.8f, 0.0f);
    /**
     * FRAME is overwritten on every call that passes the holder check, while IDLE is never reset
     * or written here and keeps the default rest pose.
     */
    private static final State FRAME = new State();
    private static final State IDLE = new State();

    public static State compute(ItemStack stack, float partialTick) {
        LocalPlayer player = Minecraft.getInstance().player;
        // The comparison is by identity, so a different ItemStack instance holding the same item
        // gets the idle pose.
        if (player == null || player.getMainHandItem() != stack) return IDLE;
        State state = FRAME.reset();
        float time = player.tickCount + partialTick;
        float reload = MusketClient.reloadTicks(stack, partialTick);
        float cooldown = player.getCooldowns().getCooldownPercent(stack.getItem(), partialTick);
        // Treats the cooldown as 15 ticks and converts it to elapsed ticks, so a cooldown of 0.6
        // gives since = 6 and a cycle fraction of 0.4. A value of -1 means there is no cycle to
        // play.
        float since = cooldown > 0.0f ? (1.0f - cooldown) * 15.0f : -1.0f;

        float aim = ease(MusketClient.aim(partialTick));
        // At full aim the sway amplitude drops to 30 percent.
        float calm = 1.0f - 0.7f * aim;
        state.dy += sin(time * 0.08f) * 0.006f * calm;
        state.pitch += sin(time * 0.06f + 1.0f) * 0.5f * calm;
        state.yaw += sin(time * 0.045f) * 0.35f * calm;
        state.dx += -0.56f * aim;
        state.dy += 0.2f * aim;
        state.dz += 0.24f * aim;

        float sprint = ease(MusketClient.sprint(partialTick));
        if (sprint > 0.0f) {
            float step = player.walkAnimation.position(partialTick) * 0.6662f;
            state.dx += -0.1f * sprint + sin(step) * 0.018f * sprint;
            state.dy += -0.1f * sprint - abs(cos(step)) * 0.022f * sprint;
            state.dz += 0.04f * sprint;
            state.yaw += 24.0f * sprint;
            state.pitch += -12.0f * sprint + cos(2.0f * step) * 1.2f * sprint;
            state.roll += 10.0f * sprint + sin(step) * 2.0f * sprint;
        }

        // A negative reload value means no reload is running, and only then is the shot cycle
        // shown.
        if (reload >= 0.0f) {
            reloadPose(state, reload, MusketClient.reloadCloseAt());
        } else if (since >= 0.0f) {
            cyclePose(state, since, since / 15.0f);
        }
        return state;
    }

    private static void cyclePose(State state, float since, float fraction) {
        // Linear kick for the first 0.8 ticks, then a damped oscillation back to rest
        float recoil = since < 0.8f ? since / 0.8f : (float) Math.exp(-(since - 0.8f) / 1.6f) * cos((since - 0.8f) * 1.2f);
        state.dz += 0.13f * recoil;
        state.pitch += 9.0f * recoil;
        state.dy += 0.02f * recoil;

        // The bolt lifts between 0.22 and 0.32, slides back between 0.32 and 0.56, returns between
        // 0.60 and 0.72, and drops between 0.72 and 0.80. At fraction 0.44, back = ease(0.5) =
        // 0.5.
        state.lift = seg(fraction, 0.22f, 0.32f) - seg(fraction, 0.72f, 0.80f);
        state.back = ease(raw(fraction, 0.32f, 0.56f)) - easeIn(raw(fraction, 0.60f, 0.72f));
        Vector3f open = knob(state.lift, state.back);

        // The right hand holds the grip, arcs to the closed knob, follows it while it moves, then
        // arcs back to the grip and rests there after 0.95.
        if (fraction < 0.10f) {
            state.right.set(GRIP);
        } else if (fraction < 0.22f) {
            // Each helper returns a new vector, so the GRIP and FORE constants are never aliased
            // by state.right.
            state.right = arc(GRIP, knob(0, 0), BEND_UP, ease(raw(fraction, 0.10f, 0.22f)));
        } else if (fraction < 0.80f) {
            state.right = open;
        } else {
            state.right = arc(open, GRIP, BEND_DOWN, ease(raw(fraction, 0.80f, 0.95f)));
        }

        // With fade = 0.2, the hand pull ramps in from 0.12 to 0.32, holds, and ramps out from
        // 0.72 to 0.92.
        float pull = bump(fraction, 0.12f, 0.92f);
        state.roll += 13.0f * pull;
        state.dx += -0.06f * pull;
        state.dy += 0.03f * pull;
        state.yaw += -5.0f * pull;

        state.dz += 0.015f * ease(raw(fraction, 0.32f, 0.56f)) * (1.0f - ease(raw(fraction, 0.60f, 0.72f)));
        // Short impulses fire when the bolt reaches full travel at 0.56 and when it slams shut at
        // 0.72.
        state.dz += 0.020f * jolt(fraction, 0.56f, 0.14f) - 0.015f * jolt(fraction, 0.72f, 0.14f);
        state.pitch += -1.5f * jolt(fraction, 0.72f, 0.14f);

        // Spent casing flies out along a parabola while the bolt is open
        if (fraction > 0.50f && fraction < 0.86f) {
            // t runs from 0 to 1 over 0.50 to 0.86, and the casing's height peaks at t = 7/26.
            float t = (fraction - 0.50f) / 0.36f;
            state.casing = true;
            state.casingPos.set(
                CHAMBER.x + 7.0f * t,
                CHAMBER.y + 7.0f * t - 13.0f * t * t,
                CHAMBER.z + 2.5f * t
            );
            state.casingSpinX = 9.0f * t;
            state.casingSpinZ = 5.0f * t;
        }

        state.left.set(FORE);
    }

    private static void reloadPose(State state, float reload, float closeAt) {
        // The reload opens the bolt during ticks 0 to 8, repeats 10-tick ramming rounds until
        // closeAt, then closes within 7.5 ticks. end marks where the weapon finishes lowering.
        int ramStart = 8;
        int ramEach = 10;
        float end = closeAt + 8.0f;

        Vector3f main;
        if (reload < ramStart) {
            state.lift = seg(reload, 2.0f, 3.8f);
            state.back = easeOut(raw(reload, 3.8f, 6.0f));
            if (reload < 2.0f) {
                main = arc(GRIP, knob(0, 0), BEND_UP, ease(reload / 2.0f));
            } else if (reload < 6.0f) {
                main = knob(state.lift, state.back);
            } else {
                // With the bolt fully open, the hand leaves the knob and moves to the hover point
                // during ticks 6 to 8.
                main = arc(knob(1, 1), HOVER, new Vector3f(0.8f, 1.0f, 0.0f), ease(raw(reload, 6.0f, 8.0f)));
            }
            state.dz += 0.02f * jolt(reload, 6.0f, 2.0f);
        } else if (reload < closeAt) {
            state.lift = 1.0f;
            state.back = 1.0f;
            // Position within the current round: reach pouch, bring bullet up, press it in, return
            float cycle = (reload - ramStart) % ramEach / ramEach;
            boolean carryingBullet = true;
            Vector3f ram;
            if (cycle < 0.28f) {
                carryingBullet = false;
                // The hand is empty while it reaches toward the pouch and while it returns after
                // pressing.
                ram = arc(HOVER, POUCH, new Vector3f(2.0f, 0.0f, 1.5f), ease(cycle / 0.28f));
            } else if (cycle < 0.50f) {
                ram = arc(POUCH, HOVER, new Vector3f(2.0f, 0.0f, 1.5f), ease(raw(cycle, 0.28f, 0.50f)));
            } else if (cycle < 0.60f) {
                ram = lerp(HOVER, ABOVE, ease(raw(cycle, 0.50f, 0.60f)));
            } else if (cycle < 0.70f) {
                ram = lerp(ABOVE, PRESS, easeIn(raw(cycle, 0.60f, 0.70f)));
            } else {
                carryingBullet = false;
                ram = arc(PRESS, HOVER, new Vector3f(0.6f, 0.8f, 0.0f), ease(raw(cycle, 0.70f, 1.0f)));
            }
            main = ram;
            if (carryingBullet) {
                state.bullet = true;
                state.bulletPos.set(ram).add(BULLET_IN_HAND);
                // The bullet straightens from a tilt of 0.7 to 0 as it is lifted over the chamber.
                state.bulletTilt = 0.7f * (1.0f - ease(raw(cycle, 0.42f, 0.60f)));
            }
            // The impulse starts at the press moment of 0.7 and dips the view briefly.
            float strike = jolt(cycle, 0.7f, 0.2f);
            state.dy -= 0.025f * strike;
            state.pitch -= 1.2f * strike;
        } else {
            // Measured from closeAt, the hand takes the knob by 1.6, the bolt slides forward by
            // 3.4 and drops by 4.8, and the hand is back on the grip by 7.5.
            float tail = reload - closeAt;
            state.back = 1.0f - easeIn(raw(tail, 1.6f, 3.4f));
            state.lift = 1.0f - seg(tail, 3.6f, 4.8f);
            if (tail < 1.6f) {
                main = arc(HOVER, knob(1, 1), new Vector3f(0.6f, 0.8f, 0.0f), ease(tail / 1.6f));
            } else if (tail < 5.2f) {
                main = knob(state.lift, state.back);
            } else {
                main = arc(knob(0, 0), GRIP, BEND_DOWN, ease(raw(tail, 5.2f, 7.5f)));
            }
            state.dz -= 0.02f * jolt(tail, 3.4f, 2.0f);
            state.pitch -= 1.5f * jolt(tail, 3.4f, 2.0f);
        }
        state.right = main;

        // raise ramps up over the first 5 ticks and down over the last 5 before end. With closeAt
        // = 38, end is 46 and raise fades between ticks 41 and 46.
        float raise = ease(reload / 5.0f) * (1.0f - ease((reload - (end - 5.0f)) / 5.0f));
        state.dx += -0.12f * raise;
        state.dy += 0.06f * raise;
        state.dz += 0.10f * raise;
        state.roll += 18.0f * raise;
        state.yaw += -7.0f * raise;
        state.pitch += 3.0f * raise;
        // The left hand slides forward along the stock by up to 1.2 while the weapon is raised.
        state.left.set(FORE).add(0.0f, 0.0f, 1.2f * raise);
    }

    // Bolt handle position: rotated up by angle (0..1), slid back by pull (0..1)
    public static Vector3f knob(float angle, float pull) {
        float px = 1.75f;
        float py = -1.70f;
        float pz = 1.85f;
        // Rotates a fixed offset in the XY plane by up to 1.4922565 radians, about 85.5 degrees,
        // then translates it. pull adds up to 3.2 along z.
        float turn = 1.4922565f * angle;
        float cosTurn = cos(turn);
        float sinTurn = sin(turn);
        return new Vector3f(
            px * cosTurn - py * sinTurn + 0.4f,
            1.3f + px * sinTurn + py * cosTurn + 0.3f,
            pz + 3.2f * pull + 0.4f
        );
    }

    // Quadratic Bezier from -> to, with the control point offset from the midpoint by bend
    private static Vector3f arc(Vector3f from, Vector3f to, Vector3f bend, float t) {
        // The control point is the midpoint shifted by bend, so a zero bend gives a straight line.
        Vector3f control = new Vector3f(from).add(to).mul(0.5f).add(bend);
        float a = 1 - t;
        return new Vector3f(from).mul(a * a)
            .add(new Vector3f(control).mul(2 * a * t))
            .add(new Vector3f(to).mul(t * t));
    }

    private static Vector3f lerp(Vector3f from, Vector3f to, float t) {
        return new Vector3f(from).lerp(to, t);
    }

    /**
     * Maps value to its 0..1 position within [start, end], clamped at both ends.
     */
    private static float raw(float value, float start, float end) {
        return clamp((value - start) / (end - start), 0.0f, 1.0f);
    }

    private static float seg(float value, float start, float end) {
        return ease(raw(value, start, end));
    }

    /**
     * A plateau from start to end whose edges each fade over a quarter of the span.
     */
    private static float bump(float value, float start, float end) {
        float fade = (end - start) * 0.25f;
        return ease(raw(value, start, start + fade)) * (1.0f - ease(raw(value, end - fade, end)));
    }

    /**
     * Zero outside [start, start + width]. It rises over the first fifth of the width, then decays
     * quadratically, so p = 0.2 gives 1.5 × 1 × 0.64 = 0.96.
     */
    private static float jolt(float value, float start, float width) {
        if (value < start) return 0.0f;
        float p = (value - start) / width;
        if (p > 1.0f) return 0.0f;
        return 1.5f * ease(p / 0.2f) * (1 - p) * (1 - p);
    }

    /**
     * Smoothstep on an input clamped to 0..1, with zero slope at both ends.
     */
    public static float ease(float value) {
        float t = clamp(value, 0.0f, 1.0f);
        return t * t * (3 - 2 * t);
    }

    /**
     * easeOut and easeIn do not clamp, so callers pass values already limited by raw.
     */
    private static float easeOut(float value) {
        return 1 - (1 - value) * (1 - value);
    }

    private static float easeIn(float value) {
        return value * value;
    }

    /**
     * dx to roll are view offsets and rotations accumulated by each layer. lift and back drive the
     * bolt, right and left are hand positions, and the bullet and casing are drawn only when their
     * flags are set.
     */
    public static final class State {
        public float dx;
        public float dy;
        public float dz;
        public float pitch;
        public float yaw;
        public float roll;
        public float lift;
        public float back;
        public Vector3f right = new Vector3f(GRIP);
        public Vector3f left = new Vector3f(FORE);
        public boolean bullet;
        public Vector3f bulletPos = new Vector3f();
        public float bulletTilt;
        public boolean casing;
        public Vector3f casingPos = new Vector3f();
        public float casingSpinX;
        public float casingSpinZ;

        /**
         * Reassigns the hand vectors in place rather than replacing them, and returns this so that
         * compute can chain the call.
         */
        State reset() {
            dx = dy = dz = pitch = yaw = roll = lift = back = 0.0f;
            right.set(GRIP);
            left.set(FORE);
            bullet = false;
            bulletPos.zero();
            bulletTilt = 0.0f;
            casing = false;
            casingPos.zero();
            casingSpinX = casingSpinZ = 0.0f;
            return this;
        }
    }

    private MusketAnimator() {
    }
}
