/*
 * Draws the puppet family of entities as procedural skeletal animations rather than keyframed
 * models. Each subclass of Base picks a named PuppetModel and builds a Pose of joint rotations
 * from the entity's state, walk cycle and tick age. Base turns that pose into bone matrices, draws
 * the model, then hands the same matrices to an optional extra step for threads. The knight keeps
 * per-entity blend state between frames so that state changes cross-fade. The knot renderer stands
 * alone and draws a spinning glowing cube with an upward line.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.puppet.PuppetModel;
import com.alrotro.entity.puppet.MarionetteSoldierEntity;
import com.alrotro.entity.puppet.PuppetKnightEntity;
import com.alrotro.entity.puppet.PuppetKnotEntity;
import com.alrotro.entity.puppet.PuppeteerEntity;
import com.alrotro.entity.puppet.SmallMarionetteEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * 人偶系实体的渲染器——纯程式骨骼动画。
 * <p>姿态通过 PuppetModel 的骨骼旋转实现；人偶骑士另画缝线与断口处的松线头，悬挂士兵画悬线。</p>
 */
public final class PuppetRenderers {
    /**
     * Every renderer here, including Knot, returns this single texture.
     */
    private static final ResourceLocation WHITE = AlroTro.id("textures/block/terrarium_white.png");
    private PuppetRenderers() {}

    /**
     * Smoothstep on a clamped input: x=0.25 gives 0.0625*(3-0.5)=0.15625, x=0.5 gives 0.5, and
     * anything outside 0..1 sticks at the ends.
     */
    private static float ease(float x) { float c = Mth.clamp(x, 0f, 1f); return c * c * (3f - 2f * c); }
    /**
     * Maps age inside the window a..b to an eased 0..1, so seg(30, 10, 50) = ease(0.5) = 0.5, and
     * ages before a or after b hold at 0 or 1.
     */
    private static float seg(float age, float a, float b) { return ease((age - a) / (b - a)); }
    /**
     * Plain linear blend from a at t=0 to b at t=1; the poses below nest it to chain wind-up,
     * strike and recovery phases.
     */
    private static float lerp(float t, float a, float b) { return a + (b - a) * t; }

    /**
     * Shared render path: subclasses supply the model and pose, and may hook in before the yaw
     * turn and after drawing.
     */
    private abstract static class Base<T extends LivingEntity> extends EntityRenderer<T> {
        Base(EntityRendererProvider.Context c, float shadow) { super(c); this.shadowRadius = shadow; }
        @Override public ResourceLocation getTextureLocation(T e) { return WHITE; }
        abstract PuppetModel model(T e);
        abstract PuppetModel.Pose pose(T e, float pt);
        /** 模型矩阵就绪后的附加绘制（如缝线、悬线）。 */
        void extra(T e, float pt, PoseStack ps, MultiBufferSource buf, int light, Matrix4f[] mats, PuppetModel m) {}
        /**
         * Runs before the yaw rotation, so translations here act in the entity's unrotated frame.
         */
        void pre(T e, float pt, PoseStack ps) {}

        @Override
        public void render(T entity, float yaw, float pt, PoseStack ps, MultiBufferSource buf, int light) {
            ps.pushPose();
            // Body yaw is interpolated between the last two ticks with the partial tick, which
            // keeps the turn smooth between ticks.
            float body = Mth.rotLerp(pt, entity.yBodyRotO, entity.yBodyRot);
            pre(entity, pt, ps);
            // The 180-degree offset turns the model to face the entity's heading.
            ps.mulPose(Axis.YP.rotationDegrees(180f - body));
            PuppetModel m = model(entity);
            // One solve per frame; the same matrices are reused by extra, so thread endpoints line
            // up with the drawn bones.
            Matrix4f[] mats = m.solve(pose(entity, pt));
            m.draw(ps, buf, light, mats, 1f, false);
            extra(entity, pt, ps, buf, light, mats, m);
            ps.popPose();
            // Called after popPose, so the base drawing is not moved by the puppet's transforms.
            super.render(entity, yaw, pt, ps, buf, light);
        }
    }

    /** 人偶骑士 */
    public static class Knight extends Base<PuppetKnightEntity> {
        public Knight(EntityRendererProvider.Context c) { super(c, 1.6f); }
        /**
         * Per-entity cross-fade record; state starts at -1 so the first frame always counts as a
         * state change.
         */
        private static final class Blend {
            int state = -1;
            float t0;
            PuppetModel.Pose from;
            PuppetModel.Pose last;
        }
        /**
         * Weak keys let an entry disappear once the entity itself is no longer referenced
         * elsewhere.
         */
        private final WeakHashMap<PuppetKnightEntity, Blend> blends = new WeakHashMap<>();

