/*
 * Renders one frame from every registered entity renderer, block-entity renderer, custom item
 * renderer and armour extension on a client joined at seed 36, and records each failure instead of
 * stopping at the first. The buffer source gives out a VertexConsumer with no overrides, so each
 * renderer's own code runs through to its vertex calls. A shared x column moves 8 blocks for every
 * entity and block placed, so nothing overlaps. The last assertion shows every collected failure
 * together.
 */
package com.alrotro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alrotro.diving.OxygenStationBlockEntity;
import com.alrotro.registry.ModDiving;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import org.junit.jupiter.api.Test;

// One frame of every entity, block entity, custom item renderer and armour model, on a joined player's client.
class RenderFrameTest {
    final List<String> failures = new ArrayList<>();
    /**
     * Every render type is answered with a new consumer with no overrides, so every vertex call
     * made by a renderer goes to it.
     */
    final MultiBufferSource buffers = type -> new VertexConsumer() {};
    /**
     * Full-bright light and no overlay hold the lighting inputs fixed for every renderer.
     */
    final int light = LightTexture.FULL_BRIGHT, overlay = OverlayTexture.NO_OVERLAY;

    void attempt(String what, Runnable step) {
        // Runtime exceptions and linkage errors are both caught, printed and recorded with the
        // renderer's name; any other Error still ends the test.
        try { step.run(); } catch (RuntimeException | LinkageError e) { failures.add(what + ": " + e); e.printStackTrace(); }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyRendererDrawsAFrame() {
        var r = StandInLoader.start(true);
        LocalPlayer me = StandInServer.client(StandInServer.join(StandInServer.start(36), "viewer", 0.5, 64, 0.5));
        Minecraft mc = Minecraft.getInstance();
        // A one-element array lets the lambdas advance it: the first entity stands at x 12, the
        // next at 20, and blocks continue on the same count.
        int[] x = {4};
        // Each entity as the client makes it from a spawn packet: created by its type, placed, ticked once, drawn.
        r.entityRenderers.forEach((type, renderer) -> attempt("entity " + BuiltInRegistries.ENTITY_TYPE.getKey(type), () -> {
            Entity e = type.create(mc.level);
            e.moveTo(x[0] += 8, 64, 8, 30, 0);
            mc.level.addFreshEntity(e);
            // tickCount is raised and tick run once, so each renderer draws an entity that has
            // been through one tick.
            e.tickCount++;
            e.tick();
            ((EntityRenderer) renderer).render(e, e.getYRot(), 0.5F, new PoseStack(), buffers, light);
        }));
        // Each block of the type (floor and wall trophies, every terrarium size...) with its block entity.
        r.blockEntityRenderers.forEach((type, renderer) -> BuiltInRegistries.BLOCK.forEach(block -> {
            if (type.isValid(block.defaultBlockState())) attempt("block entity of " + BuiltInRegistries.BLOCK.getKey(block), () -> {
                BlockPos pos = new BlockPos(x[0] += 8, 64, -8);
                mc.level.setBlock(pos, block.defaultBlockState(), 3);
                // The oxygen station is given a tank, so the renderer's branch for a held tank is
                // drawn as well.
                if (mc.level.getBlockEntity(pos) instanceof OxygenStationBlockEntity station) station.setTank(new ItemStack(ModDiving.OXYGEN_TANK.get()));
                ((BlockEntityRenderer) renderer).render(mc.level.getBlockEntity(pos), 0.5F, new PoseStack(), buffers, light, overlay);
            });
        }));
        r.itemRenderers.forEach((item, renderer) -> {
            // Four display contexts per item: inventory, first-person and third-person right hand,
            // and on the ground.
            for (ItemDisplayContext ctx : List.of(ItemDisplayContext.GUI, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, ItemDisplayContext.GROUND))
                attempt("item " + BuiltInRegistries.ITEM.getKey(item) + " " + ctx, () -> renderer.renderByItem(new ItemStack(item), ctx, new PoseStack(), buffers, light, overlay));
        });
        // Each armour piece worn by the local player: its extension's model posed and drawn as the armour layer does,
        // then the player with the mod's layers (armour glow, jet-ski rider pose).
        LivingEntityRenderer player = (LivingEntityRenderer) mc.getEntityRenderDispatcher().getRenderer(me);
        r.event(RegisterClientExtensionsEvent.class).getItems().forEach((item, ext) -> {
            if (item instanceof ArmorItem armor) attempt("armour " + BuiltInRegistries.ITEM.getKey(item), () -> {
                // The list follows the order of ArmorItem.Type: helmet, chestplate, leggings,
                // boots.
                EquipmentSlot slot = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET).get(armor.getType().ordinal());
                ItemStack stack = new ItemStack(item);
                me.setItemSlot(slot, stack);
                // The player's own model is passed as the base, as the armour layer does.
                HumanoidModel model = ext.getHumanoidArmorModel(me, stack, slot, (HumanoidModel<?>) player.getModel());
                model.setupAnim(me, 0, 0, me.tickCount, 0, 0);
                // getBuffer(null) still returns a consumer, since the source ignores the type; −1
                // is opaque white, 0xFFFFFFFF.
                model.renderToBuffer(new PoseStack(), buffers.getBuffer(null), light, overlay, -1);
                player.render(me, me.getYRot(), 0.5F, new PoseStack(), buffers, light);
                // The slot is emptied again so the next piece is drawn alone on the player.
                me.setItemSlot(slot, ItemStack.EMPTY);
            });
        });
        // Comparing with an empty list makes the failure message list every renderer that threw.
        assertEquals(List.of(), failures);
    }
}
