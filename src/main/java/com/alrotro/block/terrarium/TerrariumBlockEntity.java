/*
 * Keeps a tank's substrate items, saves them to NBT and pushes them to clients. Any change to the
 * container runs sync(), which marks the entity dirty and sends a block update. The client then
 * receives the tag from getUpdateTag, which reuses saveAdditional, so saved and synced data share
 * one format.
 */
package com.alrotro.block.terrarium;

import com.alrotro.registry.ModTerrariums;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Holds a tank's substrate, edited through TerrariumMenu and synced for the renderer. */
public class TerrariumBlockEntity extends BlockEntity {

    /**
     * Always two slots, even for tanks that use one; count() says how many the menu exposes.
     */
    private final SimpleContainer substrate = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            sync();
        }
    };

    public TerrariumBlockEntity(BlockPos pos, BlockState state) {
        super(ModTerrariums.BE.get(), pos, state);
    }

    public SimpleContainer substrate() {
        return substrate;
    }

    /** Substrate slots in use (1 or 2), set by the tank's size. */
    public int count() {
        // Falls back to 1 if the state's block is not a TerrariumBlock.
        return getBlockState().getBlock() instanceof TerrariumBlock t ? t.substrateSlots() : 1;
    }

    private void sync() {
        setChanged();
        // level can be null while the entity loads, because setItem in loadAdditional also reaches
        // sync(). Flag 3 notifies neighbours and sends the change to clients.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        for (int i = 0; i < substrate.getContainerSize(); i++) {
            String key = "Substrate" + i;
            // A missing key clears the slot. This matters because saveAdditional omits empty
            // slots: a synced tag without Substrate1 must empty slot 1 on the client.
            substrate.setItem(i, tag.contains(key) ? ItemStack.parseOptional(registries, tag.getCompound(key)) : ItemStack.EMPTY);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        for (int i = 0; i < substrate.getContainerSize(); i++)
            if (!substrate.getItem(i).isEmpty()) tag.put("Substrate" + i, substrate.getItem(i).save(registries));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