        @Override PuppetModel model(PuppetKnightEntity e) { return PuppetModel.get("knight"); }

        @Override
        PuppetModel.Pose pose(PuppetKnightEntity e, float pt) {
            PuppetModel.Pose raw = rawPose(e, pt);
            Blend bl = blends.computeIfAbsent(e, knight -> new Blend());
            // Uses the entity's lifetime ticks, not stateAge, so the fade clock is independent of
            // each state's own timeline.
            float age = e.tickCount + pt;
            int s = e.getState();
            // 状态切换时从上一帧姿态过渡 7 tick
            if (bl.state != s) {
                // On the very first change last is still null, so from equals raw and the fade is
                // a no-op.
                bl.from = bl.last != null ? bl.last : raw;
                bl.t0 = age;
                bl.state = s;
            }
            // Example: a switch at age 100 rendered at age 103.5 gives k=0.5 and ease(0.5)=0.5,
            // halfway between the old frame and the new pose; from age 107 on, raw is returned
            // untouched.
            float k = Math.min(1f, Math.max(0f, (age - bl.t0) / 7f));
            PuppetModel.Pose blended = k >= 1f ? raw : PuppetModel.Pose.blend(bl.from, raw, ease(k));
            // Storing the blended result means a second switch mid-fade starts from what was
            // actually on screen.
            bl.last = blended;
            return blended;
        }

        /** 行走起伏 / 两腿尽断→整体下沉 */
        @Override
        void pre(PuppetKnightEntity e, float pt, PoseStack ps) {
            // Walk speed is scaled by 2.5 and capped at 1, so the bob is full strength from speed
            // 0.4 up.
            float s = Math.min(1f, e.walkAnimation.speed(pt) * 2.5f);
            // Only state 2 bobs. Its height is |sin(position*0.5)|*0.14*s blocks, so at full speed
            // it peaks at 0.14.
            if (s > 0.02f && e.getState() == 2)
                ps.translate(0, Math.abs(Mth.sin(e.walkAnimation.position(pt) * 0.5f)) * 0.14f * s, 0);
            // 两腿尽断（死亡状态除外）：整体下沉
            if (e.isCut(3) && e.isCut(4)
                    && e.getState() != 14)
                ps.translate(0, -2.2, 0);
        }

