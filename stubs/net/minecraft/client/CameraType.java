// Stand-in for Minecraft's CameraType (host API; see README).
package net.minecraft.client;

public enum CameraType {
    /**
     * Unlike Minecraft, there are no third-person values.
     */
    FIRST_PERSON;

    public boolean isFirstPerson() { return this == FIRST_PERSON; }
}
