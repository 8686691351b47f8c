/*
 * Defines a musket's geometry, grouped into one root child per material, plus a bolt and a bullet
 * that each carry a child piece. The barrel runs toward -z, ending at z -28.4, and the stock
 * extends back to +z. createLayer builds the mesh and a 64×64 texture definition. The constructor
 * then looks up the baked parts by the same names, so the names in both methods must match. The
 * material parts sit at the origin with a zero pose; only bolt and bullet have offsets, and their
 * children move with them.
 */
package com.alrotro.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Musket — 3D 手持模型（枪身沿 -z 方向延伸）。
 * 按材质分层：木、暗木、铁、暗铁、黄铜、玻璃、符文；另有可单独控制的枪机与子弹部件。
 */
public class MusketModel {
    /**
     * The fields are public ModelParts, so a renderer can show, hide or move each layer on its
     * own, for example the bolt and bullet.
     */
    public final ModelPart root, wood, woodDark, iron, ironDark, brass, glass, rune, bolt, boltKnob, bullet, bulletTip;

    /**
     * getChild looks up names that createLayer must register: knob under bolt and tip under
     * bullet, everything else directly under root.
     */
    public MusketModel(ModelPart root) {
        this.root = root;
        this.wood = root.getChild("wood");
        this.woodDark = root.getChild("wood_dark");
        this.iron = root.getChild("iron");
        this.ironDark = root.getChild("iron_dark");
        this.brass = root.getChild("brass");
        this.glass = root.getChild("glass");
        this.rune = root.getChild("rune");
        this.bolt = root.getChild("bolt");
        this.boltKnob = bolt.getChild("knob");
        this.bullet = root.getChild("bullet");
        this.bulletTip = bullet.getChild("tip");
    }

