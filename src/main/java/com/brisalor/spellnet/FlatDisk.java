/*
 * Builds a ring with rounded inner and outer edges as a flat-shaded triangle mesh. getVertices
 * makes a cross-section of two half-circle arcs of radius height/2, one near innerRadius and one
 * near outerRadius. FlatMesh.getRotatedVertices then sweeps that section around the y axis. The
 * constructor builds the geometry once, and restore sets up GL state afterwards.
 */
package com.brisalor.spellnet;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class FlatDisk extends FlatMesh{
    float innerRadius;
    float outerRadius;
    float height;

    /**
     * The fields are assigned before createVertices because getVertices reads them. The FlatMesh
     * constructor doesn't build vertices itself.
     */
    public FlatDisk(float innerRadius, float outerRadius, float height, int color, 
                    Point3f position, Vector4f rotation, Vector3f scale){
        super(color, position, rotation, scale);

        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.height = height;
        super.createVertices();
    }

    /**
     * This needs the vertices made in the constructor, and it must run before draw, which reads
     * both program and vbos.
     */
    public void restore(){
        super.restore();
        super.createBuffers();
    }

	public float[] getVertices(){
        int ringDivisions = 40;
        int borderDivisions = 40;
        float borderRadius = height/2;
        float[] circleVertices = Util.getCircleVertices(borderRadius, borderDivisions);

        // Only the first 40/2 + 1 = 21 circle points are taken, so the profile has 2*21 = 42
        // points.
        int borderNum = (borderDivisions/2) + 1;
        Point3f[] borderVertices = new Point3f[borderNum];
        float[] crossVertices = new float[borderNum*2*3];

        Vector3f xAxis = new Vector3f(1, 0, 0);
        Vector3f zAxis = new Vector3f(0, 0, 1);

        int i;
        for (i = 0; i < borderNum; i++){
            int j = i * 3;
            borderVertices[i] = new Point3f(circleVertices[j],
                                            circleVertices[j + 1],
                                            circleVertices[j + 2]);

            Util.rotateVector(borderVertices[i], xAxis, -90);
            Util.rotateVector(borderVertices[i], zAxis, 90);
        }
   
        for (i = 0; i < borderNum; i++){
            int j = i * 3;
            // Moves the first arc so its centre sits at innerRadius + borderRadius; for example,
            // inner radius 1 and height 0.4 put it at x = 1.2.
            crossVertices[j] = borderVertices[i].x + innerRadius + borderRadius;
            crossVertices[j + 1] = borderVertices[i].y;
            crossVertices[j + 2] = borderVertices[i].z;
        }

        for (i = 0; i < borderNum; i++){
            Util.rotateVector(borderVertices[i], zAxis, 180);
        }

        for (i = 0; i < borderNum; i++){
            int j = (borderNum + i) * 3;
            // The copy turned 180 degrees is centred at outerRadius - borderRadius; for example,
            // outer radius 3 and height 0.4 give x = 2.8.
            crossVertices[j] = borderVertices[i].x + (outerRadius - borderRadius);
            crossVertices[j + 1] = borderVertices[i].y;
            crossVertices[j + 2] = borderVertices[i].z;
        }

        // 42 profile points over 40 slices give 40*42*2 = 3360 triangles, which is 30240 floats.
        return getRotatedVertices(crossVertices, ringDivisions);
	}
}
