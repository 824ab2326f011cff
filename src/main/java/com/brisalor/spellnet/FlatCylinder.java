/*
 * Builds a cylinder as a plain triangle list. Two rims of radius 1 are placed at y 0.5 and -0.5,
 * the side wall is filled between them, and a fan closes each end. The constructor creates the
 * vertices and restore rebuilds the GL buffers.
 */
package com.brisalor.spellnet;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class FlatCylinder extends FlatMesh {

    public FlatCylinder(int color, Point3f position, Vector4f rotation, Vector3f scale) {
        super(color, position, rotation, scale);
        super.createVertices();
    }

    public void restore() {
        super.restore();
        super.createBuffers();
    }

    public float[] getVertices() {
        int n = 40;

        // Each circle point is read as three floats, and the copies shifted by +0.5 and -0.5 in y
        // become the top and bottom rims.
        float[] circle = Util.getCircleVertices(1.0f, n);
        Point3f[] topCircle = new Point3f[n];
        Point3f[] bottomCircle = new Point3f[n];

        for (int i=0; i<n; ++i) {
            int index = i*3;
            topCircle[i] = new Point3f(circle[index+0], circle[index+1] + 0.5f, circle[index+2]);
            bottomCircle[i] = new Point3f(circle[index+0], circle[index+1] - 0.5f, circle[index+2]);
        }

        // The array holds 16*30*3 = 1440 floats. With n = 40, the four loops write 4*40*9 = 1440,
        // so it is filled exactly, and a larger n needs a larger array.
        float[] v = new float[16 * 30 * 3];
        int c = 0;
        // Each side quad between rim points i and j = (i+1)%n is split into two triangles, one
        // from this loop and one from the next. The modulo joins the last quad back to point 0.
        for (int i=0; i<n; ++i) {
            int j = (i+1)%n;

            Point3f p1 = bottomCircle[i];
            Point3f p2 = topCircle[j];
            Point3f p3 = bottomCircle[j];

            v[c++] = p1.x;  v[c++] = p1.y;  v[c++] = p1.z;
            v[c++] = p2.x;  v[c++] = p2.y;  v[c++] = p2.z;
            v[c++] = p3.x;  v[c++] = p3.y;  v[c++] = p3.z;
        }

        for (int i=0; i<n; ++i) {
            int j = (i+1)%n;

            Point3f p1 = topCircle[j];
            Point3f p2 = bottomCircle[i];
            Point3f p3 = topCircle[i];

            v[c++] = p1.x;  v[c++] = p1.y;  v[c++] = p1.z;
            v[c++] = p2.x;  v[c++] = p2.y;  v[c++] = p2.z;
            v[c++] = p3.x;  v[c++] = p3.y;  v[c++] = p3.z;
        }

        Point3f topCenter = new Point3f(0, 0.5f, 0);
        // Each cap is a fan around its center point. The two caps list their points in different
        // orders, so their triangles wind in opposite directions.
        for (int i=0; i<n; ++i) {
            int j = (i+1)%n;

            Point3f p1 = topCircle[i];
            Point3f p2 = topCenter;
            Point3f p3 = topCircle[j];

            v[c++] = p1.x;  v[c++] = p1.y;  v[c++] = p1.z;
            v[c++] = p2.x;  v[c++] = p2.y;  v[c++] = p2.z;
            v[c++] = p3.x;  v[c++] = p3.y;  v[c++] = p3.z;
        }

        Point3f bottomCenter = new Point3f(0, -0.5f, 0);
        for (int i=0; i<n; ++i) {
            int j = (i+1)%n;

            Point3f p1 = bottomCircle[i];
            Point3f p2 = bottomCircle[j];
            Point3f p3 = bottomCenter;

            v[c++] = p1.x;  v[c++] = p1.y;  v[c++] = p1.z;
            v[c++] = p2.x;  v[c++] = p2.y;  v[c++] = p2.z;
            v[c++] = p3.x;  v[c++] = p3.y;  v[c++] = p3.z;
        }

        return v;
    }
}
