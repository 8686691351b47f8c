/*
 * Block entity for the oxygen station, holding one stored stack that the server tick raises by
 * RATE oxygen ticks each game tick while it can charge. Changes made through setTank and the
 * periodic fill steps pass through sync, which marks the entity dirty and sends a block update so
 * clients redraw. The stack is saved under "Tank" only when non-empty, and the same save data is
 * the client update tag.
 */
package com.alrotro.diving;

import com.alrotro.registry.ModDiving;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Holds one held item (a tank or a loaded helmet) and tops its oxygen up to 3:00. */
public class OxygenStationBlockEntity extends BlockEntity {

    /** Oxygen ticks added per game tick. */
    public static final int RATE = 18;

    private ItemStack tank = ItemStack.EMPTY;

    public OxygenStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModDiving.OXYGEN_STATION_BE.get(), pos, state);
    }

    public ItemStack tank() {
        return tank;
    }

    /** Every inventory change funnels through here; sync so clients see the change. */
    public void setTank(ItemStack stack) {
        tank = stack;
        sync();
    }

    /** The chamber is breathable while no fluid sits in the block above. */
    public boolean canBreathe() {
        return level != null && level.getFluidState(worldPosition.above()).isEmpty();
    }

    public boolean charging() {
        // Charging needs all three conditions: a stack present, oxygen below MAX, and no fluid
        // above. So a full tank or water over the block stops serverTick at its first check.
        return !tank.isEmpty() && OxygenTankItem.oxygen(tank) < OxygenTankItem.MAX && canBreathe();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  OxygenStationBlockEntity be) {
        if (!be.charging()) {
            return;
        }

        int oxygen = OxygenTankItem.oxygen(be.tank);
        // setOxygen clamps to MAX (3600), so the last step lands exactly on it. From 3590, adding
        // 18 would give 3608 but stores 3600, and the next tick's charging check fails.
        OxygenTankItem.setOxygen(be.tank, oxygen + RATE);
        be.setChanged();

        // The slot only redraws on a sync, so fill visibly while sparing the packets.
        boolean full = OxygenTankItem.oxygen(be.tank) >= OxygenTankItem.MAX;
        // Syncs every 20 game ticks and once more on the tick the tank fills. The bubble sound
        // needs a multiple of 40, which is always also a multiple of 20, so it plays every second
        // sync.
        if (level.getGameTime() % 20 == 0 || full) {
            be.sync();
            if (full) {
                level.playSound(null, pos, SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.BLOCKS, 0.7F, 1.6F);
            } else if (level.getGameTime() % 40 == 0) {
                level.playSound(null, pos, SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, SoundSource.BLOCKS, 0.4F, 1.4F);
            }
        }
    }

    private void sync() {
        setChanged();
        if (level != null) {
            // Flag 3 notifies neighbours and sends the change to clients. Old and new state are
            // the same because only the entity's data changed.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key restores an empty slot, matching saveAdditional, which writes nothing for
        // an empty stack.
        tank = tag.contains("Tank")
                ? ItemStack.parseOptional(registries, tag.getCompound("Tank"))
                : ItemStack.EMPTY;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (!tank.isEmpty()) {
            tag.put("Tank", tank.save(registries));
        }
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
