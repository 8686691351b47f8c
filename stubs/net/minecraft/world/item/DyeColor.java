// Stand-in for Minecraft's DyeColor (host API; see README).
package net.minecraft.world.item;

public enum DyeColor implements net.minecraft.util.StringRepresentable {
    GRAY(7, "gray", 0xFF474F52),
    RED(14, "red", 0xFFB02E26);

    private final int id;
    private final String name;
    private final int textureDiffuseColor;

    DyeColor(int id, String name, int textureDiffuseColor) {
        this.id = id;
        this.name = name;
        this.textureDiffuseColor = textureDiffuseColor;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getSerializedName() { return name; }
    public int getTextureDiffuseColor() { return textureDiffuseColor; }

    // Unknown ids fall back to the first colour.
    public static DyeColor byId(int id) {
        // Here that is GRAY; Minecraft maps unknown ids to WHITE, id 0.
        for (DyeColor c : values()) if (c.id == id) return c;
        return values()[0];
    }
}
