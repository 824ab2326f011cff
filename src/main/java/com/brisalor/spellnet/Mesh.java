/*
 * Base for 3D drawables: holds colour, position, an axis-angle rotation and a scale, and keeps a
 * 16-float column-major model matrix built from them. The rotation arrives as a Vector4f whose w
 * is passed through Util.toRadians before the axis-angle is built. Subclasses supply restore and
 * draw, which receives view and projection matrices. setPosition recomputes the matrix, but
 * changing the fields directly does not.
 */
package com.brisalor.spellnet;

import android.opengl.Matrix;

import javax.vecmath.AxisAngle4f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public abstract class Mesh
{
    int color;
    Point3f position;
    AxisAngle4f rotation;
    Vector3f scale;
    float[] modelMatrix = new float[16];

    public Mesh(int color,
                Point3f position,
                Vector4f rotation,
                Vector3f scale)
    {
        this.color = color;
        this.position = position;
        this.scale = scale;

        float angle = Util.toRadians(rotation.w);
        this.rotation = new AxisAngle4f(rotation.x, rotation.y, rotation.z, angle);

        computeModelMatrix();
    }

    public void computeModelMatrix()
    {
        Quat4f rot = new Quat4f();

        Vector3f pos = new Vector3f(position);

        Matrix4f matrix = new Matrix4f();
        rot.set(rotation);
        // Rotation plus translation with unit scale; scaleM then multiplies scale on the right, so
        // vertices are scaled before they are rotated and moved.
        matrix.set(rot, pos, 1);

        // transpose into the column-major layout used by OpenGL
        modelMatrix[0] = matrix.m00; modelMatrix[4] = matrix.m01;
        modelMatrix[8] = matrix.m02; modelMatrix[12] = matrix.m03;
        modelMatrix[1] = matrix.m10; modelMatrix[5] = matrix.m11;
        modelMatrix[9] = matrix.m12; modelMatrix[13] = matrix.m13;
        modelMatrix[2] = matrix.m20; modelMatrix[6] = matrix.m21;
        modelMatrix[10] = matrix.m22; modelMatrix[14] = matrix.m23;
        modelMatrix[3] = matrix.m30; modelMatrix[7] = matrix.m31;
        modelMatrix[11] = matrix.m32; modelMatrix[15] = matrix.m33;

        Matrix.scaleM(modelMatrix, 0, scale.x, scale.y, scale.z);
    }

    /**
     * This version reports -1 for any line.
     */
    public float collisionDistance(Line line)
    {
        return -1;
    }

    public void setPosition(Point3f position)
    {
        this.position = position;
        computeModelMatrix();
    }

    public abstract void restore();
    public abstract void draw(float[] viewMatrix, float[] projectionMatrix);

    public void setColor(int color)
    {
        this.color = color;
    }
}
