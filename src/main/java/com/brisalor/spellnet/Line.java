/*
 * Represents a parametric 3D line, point + t * direction; computePoint writes the result into p
 * and reuses temp, so no vectors are allocated per call.
 */
package com.brisalor.spellnet;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Line
{
    public Point3f point = new Point3f();
    public Vector3f direction = new Vector3f();
    public Vector3f temp = new Vector3f();
    public Vector3f p = new Vector3f();

    public void computePoint(float t)
    {
        temp.set(direction);
        p.set(point);
        temp.scale(t);
        p.add(temp);
    }
}