        /** 该状态表演的全身姿态，再叠加断肢的惰性摆动。 */
        private PuppetModel.Pose rawPose(PuppetKnightEntity e, float pt) {
            PuppetModel.Pose p = new PuppetModel.Pose();
            float age = e.stateAge(pt);
            int st = e.getState();
            float wp = e.walkAnimation.position(pt);
            float s = Math.min(1f, e.walkAnimation.speed(pt) * 2.5f);
            // Cut indices follow the seams order in extra: 0 head, 1 right hand, 2 left hand, 3
            // left shin, 4 right shin.
            boolean L = e.isCut(3), R = e.isCut(4);
            float live = e.tickCount + pt;

            // State 2 has no case of its own, so it shares the default walking gait.
            switch (st) {
                case 0 -> kneel(p, 1f);
                case 1 -> kneel(p, 1f - seg(age, 10, 50));
                // Three phases: k winds the right arm back to -140 over ticks 4-18, h snaps it to
                // 30 by tick 24, and b returns it to rest by tick 36, with the torso twisting
                // along.
                case 3 -> {
                    float k = seg(age, 4, 18), h = seg(age, 18, 24), b = seg(age, 28, 36);
                    p.rotX("upper_arm_r", lerp(b, lerp(h, lerp(k, 0, -140), 30), 0))
                     .rotX("forearm_r", lerp(k, 0, -40) * (1 - h))
                     .rot("torso", 0, lerp(k, 0, 25) * (1 - h) - lerp(h, 0, 20) * (1 - b), 0);
                }
                // Two-handed overhead: both arms rise to -165 (left at 40% strength) by tick 22,
                // then come down to 15 in five ticks while the torso pitches forward to 35.
                case 4 -> {
                    float k = seg(age, 4, 22), h = seg(age, 22, 27);
                    float arms = lerp(h, lerp(k, 0, -165), 15);
                    p.rotX("upper_arm_r", arms)
                     .rotX("upper_arm_l", arms * 0.4f)
                     .rotX("torso", lerp(h, -10 * k, 35));
                }
                // Torso and head start bowed and straighten over ticks 30-50; the right arm stays
                // at 25 throughout.
                case 5 -> p.rotX("torso", 40 * (1 - seg(age, 30, 50))).rotX("head", 25 * (1 - seg(age, 30, 50))).rotX("upper_arm_r", 25);
                case 6 -> {
                    float raise = seg(age, 6, 16);
                    p.rotX("upper_arm_l", lerp(raise, 0, -85)).rotX("forearm_l", -10 * raise).rotX("torso", 10 * raise);
                    // After tick 18 this call replaces the raised left-arm angle with an
                    // oscillation.
                    if (age > 18f) p.setX("upper_arm_l", -(float) (20.0 * Math.sin(age * 0.5f)));
                }
                // Starts from the raised pose that case 3 winds up to and drops to 30 within 6
                // ticks.
                case 7 -> {
                    float lift = seg(age, 0, 6);
                    p.rotX("upper_arm_l", lerp(lift, -140, 30)).rotX("torso", lerp(lift, -15, 20));
                }
                // Both arms swing out sideways on the Z axis to 85 degrees in mirror image over 14
                // ticks.
                case 8 -> {
                    float k = seg(age, 0, 14);
                    p.rotX("torso", 5 * k)
                     .rot("upper_arm_r", 0, 0, lerp(k, 0, -85))
                     .rot("upper_arm_l", 0, 0, lerp(k, 0, 85));
                }
                // Scales into a crouch over 20 ticks; thigh and shin values match on both sides.
                case 9 -> {
                    float k = seg(age, 0, 20);
                    p.rotX("thigh_l", 50 * k).rotX("shin_l", -80 * k)
                     .rotX("thigh_r", 50 * k).rotX("shin_r", -80 * k)
                     .rotX("torso", 18 * k).rotX("upper_arm_l", 35 * k).rotX("upper_arm_r", 35 * k);
                }
                // A fixed pose with both arms overhead; it does not use age.
                case 10 -> p.rotX("thigh_l", 60).rotX("shin_l", -70).rotX("thigh_r", 40).rotX("shin_r", -50).rotX("upper_arm_r", -160).rotX("upper_arm_l", -150);
                // The crouch unwinds: k falls from 1 to 0 between ticks 8 and 40.
                case 11 -> { float k = 1 - seg(age, 8, 40); p.rotX("torso", 30 * k).rotX("thigh_l", 40 * k).rotX("shin_l", -70 * k).rotX("thigh_r", 40 * k).rotX("shin_r", -70 * k).rotX("upper_arm_r", 20 * k); }
                case 12 -> p.rotX("torso", -18 * seg(age, 0, 20)).rotX("upper_arm_r", -50).rotX("upper_arm_l", -50);
                case 13 -> p.rotX("torso", 35).rotX("upper_arm_r", 60).rotX("upper_arm_l", -20).rotX("thigh_l", 25).rotX("thigh_r", -25);
                case 14 -> {
                    float k = seg(age, 0, 70);
                    p.rotX("torso", 75 * k).rotX("head", 40 * k)
                     .rotX("thigh_l", 60 * k).rotX("thigh_r", 80 * k)
                     .rotX("shin_l", -100 * k).rotX("shin_r", -60 * k)
                     .rotX("upper_arm_l", 20 * k).rotX("upper_arm_r", 35 * k);
                }
                // Walk gait on half the walk position. The thighs swing in opposite phase, and
                // each shin lifts only on its half of the sine wave, so the knees bend in turn.
                default -> {
                    float c = Mth.cos(wp * 0.5f);
                    float swing = c * 30f * s;
                    float liftL = Math.max(0, -Mth.sin(wp * 0.5f + 0.6f)) * 38f * s;
                    float liftR = Math.max(0, Mth.sin(wp * 0.5f + 0.6f)) * 38f * s;
                    // Severed legs skip the gait here; the stump swing below drives them instead.
                    if (!L) { p.rotX("thigh_l", swing); p.rotX("shin_l", liftL); }
                    if (!R) { p.rotX("thigh_r", -swing); p.rotX("shin_r", liftR); }
                    // Small idle drift from lifetime ticks keeps the arms moving even when
                    // standing still.
                    if (!e.isCut(2)) p.rotX("upper_arm_l", -c * 22f * s + Mth.sin(live * 0.07f) * 3f);
                    if (!e.isCut(1)) p.rotX("upper_arm_r", c * 22f * s + Mth.sin(live * 0.07f + 1.5f) * 3f);
                    p.rot("torso", 0, c * 7f * s, Mth.sin(wp * 0.5f) * 2.5f * s);
                    p.rot("head", 0, -c * 5f * s + Mth.sin(live * 0.05f) * 2f, Mth.sin(live * 0.06f) * 2f);
                    p.rot("hips", 0, -c * 5f * s, 0);
                }
            }

            // —— 肢体残断：惰性摆动
            if (st != 14 && st != 0) {
                // Applied after the state pose and skipped in states 0 and 14. The head hangs at
                // about 52 degrees with slow nodding and rolling sway.
                if (e.isCut(0)) { p.rotX("head", 52 + Mth.sin(live * 0.1f) * 4).rot("head", 0, 0, Mth.sin(live * 0.07f) * 6); }
                if (e.isCut(1)) { p.rotX("upper_arm_r", 6 + Mth.sin(live * 0.12f) * 5).rotX("forearm_r", 22); }
                if (e.isCut(2)) { p.rotX("upper_arm_l", 6 + Mth.sin(live * 0.12f + 1) * 5).rotX("forearm_l", 22); }
                if (L) { p.rotX("thigh_l", 12 + Mth.sin(live * 0.1f) * 4).rotX("shin_l", -30); }
                if (R) { p.rotX("thigh_r", 12 + Mth.sin(live * 0.1f + 2) * 4).rotX("shin_r", -30); }
                // setX overrides the accumulated values for these three bones so the body lies
                // flat.
                if (L && R) { p.setX("torso", 60).setX("upper_arm_r", 55).setX("upper_arm_l", 55); } // 两腿尽断：倒地摊开
            }
            return p;
        }

