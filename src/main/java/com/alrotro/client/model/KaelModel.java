/*
 * Drives this model procedurally. setupAnim reads the entity's state, phase and state age, and
 * builds a 31-float target pose from the KaelPoses library using smoothstep or linear
 * interpolation. It then blends into that target from the last displayed pose stored on the
 * entity. apply writes the blended array into the hips height and into the x/y/z rotations of ten
 * parts, and small additive sways are layered on top. translateToSword replays the same part
 * chain, so it reflects whatever pose the latest setupAnim call left behind.
 */
package com.alrotro.client.model;

import com.alrotro.entity.KaelEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * 罩塔战士卡尔 · 程序化动画模型
 * <p>
 * 用姿势库 + 状态机替代逐键帧装配：每个状态的肢体位姿由 {@link KaelPoses} 定义，
 * 运行时在相邻位姿间做 smoothstep 插值，多个动作顺序衔接。状态切换时从上一势的「真实显示
 * 姿态」混合过来。
 */
public class KaelModel<T extends KaelEntity> extends HierarchicalModel<T> {
    /** 卡尔的渲染放大倍率。*/
    public static final float SCALE = 2.7f;

    /**
     * root and hips are not in parts: hips only receives the y offset from index 0, and moves its
     * children through the hierarchy.
     */
    private final ModelPart root, hips, torso, head, cape;
    private final ModelPart rightArm, leftArm, sword;
    private final ModelPart rightThigh, rightShin, leftThigh, leftShin;
    /** out 数组对应的部件顺序：torso, head, cape, rightArm, leftArm, sword, ... */
    private final ModelPart[] parts;

    /** [hipsY, torso x/y/z, head, cape, 右臂, 左臂, 剑, 右腿, 右小腿, 左腿, 左小腿]。*/
    private final float[] pose = new float[31];
    /** 混合后的最终显示姿态。*/
    private final float[] out = new float[31];
    /** 状态切换的混合时长（ticks）。*/
    private static final float BLEND_IN = 6f;
    /** 觉醒时延后一拍的手臂 / 剑分量下标范围 [from, to]。*/
    private static final int ARMS_FROM = 10, ARMS_TO = 18;

    public KaelModel(ModelPart root) {
        this.root = root;
        hips = root.getChild("hips");
        torso = hips.getChild("torso");
        head = torso.getChild("head");
        cape = torso.getChild("cape");
        rightArm = torso.getChild("right_arm");
        sword = rightArm.getChild("sword");
        // 模型自身不画剑；剑的位置由 translateToSword 提供
        sword.visible = false;
        leftArm = torso.getChild("left_arm");
        rightThigh = hips.getChild("right_thigh");
        rightShin = rightThigh.getChild("right_shin");
        leftThigh = hips.getChild("left_thigh");
        leftShin = leftThigh.getChild("left_shin");
        // Array order fixes the pose layout: part i owns indices 1+3i to 3+3i. For example,
        // rightArm (i=3) is 10..12 and sword (i=5) is 16..18, so ARMS_FROM..ARMS_TO covers both
        // arms and the sword.
        parts = new ModelPart[]{torso, head, cape, rightArm, leftArm, sword,
                rightThigh, rightShin, leftThigh, leftShin};
    }

    @Override
    public ModelPart root() {
        return root;
    }

