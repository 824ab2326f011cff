/*
 * A colored chain of node indices drawn over the node list: a ring around each chosen node, thick
 * segments between consecutive nodes, and a trailing segment to point while it is set. point
 * starts at (-1, -1), meaning no drag is under way, which started tests. getString spells the
 * chain's texts in order, and isCorrect checks that the chain covers every node in ascending
 * order.
 */
package com.brisalor.spellnet;

import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.vecmath.Vector2f;

class Path
{
    ArrayList<Integer> nodeIndices;
    int color;
    Point2f point;
    /**
     * Scratch vector reused by draw, so no vector is allocated per segment.
     */
    Vector2f v;

    public Path(int color)
    {
        nodeIndices = new ArrayList<Integer>();
        point = new Point2f(-1, -1);
        this.color = color;
        this.v = new Vector2f();
    }

    public void draw(Canvas canvas, ArrayList<Node> nodes) 
    {
        // Sizes come from the first node: a node radius of 50 gives a ring of 60, segments 18 wide
        // and rings about 5.5 wide.
        float radius = 1.2f * nodes.get(0).radius;
        float strokeWidth = radius * 0.3f;
        float strokeWidth2 = radius / 11;

        for (int i = 0; i < nodeIndices.size(); i++) {
            Node node = nodes.get(nodeIndices.get(i));
            canvas.drawCircle(color, node.x, node.y, radius, strokeWidth2);
        }

        for (int i = 0; i < nodeIndices.size() - 1; i++) {
            Node node1 = nodes.get(nodeIndices.get(i));
            Node node2 = nodes.get(nodeIndices.get(i + 1));

            v.set(node2.x, node2.y);
            v.x -= node1.x;
            v.y -= node1.y;
            float length = v.length();

            // Segments are trimmed by the ring radius at both ends: nodes at (0,0) and (200,0)
            // with a ring of 60 give a line from (60,0) to (140,0).
            v.normalize();
            v.scale(radius);
            float x1 = node1.x + v.x;
            float y1 = node1.y + v.y;

            // Normalizing again undoes the earlier scale before scaling to the far end.
            v.normalize();
            v.scale(length - radius);
            float x2 = node1.x + v.x;
            float y2 = node1.y + v.y;

            canvas.drawLine(color, x1, y1, x2, y2, strokeWidth);
        }

        if (!Util.floatEquals(point.x, -1)) {
            Node node = nodes.get(nodeIndices.get(nodeIndices.size() - 1));
            v.set(point.x, point.y);
            v.x -= node.x;
            v.y -= node.y;
            float length = v.length();

            // The trailing segment is skipped while the touch is still inside the last node's
            // ring.
            if (length > radius) {
                v.normalize();
                v.scale(radius);
                float x1 = node.x + v.x;
                float y1 = node.y + v.y;

                canvas.drawLine(color, x1, y1, point.x, point.y, strokeWidth);
            }
        }
    }

    public String getString(ArrayList<Node> nodes)
    {
        String result = "";
        for (int i = 0; i < nodeIndices.size(); i++) {
            result += nodes.get(nodeIndices.get(i)).text;
        }
        return result;
    }

    public void clear()
    {
        nodeIndices.clear();
    }

    public void addNode(int node)
    {
        nodeIndices.add(node);
    }

    public boolean started()
    {
        return !Util.floatEquals(point.x, -1);
    }

    public int lastNode()
    {
        return nodeIndices.get(nodeIndices.size() - 1);
    }
    
    public boolean hasNode(int n)
    {
        for (Integer i : nodeIndices) {
            if (i == n) {
                return true;
            }
        }

        return false;
    }

    public boolean isCorrect(ArrayList<Node> all) 
    {
        // For example, [0,1,2] over three nodes is correct, while [0,2,1] or [0,1] is not.
        if (nodeIndices.size() != all.size()) return false;

        for (int i = 0; i < nodeIndices.size() - 1; i++) {
            if (nodeIndices.get(i) > nodeIndices.get(i + 1)) return false;
        }

        return true;
    }
}