        @Override
        void extra(PuppetKnightEntity e, float pt, PoseStack ps, MultiBufferSource buf, int light, Matrix4f[] mats, PuppetModel m) {
            if (e.getState() == 14) return; // 死亡时不画缝线
            // Array position matches the isCut index, so seams[i] is the bone the thread of cut
            // slot i attaches to.
            String[] seams = {"head", "hand_r", "hand_l", "shin_l", "shin_r"};
            float live = e.tickCount + pt;
            // Sampled once and passed to knotLocal for every thread, so all knot endpoints share
            // the same lift.
            float lift = e.liftNow();
            // 未断处：从骨骼连线到对应的线结
            for (int i = 0; i < 5; i++) {
                if (e.isCut(i)) continue;
                int bi = m.idx(seams[i]);
                if (bi < 0) continue;
                // Attachment offsets in model units before toBlocks: hands 3 down, shins 9 down,
                // head 15 up.
                float[] o = i == 1 || i == 2 ? new float[]{0, -3, 0}
                        : i >= 3 ? new float[]{0, -9, 0} : new float[]{0, 15, 0};
                Vector3f a = PuppetModel.toBlocks(mats[bi], o[0], o[1], o[2]);
                // The knot end is a local position from the entity class, not from the bone
                // matrices, so threads stretch as bones move.
                float[] knot = PuppetKnightEntity.knotLocal(i, lift);
                PuppetModel.line(ps, buf, a, new Vector3f(knot[0], knot[1], knot[2]), 0.011f, 0xE8D8A8, light);
            }
            // 残断：断口处各悬一段慢摆的松线头
            for (int i = 0; i < 5; i++) {
                if (!e.isCut(i)) continue;
                int bi = m.idx(seams[i]);
                if (bi < 0) continue;
                // The head stump anchors 8 units up the head bone; the limb stumps anchor at the
                // bone origin.
                Vector3f c = PuppetModel.toBlocks(mats[bi], 0, i == 0 ? 8 : 0, 0);
                // Phase offset i*1.7 keeps the loose ends from swinging in sync.
                float wave = Mth.sin(live * 0.11f + i * 1.7f);
                // Each loose end is three segments: up 0.55, over and up, then drooping 0.28, with
                // the first two swayed by wave.
                Vector3f p1 = new Vector3f(c).add(0.08f * wave, 0.55f, 0.05f);
                Vector3f p2 = new Vector3f(p1).add(-0.10f - 0.16f * wave, 0.32f, -0.06f * wave);
                Vector3f p3 = new Vector3f(p2).add(-0.12f, -0.28f, 0.04f);
                PuppetModel.line(ps, buf, c, p1, 0.012f, 0xE8D8A8, light);
                PuppetModel.line(ps, buf, p1, p2, 0.012f, 0xE8D8A8, light);
                PuppetModel.line(ps, buf, p2, p3, 0.012f, 0xE8D8A8, light);
            }
        }

