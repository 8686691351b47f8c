/*
 * Starts the mod through StandInLoader, once without the client side and once with it, and checks
 * what registration produced. The common run pins exact counts: 25 attribute sets, 5 spawn
 * placements, 10 payloads and 13 spawn eggs. Adding or removing any of these registrations means
 * updating the matching number here.
 */
package com.alrotro;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModCreativeTabs;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterLayerDefinitions;
import net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class LoaderTest {
    @Test
    void commonStart() {
        var r = StandInLoader.start(false);
        assertEquals(AlroTro.class, r.mod.getClass());
        assertEquals(java.util.List.of(), r.unbound);
        // The counts map is printed only when this assertion fails.
        assertTrue(r.holders > 0 && r.counts.get("item") > 0, r.counts::toString);
        assertEquals(25, r.event(EntityAttributeCreationEvent.class).getAttributes().size());
        assertEquals(5, r.event(RegisterSpawnPlacementsEvent.class).getPlacements().size());
        assertEquals(10, PayloadRegistrar.all().size());
        assertFalse(r.tabs.get(ModCreativeTabs.ALMANAC.getKey()).isEmpty());
        assertEquals(13, r.tabs.get(CreativeModeTabs.SPAWN_EGGS).size());
    }

    @Test
    void clientStart() {
        var r = StandInLoader.start(true);
        assertEquals(java.util.List.of(), r.failures);
        // Compared only by size, so every layer, entity renderer and block entity renderer
        // collected by the events needs a counterpart in r's own lists.
        assertEquals(r.event(RegisterLayerDefinitions.class).getLayers().size(), r.layers.size());
        var renderers = r.event(RegisterRenderers.class);
        assertEquals(renderers.getEntityRenderers().size(), r.entityRenderers.size());
        assertEquals(renderers.getBlockEntityRenderers().size(), r.blockEntityRenderers.size());
        assertFalse(r.itemRenderers.isEmpty());
    }
}
