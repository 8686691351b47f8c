package com.alrotro.client.model;

/**
 * Kael's key poses for {@link KaelModel}, 31 values each: [0] a hips y offset in pixels, then the
 * x/y/z rotations (radians, assigned) of torso, head, cape, right_arm, left_arm, sword, right_thigh,
 * right_shin, left_thigh and left_shin. All zeros is the baked standing pose. The sword adds to the
 * arm's x turn: a sum of about -1.6 points the blade up, 0 forward and 1.6 down.
 */
public final class KaelPoses {
    /** Throne sleep and death: on the right knee, both hands on the planted blade. */
    public static final float[] KNEEL = {6,
            .35F, 0, 0,  .45F, 0, 0,  .25F, 0, 0,  -.6F, 0, -.15F,  -.6F, 0, .15F,
            1.9F, 0, 0,  0, 0, 0,  1.5F, 0, 0,  -1.5F, 0, 0,  1.5F, 0, 0};
    /** Wake-up: the blade drawn high. */
    public static final float[] DRAW = {1,
            -.1F, 0, 0,  -.2F, 0, 0,  .1F, 0, 0,  -2.4F, .2F, 0,  -.4F, 0, -.1F,
            .5F, 0, 0,  -.2F, 0, 0,  .2F, 0, 0,  .2F, 0, 0,  .1F, 0, 0};
    /** Stance: blade raised forward, feet apart. */
    public static final float[] GUARD = {.5F,
            .15F, .2F, 0,  -.1F, -.2F, 0,  .1F, 0, 0,  -.8F, -.3F, 0,  -.9F, .6F, 0,
            -.5F, 0, 0,  -.35F, 0, .05F,  .35F, 0, 0,  .3F, 0, -.05F,  .15F, 0, 0};
    /** Sweep wound up to the right. */
    public static final float[] SWEEP_R = {1,
            .2F, -.7F, 0,  0, .6F, 0,  .15F, 0, 0,  -1.2F, 0, .9F,  -1, -.4F, .3F,
            1, 0, 0,  -.3F, 0, .1F,  .3F, 0, 0,  .35F, 0, -.1F,  .2F, 0, 0};
    /** Sweep passing the front, blade level. */
    public static final float[] SWEEP_MID = {1.2F,
            .25F, 0, 0,  -.05F, 0, 0,  .2F, 0, 0,  -1.5F, .3F, 0,  -1.4F, -.3F, 0,
            1.4F, 0, 0,  -.35F, 0, .1F,  .35F, 0, 0,  .35F, 0, -.1F,  .2F, 0, 0};
    /** Sweep followed through to the left. */
    public static final float[] SWEEP_L = {1,
            .2F, .7F, 0,  0, -.6F, 0,  .15F, 0, 0,  -1.3F, .9F, 0,  -.6F, .3F, -.4F,
            1.2F, 0, 0,  -.3F, 0, .1F,  .3F, 0, 0,  .35F, 0, -.1F,  .2F, 0, 0};
    /** Cleave wind-up: blade over the head. */
    public static final float[] OVERHEAD = {.5F,
            -.2F, 0, 0,  -.3F, 0, 0,  .05F, 0, 0,  -2.9F, .1F, 0,  -2.8F, -.2F, 0,
            0, 0, 0,  -.3F, 0, 0,  .3F, 0, 0,  .3F, 0, 0,  .1F, 0, 0};
    /** Cleave landed: bent over, blade down in front. */
    public static final float[] CLEAVE_END = {2.5F,
            .5F, 0, 0,  -.2F, 0, 0,  .3F, 0, 0,  -.9F, .1F, 0,  -.9F, -.2F, 0,
            1.5F, 0, 0,  -.7F, 0, 0,  .7F, 0, 0,  .4F, 0, 0,  .3F, 0, 0};
    /** Charge ready: sword arm drawn back, point forward. */
    public static final float[] THRUST_READY = {1.5F,
            .2F, -.4F, 0,  -.1F, .4F, 0,  .1F, 0, 0,  .3F, 0, .2F,  -1.2F, .3F, 0,
            -.3F, 0, 0,  .5F, 0, 0,  .2F, 0, 0,  -.6F, 0, 0,  .5F, 0, 0};
    /** Charge: lunging, point straight ahead. */
    public static final float[] THRUST = {1.5F,
            .35F, .2F, 0,  -.2F, -.2F, 0,  .35F, 0, 0,  -1.4F, .1F, 0,  .3F, 0, -.3F,
            1.4F, 0, 0,  .7F, 0, 0,  .2F, 0, 0,  -.9F, 0, 0,  .9F, 0, 0};
    /** Shockwave wind-up: both hands overhead, point down. */
    public static final float[] RAISE_PLANT = {0,
            -.25F, 0, 0,  -.4F, 0, 0,  .05F, 0, 0,  -2.9F, 0, 0,  -2.9F, 0, 0,
            -1.8F, 0, 0,  -.1F, 0, 0,  .1F, 0, 0,  .1F, 0, 0,  .05F, 0, 0};
    /** Shockwave: crouched, blade driven into the ground. */
    public static final float[] PLANT = {3,
            .5F, 0, 0,  .2F, 0, 0,  .3F, 0, 0,  -.9F, 0, -.15F,  -.9F, 0, .15F,
            -3.8F, 0, 0,  -.9F, 0, 0,  1.3F, 0, 0,  .2F, 0, 0,  .9F, 0, 0};
    /** Roar: chest up, arms flung wide. */
    public static final float[] ROAR = {.5F,
            -.3F, 0, 0,  -.5F, 0, 0,  .3F, 0, 0,  -.3F, 0, .9F,  -.3F, 0, -.9F,
            .3F, 0, 0,  -.2F, 0, .15F,  .2F, 0, 0,  .2F, 0, -.15F,  .1F, 0, 0};

    /**
     * The value for part p (torso 0 through left_shin 9) and axis a (x 0, y 1, z 2) sits at index
     * 1 + 3p + a. Sword x is therefore index 16. KNEEL's arm -0.6 plus sword 1.9 gives 1.3, close
     * to blade down. The sums wrap every 2π: PLANT's -0.9 + -3.8 = -4.7, which is about 1.6, blade
     * down.
     */
    private KaelPoses() {}
}