        /**
         * k is a 0..1 weight; case 1 passes 1 minus an eased ramp so the knight rises from the
         * kneel over ticks 10-50.
         */
        private static void kneel(PuppetModel.Pose p, float k) {
            p.rotX("torso", 24 * k).rotX("head", 34 * k)
             .rotX("thigh_l", 50 * k).rotX("thigh_r", 50 * k)
             .rotX("shin_l", -85 * k).rotX("shin_r", -85 * k)
             .rotX("upper_arm_l", 20 * k).rotX("upper_arm_r", 20 * k);
        }
    }

    /** 操偶师 —— 此处无额外装饰。 */
    public static class Puppeteer extends Base<PuppeteerEntity> {
        public Puppeteer(EntityRendererProvider.Context c) { super(c, 0.5f); }
        @Override PuppetModel model(PuppeteerEntity e) { return PuppetModel.get("puppeteer"); }
        @Override
        PuppetModel.Pose pose(PuppeteerEntity e, float pt) {
            PuppetModel.Pose p = new PuppetModel.Pose();
            float wp = e.walkAnimation.position(pt);
            // Speed is scaled by 3 and capped at 1, reaching full swing sooner than the knight.
            float s = Math.min(1f, e.walkAnimation.speed(pt) * 3f);
            float sw = Mth.cos(wp * 0.6f) * 30f * s;
            p.rotX("leg_l", sw).rotX("leg_r", -sw);
            // The right arm always holds at -145; none of the anim cases below touch it.
            p.rotX("upper_arm_r", -145f).rotX("forearm_r", -15f);
            float live = e.tickCount + pt;
            // Breathing adds small in-phase sways to torso, head and left arm; any anim case below
            // then adds its own left-arm values.
            if (e.isBreathing()) p.rotX("torso", Mth.sin(live * 0.12f) * 1.6f).rotX("head", Mth.sin(live * 0.12f + 0.6f) * 1.2f).rotX("upper_arm_l", Mth.sin(live * 0.12f) * 2f);
            float age = e.animAge(pt);
            switch (e.getAnim()) {
                case 1 -> { float k = seg(age, 0, 14); p.rotX("upper_arm_l", lerp(k, 0, -90)).rotX("torso", -8 * k); }
                case 2 -> { float k = seg(age, 0, 14); p.rotX("upper_arm_l", lerp(k, 0, -80)).rotX("forearm_l", -25 * k).rotX("head", -12 * k); }
                case 3 -> { float k = seg(age, 0, 10); p.rotX("upper_arm_l", lerp(seg(age, 12, 16), lerp(k, 0, -120), 30)); }
                // An envelope that rises over ticks 0-15 and falls over 55-70, so the bow is held
                // about 40 ticks and then undone.
                case 4 -> { float k = seg(age, 0, 15) * (1 - seg(age, 55, 70)); p.rotX("upper_arm_l", -70 * k).rotX("head", -30 * k).rotX("torso", 65 * k); }
                case 5 -> p.rotX("upper_arm_l", -60).rotX("leg_l", 40).rotX("leg_r", -20);
                case 6 -> p.rotX("upper_arm_l", -160).rotX("head", -15);
                case 7 -> { float k = seg(age, 0, 10); p.rotX("upper_arm_l", -50 * k); }
                default -> {}
            }
            return p;
        }
    }

    /** 木偶士兵 */
    public static class Soldier extends Base<MarionetteSoldierEntity> {
        public Soldier(EntityRendererProvider.Context c) { super(c, 0.4f); }
        /**
         * Hanging soldiers use a separate model, chosen per frame, so toggling the flag swaps it
         * at once.
         */
        @Override PuppetModel model(MarionetteSoldierEntity e) { return PuppetModel.get(e.isHanging() ? "soldier_hang" : "soldier"); }
        @Override
        PuppetModel.Pose pose(MarionetteSoldierEntity e, float pt) {
            PuppetModel.Pose p = new PuppetModel.Pose();
            // While hanging, only the root sways on X and Z at two slow rates, and the walk is
            // ignored.
            if (e.isHanging()) {
                float live = e.tickCount + pt;
                p.rot("root", Mth.sin(live * 0.05f) * 2f, 0, Mth.sin(live * 0.04f) * 3f);
                return p;
            }
            float wp = e.walkAnimation.position(pt);
            float s = Math.min(1f, e.walkAnimation.speed(pt) * 3f);
            float sw = Mth.cos(wp * 0.6f) * 35f * s;
            p.rotX("thigh_l", sw).rotX("thigh_r", -sw).rotX("upper_arm_l", -sw * 0.4f);
            // During a swing, sin(attackAnim*pi) peaks at mid-swing, adding up to -25 degrees to
            // the held -65.
            p.rotX("upper_arm_r", -65f + (e.swingTime > 0 ? -25f * Mth.sin(e.getAttackAnim(pt) * 3.14159f) : 0));
            return p;
        }

