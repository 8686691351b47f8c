// Stand-in for Minecraft's LayerDefinition (host API; see README).
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** A mesh; baking builds a fresh ModelPart tree. */
public class LayerDefinition {
    private final MeshDefinition mesh;

    /**
     * Texture size unused, unlike Minecraft.
     */
    private LayerDefinition(MeshDefinition mesh, int texWidth, int texHeight) {
        this.mesh = mesh;
    }

    public static LayerDefinition create(MeshDefinition mesh, int texWidth, int texHeight) {
        return new LayerDefinition(mesh, texWidth, texHeight);
    }

    public ModelPart bakeRoot() {
        return mesh.getRoot().bake();
    }
}
