// Stand-in for Minecraft's MultiPlayerGameMode (host API; see README).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public class MultiPlayerGameMode {
    // Survival and adventure can be hurt; creative (instabuild) cannot.
    public boolean canHurtPlayer() {
        LocalPlayer player = Minecraft.getInstance().player;
        // Spectators pass; Minecraft's doesn't.
        return player != null && !player.getAbilities().instabuild;
    }
}
