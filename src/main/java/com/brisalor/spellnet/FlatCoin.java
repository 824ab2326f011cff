/*
 * Builds a ring-shaped coin from a 2D cross-section in the x-y plane, which is handed to the
 * FlatMesh rotation helper with 300 steps. The constructor stores the dimensions before
 * createVertices runs, and getVertices reads them. restore rebuilds the GL state and then the
 * buffers.
 */
package com.brisalor.spellnet;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class FlatCoin extends FlatMesh {

    float innerRadius;
    float outerRadius;
    float height;
    float border;
    float depth;

    public FlatCoin(float innerRadius, float outerRadius, float height,
                    float border, float depth, int color,
                    Point3f position, Vector4f rotation, Vector3f scale) {
        super(color, position, rotation, scale);

        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.height = height;
        this.border = border;
        this.depth = depth;
        super.createVertices();
    }

    public void restore() {
        super.restore();
        super.createBuffers();
    }

    public float[] getVertices() {
        int n = 300;
        float v[] = new float[36];

        // The twelve points trace the cross-section outline: a band from innerRadius to
        // outerRadius, height tall, with a recess of the given depth cut into both faces between
        // the borders. With inner 1, outer 3, height 0.4, border 0.2 and depth 0.1, the bottom
        // recess runs from x 1.2 to 2.8 at y -0.1.
        float h = height / 2;
        v[0] = innerRadius;            v[1] = h;              v[2] = 0;
        v[3] = innerRadius;            v[4] = -h;             v[5] = 0;
        v[6] = innerRadius + border;   v[7] = -h;             v[8] = 0;

        v[9] = innerRadius + border;    v[10] = depth - h;    v[11] = 0;
        v[12] = outerRadius - border;   v[13] = depth - h;    v[14] = 0;
        v[15] = outerRadius - border;   v[16] = -h;           v[17] = 0;

        v[18] = outerRadius;  v[19] = -h;                     v[20] = 0;
        v[21] = outerRadius;  v[22] = h;                      v[23] = 0;
        v[24] = outerRadius - border;   v[25] = h;            v[26] = 0;

        v[27] = outerRadius - border;   v[28] = h - depth;    v[29] = 0;
        v[30] = innerRadius + border;   v[31] = h - depth;    v[32] = 0;
        v[33] = innerRadius + border;   v[34] = h;            v[35] = 0;

        return getRotatedVertices(v, n);
    }
}
