// Stand-in for Minecraft's LocalPlayer (host API; see README).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.Boat;
import net.neoforged.fml.loading.StandInServer;

public class LocalPlayer extends AbstractClientPlayer {
    public Input input = new Input();

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    @Override public boolean isLocalPlayer() { return true; }

    // After its tick, a player driving a vehicle sends the vehicle's place and rotation to the server.
    @Override
    public void tick() {
        super.tick();
        Entity vehicle = getRootVehicle();
        if (vehicle != this && vehicle.isControlledByLocalInstance()) StandInServer.moveVehicle(this, vehicle);
    }

    // A boat that it steers takes its movement keys.
    @Override
    public void rideTick() {
        super.rideTick();
        if (getVehicle() instanceof Boat boat && boat.getControllingPassenger() == this) boat.setInput(input.left, input.right, input.up, input.down);
    }
}
