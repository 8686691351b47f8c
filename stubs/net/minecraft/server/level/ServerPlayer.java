// Stand-in for Minecraft's ServerPlayer (host API; see README).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.fml.loading.StandInServer;

// The server's player.
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    private net.minecraft.world.level.GameType gameMode = net.minecraft.world.level.GameType.SURVIVAL;

    // Creative builds at once and takes no damage; a spectator takes none either and only watches.
    public boolean setGameMode(net.minecraft.world.level.GameType mode) {
        gameMode = mode;
        getAbilities().instabuild = mode == net.minecraft.world.level.GameType.CREATIVE;
        getAbilities().invulnerable = getAbilities().instabuild || isSpectator();
        // Always true here; Minecraft returns false when the mode is unchanged.
        return true;
    }

    @Override public boolean isSpectator() { return gameMode == net.minecraft.world.level.GameType.SPECTATOR; }

    // What the player was shown (chat or action bar), in order.
    public final java.util.List<net.minecraft.network.chat.Component> shown = new java.util.ArrayList<>();
    @Override public void displayClientMessage(net.minecraft.network.chat.Component message, boolean actionBar) { shown.add(message); }
    public void sendSystemMessage(net.minecraft.network.chat.Component message) { shown.add(message); }
    public PlayerAdvancements getAdvancements() { return advancements; }

    // The new player made on respawn takes over what the old one keeps through death.
    public void restoreFrom(ServerPlayer that, boolean keepEverything) { copyAttachmentsFrom(that, keepEverything); }

    // Builds the server side of the menu. This player's client (the stand-in Minecraft's player of the same id,
    // joined to the running server) builds its copy from the extra data, then gets the menu's contents.
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        // Unlike Minecraft, an open menu is replaced without being closed first.
        containerMenu = menu;
        if (ownClient() != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
            extraData.accept(buf);
            MenuScreens.create(menu.getType(), Minecraft.getInstance(), containerCounter, provider.getDisplayName(), buf);
            sendMenu();
        }
        return OptionalInt.of(containerCounter);
    }

    // Each tick the open menu's state reaches the client's copy of it.
    @Override
    public void tick() {
        super.tick();
        sendMenu();
    }

    private void sendMenu() {
        AbstractContainerMenu copy = ownClient() == null ? null : ownClient().containerMenu;
        if (containerMenu != null && copy != null && copy.containerId == containerMenu.containerId) containerMenu.sendTo(copy);
    }

    @Nullable
    private Player ownClient() {
        Player client = Minecraft.getInstance().player;
        return client != null && client.getUUID().equals(getUUID()) && StandInServer.running() == server ? client : null;
    }
}