        @Override
        void extra(MarionetteSoldierEntity e, float pt, PoseStack ps, MultiBufferSource buf, int light, Matrix4f[] mats, PuppetModel m) {
            if (!e.isHanging()) return;
            // The three hanging threads use fixed coordinates after the yaw turn, so they rotate
            // with the body but ignore the root sway.
            Vector3f pivot = new Vector3f(0, 4.6f, 0);
            PuppetModel.line(ps, buf, new Vector3f(0, 1.7f, 0), pivot, 0.008f, 0xCCCCCC, light);
            PuppetModel.line(ps, buf, new Vector3f(-0.35f, 1.2f, 0), new Vector3f(-0.35f, 4.6f, 0), 0.008f, 0xCCCCCC, light);
            PuppetModel.line(ps, buf, new Vector3f(0.35f, 1.2f, 0), new Vector3f(0.35f, 4.6f, 0), 0.008f, 0xCCCCCC, light);
        }
    }

    /** 小人偶 */
    public static class Small extends Base<SmallMarionetteEntity> {
        public Small(EntityRendererProvider.Context c) { super(c, 0.3f); }
        /**
         * Asleep uses the sitting model with an empty pose, so its rest shape comes from the
         * model.
         */
        @Override PuppetModel model(SmallMarionetteEntity e) { return PuppetModel.get(e.isAwake() ? "small" : "small_sit"); }
        @Override
        PuppetModel.Pose pose(SmallMarionetteEntity e, float pt) {
            PuppetModel.Pose p = new PuppetModel.Pose();
            if (!e.isAwake()) return p;
            float wp = e.walkAnimation.position(pt);
            float s = Math.min(1f, e.walkAnimation.speed(pt) * 3f);
            float sw = Mth.cos(wp * 0.9f) * 45f * s;
            p.rotX("thigh_l", sw).rotX("thigh_r", -sw).rotX("arm_l", -sw).rotX("arm_r", -70f);
            float live = e.tickCount + pt;
            // The two hat pieces flap in opposite directions by up to 8 degrees.
            p.rot("hat_l", 0, 0, Mth.sin(live * 0.6f) * 8)
                    .rot("hat_r", 0, 0, -Mth.sin(live * 0.6f) * 8);
            return p;
        }
    }

    /** 人偶线结 —— 旋转发光方块 + 向上的细线 */
    public static class Knot extends EntityRenderer<PuppetKnotEntity> {
        public Knot(EntityRendererProvider.Context c) { super(c); }
        @Override public ResourceLocation getTextureLocation(PuppetKnotEntity e) { return WHITE; }
        /**
         * Returning true draws the knot even when its box is outside the camera frustum.
         */
        @Override public boolean shouldRender(PuppetKnotEntity e, Frustum f, double x, double y, double z) { return true; }

        @Override
        public void render(PuppetKnotEntity e, float yaw, float pt, PoseStack ps, MultiBufferSource buf, int light) {
            ps.pushPose();
            ps.translate(0, 0.30, 0);
            float age = e.tickCount + pt;
            // Cube size pulses between 0.29 and 0.39.
            float s = 0.34f + 0.05f * Mth.sin(age * 0.3f); // 慢脉动
            ps.pushPose();
            // 6 degrees per tick gives one full turn every 60 ticks, and the fixed 35-degree tilt
            // puts it on its corner.
            ps.mulPose(Axis.YP.rotationDegrees(age * 6f));
            ps.mulPose(Axis.XP.rotationDegrees(35f));
            PuppetModel.glowCube(ps, buf, s, 0xFFD060);
            ps.popPose();
            // Drawn after the spin's pop, so the thread stays vertical. It rises from 0.2 to 9
            // blocks at fixed full light instead of the passed light.
            PuppetModel.line(ps, buf, new Vector3f(0, 0.2f, 0), new Vector3f(0, 9.0f, 0), 0.012f, 0xE8D8A8, 0xF000F0);
            ps.popPose();
        }
    }
}
