// Stand-in for Minecraft's CubeListBuilder (host API; see README).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

/** Records a part's boxes: texture offset, origin and size in pixels, and growth. */
public class CubeListBuilder {
    /**
     * Bakes each recorded box into a cube grown on every side; unlike Minecraft's, texture offsets
     * never reach the cube.
     */
    private final List<float[]> boxes = new ArrayList<>();
    private int u, v;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        boxes.add(new float[]{u, v, x, y, z, w, h, d, deformation.grow});
        return this;
    }

    List<ModelPart.Cube> bake() {
        List<ModelPart.Cube> cubes = new ArrayList<>(boxes.size());
        for (float[] b : boxes) {
            float g = b[8];
            cubes.add(new ModelPart.Cube(b[2] - g, b[3] - g, b[4] - g, b[2] + b[5] + g, b[3] + b[6] + g, b[4] + b[7] + g));
        }
        return cubes;
    }
}