    /** SmoothStep 缓动 — 慢进、快中、慢出。*/
    private static float ease(float t) {
        // The clamp makes values before or after a window hold its end poses, so a phase that has
        // run past its end stays put. ease(0.25)=0.15625, ease(0.5)=0.5.
        t = Mth.clamp(t, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    /**
     * Loops over dst's length, so a and b must be at least that long. k=0 yields a, and k=1 yields
     * b.
     */
    private static void mix(float[] dst, float[] a, float[] b, float k) {
        for (int i = 0; i < dst.length; i++) {
            dst[i] = a[i] + (b[i] - a[i]) * k;
        }
    }

    /** 两段线性插值：前半程 a → rest，后半程 rest → b。*/
    private static void swing(float[] dst, float[] a, float[] rest, float[] b, float t) {
        // Each half is linear, not eased. rest is hit exactly at t=0.5, and t=0.75 lands halfway
        // from rest to b.
        t = Mth.clamp(t, 0f, 1f);
        if (t < 0.5f) {
            mix(dst, a, rest, t * 2f);
        } else {
            mix(dst, rest, b, t * 2f - 1f);
        }
    }

    /** 在窗口最后 r ticks 内从 src 缓动回守势 GUARD。*/
    private static void settle(float[] dst, float[] src, float age, float windowEnd, float r) {
        // With windowEnd 30 and r 8: age 22 gives src, age 26 gives the midpoint, and age 30 or
        // later gives GUARD.
        mix(dst, src, KaelPoses.GUARD, ease((age - (windowEnd - r)) / r));
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // hips.y and several rotations are changed with += below, so without this reset they would
        // pile up on every frame.
        root().getAllParts().forEach(ModelPart::resetPose);

        int state = entity.getState();
        int phase = entity.getPhase();
        // All timings below treat age as ticks into the current state.
        float age = entity.stateAge(ageInTicks);

        // ---- 算当前势的目标几何（纯程序化，位姿库 + smoothstep 插值）----
        float[] p = pose;
        switch (state) {
            case 0 -> System.arraycopy(KaelPoses.KNEEL, 0, p, 0, p.length); // 沉睡：原地跪伏
            case 1 -> { // 觉醒：站起 → 身体先动、手臂延后一拍 → 拔剑停顿 → 回守势
                // Over 45 ticks, the body starts at once while arms and sword start at u=0.08 (3.6
                // ticks). Both reach DRAW at u=0.55 (24.75 ticks), hold until 29.25, then ease to
                // GUARD over 15.75 ticks.
                float u = age / 45f;
                if (u < 0.55f) {
                    float body = ease(u / 0.55f);
                    float arm = ease((u - 0.08f) / 0.47f);
                    for (int i = 0; i < p.length; i++) {
                        float k = (i >= ARMS_FROM && i <= ARMS_TO) ? arm : body;
                        p[i] = KaelPoses.KNEEL[i] + (KaelPoses.DRAW[i] - KaelPoses.KNEEL[i]) * k;
                    }
                } else if (u < 0.65f) {
                    System.arraycopy(KaelPoses.DRAW, 0, p, 0, p.length); // 拔剑停顿
                } else {
                    mix(p, KaelPoses.DRAW, KaelPoses.GUARD, ease((u - 0.65f) / 0.35f));
                }
            }
            case 11 -> { // 单次横扫：右 → 左 → 回守
                // With windup 16, end is 30: wind up 0..16, swing right-to-left over 16..19, hold
                // until 22, then settle from 22 to 30.
                int windup = KaelEntity.scaled(16, phase);
                int end = windup + 14;
                if (age < windup) {
                    mix(p, KaelPoses.GUARD, KaelPoses.SWEEP_R, ease(age / windup));
                } else if (age < windup + 3) {
                    swing(p, KaelPoses.SWEEP_R, KaelPoses.SWEEP_MID, KaelPoses.SWEEP_L, (age - windup) / 3f);
                } else if (age < end - 8) {
                    System.arraycopy(KaelPoses.SWEEP_L, 0, p, 0, p.length);
                } else {
                    settle(p, KaelPoses.SWEEP_L, age, end, 8f);
                }
            }
            case 4 -> { // 劈砍：举剑蓄力 → 落锋 → 停顿 → 回守
                int telegraph = KaelEntity.scaled(20, phase);
                // With telegraph 20, end is 40: the blade drops linearly over 20..23, holds
                // CLEAVE_END until 32, then settles over the last 8 ticks.
                int swingTicks = 2 + 18;
                int end = telegraph + swingTicks;
                if (age < telegraph) { // 蓄力举剑
                    mix(p, KaelPoses.GUARD, KaelPoses.OVERHEAD, ease(age / telegraph));
                } else if (age < telegraph + 3) { // 落锋
                    mix(p, KaelPoses.OVERHEAD, KaelPoses.CLEAVE_END, (age - telegraph) / 3f);
                } else if (age < end - 8) {
                    System.arraycopy(KaelPoses.CLEAVE_END, 0, p, 0, p.length);
                } else {
                    settle(p, KaelPoses.CLEAVE_END, age, end, 8f);
                }
            }
            case 5 -> { // 横扫：右 → 左，再左 → 右，最后回守
                // With tR 14 and hitL 32, end is 46: wind up 0..12, cross 12..16, hold left until
                // 30, sweep back 30..34, hold right until 38, then settle 38..46.
                int tR = KaelEntity.scaled(14, phase);             // 第一次挥砍
                int hitL = tR + KaelEntity.scaled(18, phase);      // 回扫
                int end = hitL + 14;
                if (age < tR - 2) {
                    mix(p, KaelPoses.GUARD, KaelPoses.SWEEP_R, ease(age / (tR - 2)));
                } else if (age < tR + 2) {
                    swing(p, KaelPoses.SWEEP_R, KaelPoses.SWEEP_MID, KaelPoses.SWEEP_L, (age - (tR - 2)) / 4f);
                } else if (age < hitL - 2) {
                    System.arraycopy(KaelPoses.SWEEP_L, 0, p, 0, p.length);
                } else if (age < hitL + 2) {
                    swing(p, KaelPoses.SWEEP_L, KaelPoses.SWEEP_MID, KaelPoses.SWEEP_R, (age - (hitL - 2)) / 4f);
                } else if (age < end - 8) {
                    System.arraycopy(KaelPoses.SWEEP_R, 0, p, 0, p.length);
                } else {
                    settle(p, KaelPoses.SWEEP_R, age, end, 8f);
                }
            }
            case 6 -> { // 备刺 + 躯干轻微晃动
                mix(p, KaelPoses.GUARD, KaelPoses.THRUST_READY, ease(age / 6f));
                // Index 1 is torso x rotation.
                p[1] += Mth.sin(ageInTicks * 0.9f) * 0.02f;
            }
            case 7 -> { // 突刺冲锋：双腿交替摆动
                mix(p, KaelPoses.THRUST_READY, KaelPoses.THRUST, ease(age / 3f));
                float w = Mth.sin(ageInTicks * 0.9f) * 0.45f; // 腿摆幅
                // 19 and 25 are the right and left thigh x, 22 and 28 are the shins, and 7 is the
                // cape x. Each shin bends only while its thigh swings back.
                p[19] += w;
                p[25] -= w;
                p[22] += Math.max(0f, -w); // 右小腿
                p[28] += Math.max(0f, w);  // 左小腿
                p[7] += 0.15f;             // 披风扬起
            }
            case 8 -> { // 保持刺势：躯干与手臂微晃，头部低下
                System.arraycopy(KaelPoses.THRUST, 0, p, 0, p.length);
                float b = Mth.sin(ageInTicks * 1.3f);
                // 1 and 2 are torso x/y, 4 is head x, and 10 and 13 are the right and left arm x.
                p[1] += 0.12f + b * 0.04f;
                p[2] += b * 0.08f;
                p[4] += 0.35f;
                p[10] += b * 0.06f;
                p[13] += b * 0.06f;
            }
            case 9 -> mix(p, KaelPoses.THRUST, KaelPoses.GUARD, ease(age / 20f)); // 刺收回守势
            case 10 -> { // 插剑：举起 → 插地 → 周期性震动 → 回守
                // With raise 18 and fanW 12, end is 58: raise 0..18, plant 18..21, pulse until 50,
                // then settle 50..58.
                int raise = KaelEntity.scaled(18, phase);
                int fanW = KaelEntity.scaled(12, phase);
                int end = raise + 2 * fanW + 16;
                if (age < raise) {
                    mix(p, KaelPoses.GUARD, KaelPoses.RAISE_PLANT, ease(age / raise));
                } else if (age < raise + 3) {
                    mix(p, KaelPoses.RAISE_PLANT, KaelPoses.PLANT, (age - raise) / 3f);
                } else if (age < end - 8) {
                    System.arraycopy(KaelPoses.PLANT, 0, p, 0, p.length);
                    // 每个 fanW 周期开头 hips 下沉，随后恢复
                    p[0] += Math.max(0f, 1f - ((age - raise) % fanW) / 4f) * 0.8f;
                } else {
                    settle(p, KaelPoses.PLANT, age, end, 8f);
                }
            }
            case 12 -> { // 跪下 → 保持跪姿 → 起身回守
                // Kneels over 8 ticks, holds for 30, then rises over 38..50. The clamp in ease
                // keeps GUARD after that.
                if (age < 8f) {
                    mix(p, KaelPoses.GUARD, KaelPoses.KNEEL, ease(age / 8f));
                } else if (age < 8f + 30f) {
                    System.arraycopy(KaelPoses.KNEEL, 0, p, 0, p.length);
                } else {
                    mix(p, KaelPoses.KNEEL, KaelPoses.GUARD, ease((age - 38f) / 12f));
                }
            }
            case 13 -> { // 咆哮
                if (age < 6f) {
                    mix(p, KaelPoses.GUARD, KaelPoses.ROAR, ease(age / 6f));
                } else if (age < 24f) {
                    System.arraycopy(KaelPoses.ROAR, 0, p, 0, p.length);
                } else {
                    // Settles over the last 6 ticks of a 30-tick window, starting at age 24.
                    settle(p, KaelPoses.ROAR, age, 30f, 6f);
                }
            }
            case 14 -> { // 死亡：跪倒
                mix(p, KaelPoses.GUARD, KaelPoses.KNEEL, ease(age / 20f));
                // Index 4 is head x. It droops for twice as long as the kneel takes.
                p[4] += 0.25f * ease(age / 40f); // 头慢慢垂下
            }
            // Covers states 2 and 3 too; their leg motion is added after apply.
            default -> System.arraycopy(KaelPoses.GUARD, 0, p, 0, p.length); // 守势
        }

        // ---- 状态切换：以上一势的真实显示姿态为起点，平滑混到新姿态 ----
        if (entity.animState != state) {
            // A negative animState copies the new target as its own start, so the blend does
            // nothing on that first frame.
            if (entity.animState >= 0) {
                System.arraycopy(entity.animLast, 0, entity.animFrom, 0, entity.animFrom.length);
            } else {
                System.arraycopy(p, 0, entity.animFrom, 0, entity.animFrom.length);
            }
            entity.animState = state;
        }
        // 沉睡 / 觉醒不混过渡；其他势都滑入
        boolean skipBlend = (state == 1) || (state == 0);
        // BLEND_IN 6: at age 3 the displayed pose is halfway between the old look and the new
        // target.
        float blend = skipBlend ? 1f : ease(age / BLEND_IN);
        mix(out, entity.animFrom, p, blend);
        System.arraycopy(out, 0, entity.animLast, 0, out.length); // 记当前显示姿态，下次切走拿来当起点

        // Runs before the additive tweaks below, so breathing, cape and leg swing ride on top of
        // the blended pose.
        apply(out);

        // ---- 状态自适应附加 ----
        boolean active = state != 0 && state != 14;
        float sway = Mth.sin(ageInTicks * 0.06f);
        torso.xRot += sway * 0.012f;                            // 躯干呼吸起伏
        if (active) {                                           // 沉睡与死亡以外：披风飘动 + 手臂呼吸
            cape.xRot += 0.03f + Mth.sin(ageInTicks * 0.05f) * 0.035f;
            rightArm.xRot += sway * 0.02f;
            leftArm.xRot += sway * 0.02f;
        }
        if (state == 3) {                                       // 行走：腿部摆动 + 披风
            // Thigh swing peaks at 0.7 rad at full walk speed, and each shin adds 0.9 of its own
            // thigh's backward swing.
            float s = Math.min(limbSwingAmount, 1f);
            float legSw = Mth.cos(limbSwing * 0.45f) * 0.7f * s;
            rightThigh.xRot += legSw;
            leftThigh.xRot -= legSw;
            rightShin.xRot += Math.max(0f, -legSw) * 0.9f;
            leftShin.xRot += Math.max(0f, legSw) * 0.9f;
            cape.xRot += s * 0.15f;
        }
        if (state == 2) {                                       // 30 ticks 内的一次原地踏步
            float t = Mth.clamp(age / 30f, 0f, 1f);
            // One full sine cycle over 30 ticks, with amplitude fading from 0.32 to 0.16. After t
            // reaches 1 the sine is 0, so the motion stops.
            float wob = Mth.sin(t * Mth.PI * 2f) * 0.32f * (1f - t * 0.5f);
            rightThigh.xRot += wob;
            leftThigh.xRot -= wob;
            rightShin.xRot += Math.max(0f, wob) * 0.6f;
            leftShin.xRot += Math.max(0f, -wob) * 0.6f;
            cape.xRot += Math.abs(wob) * 0.25f;
        }
    }

    /**
     * 把 PoseStack 变换到剑部件。
     * 链：root → hips → torso → right_arm → sword。
     */
    public void translateToSword(PoseStack ps) {
        // Follows the same parent chain as the model hierarchy. Call it after setupAnim so the
        // matrix matches the current frame's pose.
        root.translateAndRotate(ps);
        hips.translateAndRotate(ps);
        torso.translateAndRotate(ps);
        rightArm.translateAndRotate(ps);
        sword.translateAndRotate(ps);
    }

    /** 把姿态数组写入各部件：p[0] 为 hips 的 y 偏移，其后每 3 个值为一个部件的 x/y/z 旋转。*/
    private void apply(float[] p) {
        // hips.y is offset from its reset default, while the part rotations are overwritten
        // outright.
        hips.y += p[0];
        for (int i = 0; i < parts.length; i++) {
            ModelPart m = parts[i];
            m.xRot = p[1 + i * 3];
            m.yRot = p[2 + i * 3];
            m.zRot = p[3 + i * 3];
        }
    }
}
