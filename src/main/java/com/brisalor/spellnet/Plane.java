/*
 * Holds three mutable 3D points, each allocated by the constructor at the origin.
 */
package com.brisalor.spellnet;

import javax.vecmath.Point3f;

public class Plane
{
    public Plane()
    {
        p0 = new Point3f();
        p1 = new Point3f();
        p2 = new Point3f();
    }

    public Point3f p0;
    public Point3f p1;
    public Point3f p2;
}
