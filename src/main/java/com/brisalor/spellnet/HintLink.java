/*
 * Draws a hint as a white triangle at the midpoint of a link, pointing from node0 towards node1.
 * The constructor works out the three corners once, from both nodes' centres and node0's radius,
 * and stores them as flat x, y pairs. draw ignores the nodes list and fills those stored corners.
 */
package com.brisalor.spellnet;

import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.vecmath.Vector2f;

class HintLink extends Link
{
    float[] points;

    public HintLink(int node0, int node1, ArrayList<Node> nodes)
    {
        super(node0, node1);
        // create 3 points:
        // 2 for points of contact
        // 1 for outer point, pointing to the next node
        Node nodeA = nodes.get(node0);
        Node nodeB = nodes.get(node1);

        Point2f center = new Point2f((nodeA.x + nodeB.x) / 2,
                (nodeA.y + nodeB.y) / 2);

        Vector2f direction = new Vector2f(nodeB.x - nodeA.x,
                nodeB.y - nodeA.y);

        Vector2f xAxis = new Vector2f(1, 0);
        // angle() gives only the unsigned angle in radians; the sign of the 2D cross product tells
        // which side of the x axis the direction lies on, so it can be negated.
        float angle = direction.angle(xAxis);
        float cross = xAxis.x * direction.y - xAxis.y * direction.x;

        if(cross < 0)
        {
            angle = -angle;
        }

        // The base half-height is radius / 2.4, and the tip lies 1.5 times that along x before
        // rotation: with radius 40, the base points are 16.7 above and below the midpoint and the
        // tip is 25 ahead.
        float size = nodeA.radius / 2.4f;
        Point2f a = new Point2f(center.x, center.y + size);
        Point2f b = new Point2f(center.x, center.y - size);
        Point2f c = new Point2f(center.x + 1.5f * size, center.y);

        rotatePoint(a, center, angle);
        rotatePoint(b, center, angle);
        rotatePoint(c, center, angle);

        points = new float[6];
        points[0] = a.x; points[1] = a.y;
        points[2] = b.x; points[3] = b.y;
        points[4] = c.x; points[5] = c.y;
    }

    /**
     * Rotates p in place about the pivot by angle radians, with the usual 2D rotation formula.
     */
    public void rotatePoint(Point2f p, Point2f pivot, float angle)
    {
        float x = p.x - pivot.x;
        float y = p.y - pivot.y;

        float cs = (float)Math.cos(angle);
        float sn = (float)Math.sin(angle);

        float x2 = x * cs - y * sn;
        float y2 = x * sn + y * cs;

        p.set(x2 + pivot.x, y2 + pivot.y);
    }

    public void draw(Canvas canvas, ArrayList<Node> nodes)
    {
        canvas.fillPolygon(Color.WHITE, points);
    }
}
