// Stand-in for Minecraft's RenderType (host API; see README).
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** A named way of drawing (shader, texture, blending); the stand-in only records what it is. */
public abstract class RenderType {
    protected static final Shard RENDERTYPE_LIGHTNING_SHADER = new Shard("shader", "rendertype_lightning");
    protected static final Shard COLOR_WRITE = new Shard("write_mask", "color");
    protected static final Shard LIGHTNING_TRANSPARENCY = new Shard("transparency", "lightning");
    protected static final Shard NO_CULL = new Shard("cull", "none");

    private final String name;
    private final VertexFormat.Mode mode;
    private ResourceLocation texture;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable teardown) {
        this.name = name;
        this.mode = mode;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // Ignores the composite state, and its setup and teardown do nothing, unlike Minecraft's,
        // which applies the state around drawing.
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> { }, () -> { }) { };
    }

    private static RenderType textured(String name, ResourceLocation texture) {
        // Every type built here uses a position-and-colour format with no state, while Minecraft's
        // entity types use the full entity vertex format.
        RenderType type = create(name, DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 1536, true, false, null);
        type.texture = texture;
        return type;
    }

    public static RenderType entitySolid(ResourceLocation texture) { return textured("entity_solid", texture); }
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return textured("entity_cutout_no_cull", texture); }
    public static RenderType entityTranslucent(ResourceLocation texture) { return textured("entity_translucent", texture); }
    public static RenderType eyes(ResourceLocation texture) { return textured("eyes", texture); }
    /**
     * Draws quads here, while Minecraft's leash type uses a triangle strip.
     */
    public static RenderType leash() { return textured("leash", null); }

    @Override
    public String toString() {
        return name + (texture == null ? "" : "[" + texture + "]") + " " + mode;
    }

    /** One piece of render state (shader, transparency, ...), by kind and name. */
    protected static final class Shard {
        final String kind, name;

        Shard(String kind, String name) {
            this.kind = kind;
            this.name = name;
        }
    }

    /** The render state a type is built from. */
    public static final class CompositeState {
        private CompositeState(Map<String, String> shards) { }

        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private final Map<String, String> shards = new LinkedHashMap<>();

            private Builder set(Shard shard) {
                shards.put(shard.kind, shard.name);
                return this;
            }

            public Builder setShaderState(Shard shard) { return set(shard); }
            public Builder setWriteMaskState(Shard shard) { return set(shard); }
            public Builder setTransparencyState(Shard shard) { return set(shard); }
            public Builder setCullState(Shard shard) { return set(shard); }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(Map.copyOf(shards));
            }
        }
    }
}
