// Stand-in for Minecraft's Minecraft (host API; see README).
package net.minecraft.client;

import java.util.Map;
import java.util.Optional;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    // Gui-scaled window size that screens are laid out in.
    private static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;

    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final SoundManager soundManager = new SoundManager();
    private EntityModelSet entityModels = new EntityModelSet(Map.of());
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    // The client pack is the classpath: an id names the file assets/<namespace>/<path>.
    private final ResourceManager resourceManager = id -> Optional.ofNullable(Minecraft.class.getClassLoader()
            .getResource("assets/" + id.getNamespace() + "/" + id.getPath())).map(url -> new Resource(url::openStream));
    // Frames are not interpolated: every frame lands on a tick boundary.
    private final DeltaTracker timer = runsNormally -> 1.0F;
    private Entity cameraEntity;
    private boolean paused;

    public static Minecraft getInstance() { return INSTANCE; }

    /**
     * Unlike the game, the old screen's removed() is not called, and a null screen with no level
     * opens no title screen.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    // One client tick: ClientTickEvent.Pre, the level's tick (its entities, the player among them), ClientTickEvent.Post.
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        // Only the level ticks here, and only while unpaused; the game's tick also ticks the open
        // screen, the HUD, the game mode and input handling.
        if (level != null && !paused) level.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public Entity getCameraEntity() { return cameraEntity != null ? cameraEntity : player; }
    public void setCameraEntity(Entity entity) { cameraEntity = entity; }
    public boolean isPaused() { return paused; }
    public DeltaTracker getTimer() { return timer; }
    public SoundManager getSoundManager() { return soundManager; }
    public EntityModelSet getEntityModels() { return entityModels; }
    // The loader sets the model set baked from the registered layers on resource load.
    public void setEntityModels(EntityModelSet models) { entityModels = models; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public ResourceManager getResourceManager() { return resourceManager; }
}
