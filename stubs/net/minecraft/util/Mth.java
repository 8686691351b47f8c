// Stand-in for Minecraft's Mth (host API; see README).
package net.minecraft.util;

public class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = PI / 2;
    public static final float TWO_PI = PI * 2;
    public static final float DEG_TO_RAD = PI / 180;

    /**
     * Exact Math values; the game's sin and cos read a 65536-entry lookup table, so its results
     * differ slightly.
     */
    public static float sin(float a) { return (float) Math.sin(a); }
    public static float cos(float a) { return (float) Math.cos(a); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }

    public static int clamp(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static float clamp(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double clamp(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    // Angle in degrees brought into [-180, 180).
    public static float wrapDegrees(float a) {
        float r = a % 360;
        if (r >= 180) r -= 360;
        if (r < -180) r += 360;
        return r;
    }

    // Interpolates angles in degrees along the shorter way round.
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }

    // Moves v toward target by at most step.
    public static float approach(float v, float target, float step) {
        step = Math.abs(step);
        return v < target ? Math.min(v + step, target) : Math.max(v - step, target);
    }

    public static float approachDegrees(float v, float target, float step) { return approach(v, v + wrapDegrees(target - v), step); }
}