    /**
     * addBox takes the corner x/y/z followed by the sizes. For example, the first stock box spans
     * z 6.8..9.4 and the next starts at 9.3. Each of the three stock segments reaches further
     * toward -y (-2.6, -3.2, -3.8) as it moves back.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.getRoot();

        // 木胎层：枪托（由低变高）→ 枪颈(锁机区) → 枪膛后段 → 枪管后/前段（由厚渐窄）
        r.addOrReplaceChild("wood", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.1f, -2.6f, 6.8f, 2.2f, 3.1f, 2.6f)     // 枪托根
                        .texOffs(0, 0).addBox(-1.1f, -3.2f, 9.3f, 2.2f, 3.7f, 2.4f)     // 枪托段二
                        .texOffs(0, 0).addBox(-1.1f, -3.8f, 11.6f, 2.2f, 4.3f, 2.3f)    // 枪托段三
                        .texOffs(0, 0).addBox(-0.85f, -1.7f, 2.6f, 1.7f, 2.3f, 4.4f)    // 枪颈(锁机区)
                        .texOffs(0, 0).addBox(-0.8f, -2.5f, 3.6f, 1.6f, 0.9f, 2.4f)     // 枪颈下托
                        .texOffs(0, 0).addBox(-1.0f, -2.1f, -4.6f, 2.0f, 2.9f, 7.4f)    // 枪膛后段
                        .texOffs(0, 0).addBox(-1.0f, -1.3f, -15.0f, 2.0f, 2.1f, 10.5f)  // 枪管后段
                        .texOffs(0, 0).addBox(-0.9f, -0.8f, -22.4f, 1.8f, 1.6f, 7.5f),  // 枪管前段
                PartPose.ZERO);
        // The second box is 0.02 wider on each side and 0.05 lower than the last stock segment, so
        // it wraps that segment's edge.
        r.addOrReplaceChild("wood_dark", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.8f, 0.8f, -14.2f, 1.6f, 0.7f, 8.6f)    // 枪管下键沟
                        .texOffs(0, 0).addBox(-1.12f, -3.85f, 11.6f, 2.24f, 0.4f, 2.3f), // 枪托端下缘
                PartPose.ZERO);

        // 铁胎层：枪管 / 护筒 / 准星立柱 / 颈箍
        r.addOrReplaceChild("iron", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.6f, 0.8f, -28.4f, 1.2f, 1.2f, 26.8f)   // 枪管
                        .texOffs(0, 0).addBox(-1.08f, -1.4f, -14.8f, 2.16f, 3.1f, 0.8f) // 后护筒
                        .texOffs(0, 0).addBox(-0.98f, -0.9f, -19.2f, 1.96f, 2.9f, 0.8f) // 前护筒
                        .texOffs(0, 0).addBox(-0.22f, -0.2f, -26.6f, 0.44f, 0.44f, 4.4f)// 准星立柱
                        .texOffs(0, 0).addBox(-0.5f, 1.9f, -6.4f, 1.0f, 0.5f, 2.2f),     // 颈箍
                PartPose.ZERO);
        // The front and rear scope mounts end at z -10.4 and 4.0, the two planes where the glass
        // layer's lenses sit.
        r.addOrReplaceChild("iron_dark", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.96f, -0.86f, -23.6f, 1.92f, 1.92f, 1.4f)// 护筒前唇
                        .texOffs(0, 0).addBox(-0.3f, -0.75f, -24.8f, 0.6f, 0.6f, 1.4f)  // 准星
                        .texOffs(0, 0).addBox(-0.55f, 1.7f, -28.1f, 1.1f, 1.3f, 1.6f)   // 枪口
                        // 锁机暗铁：锁机盒 + 扳机护圈 + 扳机
                        .texOffs(0, 0).addBox(-0.8f, 0.4f, -4.2f, 1.6f, 1.8f, 6.6f)     // 锁机盒
                        .texOffs(0, 0).addBox(-0.7f, -2.4f, -3.8f, 1.4f, 0.5f, 4.4f)    // 扳机护圈 顶横
                        .texOffs(0, 0).addBox(-0.5f, -2.5f, 0.4f, 1.0f, 0.35f, 2.6f)    // 扳机护圈 底横
                        .texOffs(0, 0).addBox(-0.5f, -2.5f, 0.4f, 1.0f, 0.9f, 0.35f)    // 扳机护圈 前档
                        .texOffs(0, 0).addBox(-0.5f, -2.5f, 2.65f, 1.0f, 0.9f, 0.35f)   // 扳机护圈 后档
                        .texOffs(0, 0).addBox(-0.15f, -2.2f, 1.2f, 0.3f, 0.8f, 0.3f)    // 扳机
                        .texOffs(0, 0).addBox(-1.16f, -3.9f, 13.85f, 2.32f, 4.5f, 0.6f) // 枪托底板
                        .texOffs(0, 0).addBox(1.1f, -1.7f, 9.8f, 0.1f, 0.9f, 0.9f)      // 枪托侧饰
                        .texOffs(0, 0).addBox(-1.2f, -0.4f, -14.6f, 0.12f, 0.9f, 0.4f)  // 护筒侧饰
                        // 瞄具：支架 + 镜筒 + 前后镜座 + 调节钮
                        .texOffs(0, 0).addBox(-0.4f, 2.2f, -6.6f, 0.8f, 1.0f, 0.8f)     // 前支架
                        .texOffs(0, 0).addBox(-0.4f, 2.2f, 0.8f, 0.8f, 1.0f, 0.8f)      // 后支架
                        .texOffs(0, 0).addBox(-0.7f, 3.0f, -8.4f, 1.4f, 1.4f, 11.2f)    // 镜筒
                        .texOffs(0, 0).addBox(-0.95f, 2.78f, -10.4f, 1.9f, 1.84f, 2.2f) // 前镜座
                        .texOffs(0, 0).addBox(-0.85f, 2.85f, 2.6f, 1.7f, 1.7f, 1.4f)    // 后镜座
                        .texOffs(0, 0).addBox(-0.3f, 4.4f, -3.4f, 0.6f, 0.5f, 0.7f)     // 上调节钮
                        .texOffs(0, 0).addBox(0.7f, 3.4f, -3.4f, 0.5f, 0.6f, 0.7f),     // 侧调节钮
                PartPose.ZERO);

        // 黄铜层：镜筒箍环
        r.addOrReplaceChild("brass", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.75f, 2.95f, -6.7f, 1.5f, 1.5f, 0.5f)   // 前箍
                        .texOffs(0, 0).addBox(-0.75f, 2.95f, 0.7f, 1.5f, 1.5f, 0.5f)    // 后箍
                        .texOffs(0, 0).addBox(-1.0f, 2.73f, -8.3f, 2.0f, 1.94f, 0.3f),  // 前镜座环
                PartPose.ZERO);

        // 玻璃层：镜筒前后镜片
        r.addOrReplaceChild("glass", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.75f, 2.98f, -10.5f, 1.5f, 1.5f, 0.1f)  // 前镜片
                        .texOffs(0, 0).addBox(-0.6f, 3.1f, 4.0f, 1.2f, 1.2f, 0.05f),    // 后镜片
                PartPose.ZERO);

        // 符文层：枪身右侧的刻纹
        r.addOrReplaceChild("rune", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(1.0f, -0.6f, -12.0f, 0.1f, 0.4f, 1.0f)
                        .texOffs(0, 0).addBox(1.0f, -0.6f, -10.2f, 0.1f, 0.4f, 1.0f)
                        .texOffs(0, 0).addBox(1.0f, -0.6f, -8.4f, 0.1f, 0.4f, 1.0f)
                        .texOffs(0, 0).addBox(1.0f, -0.6f, -6.6f, 0.1f, 0.4f, 1.0f)
                        .texOffs(0, 0).addBox(1.0f, -0.2f, -11.1f, 0.1f, 0.3f, 0.3f)
                        .texOffs(0, 0).addBox(1.0f, -0.2f, -7.5f, 0.1f, 0.3f, 0.3f),
                PartPose.ZERO);

        // 枪机 bolt：机体 + 尾部 + 把手，整体偏移 +1.3
        r.addOrReplaceChild("bolt", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.55f, -0.55f, -2.6f, 1.1f, 1.1f, 5.0f)   // 机体
                        .texOffs(0, 0).addBox(-0.5f, -0.5f, 2.3f, 1.0f, 1.0f, 1.1f)      // 尾部
                        .texOffs(0, 0).addBox(-0.15f, 0.45f, 2.8f, 0.3f, 0.8f, 0.3f)     // 尾部凸起
                        .texOffs(0, 0).addBox(0.4f, -0.25f, 1.6f, 1.4f, 0.5f, 0.5f)      // 把手横杆
                        .texOffs(0, 0).addBox(1.5f, -1.3f, 1.6f, 0.5f, 1.3f, 0.5f),      // 把手立杆
                PartPose.offset(0, 1.3f, 0))
                .addOrReplaceChild("knob", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(1.3f, -2.15f, 1.4f, 0.9f, 0.9f, 0.9f),     // 把手圆头
                        PartPose.ZERO);

        // 子弹 bullet：弹体 + 弹尖（尖朝 -z）
        r.addOrReplaceChild("bullet", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.35f, -0.35f, -0.6f, 0.7f, 0.7f, 2.2f), // 弹体
                PartPose.offset(0, 1.3f, -1.2f))
                .addOrReplaceChild("tip", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.3f, -0.3f, -1.2f, 0.6f, 0.6f, 0.6f),   // 弹尖
                        PartPose.ZERO);

        // Every box samples from texture offset (0,0), within a 64×64 texture.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
