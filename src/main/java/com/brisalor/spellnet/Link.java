package com.brisalor.spellnet;

import java.util.ArrayList;

class Link
{
    /**
     * Indices into the node list; createNetwork clears nodes and links together so they stay in
     * step.
     */
    int node0, node1;

    public Link(int node0, int node1)
    {
        this.node0 = node0;
        this.node1 = node1;
    }

    public void draw(Canvas canvas, ArrayList<Node> nodes)
    {
        Node a = nodes.get(node0);
        Node b = nodes.get(node1);

        // Stroke width is 18% of the node radius.
        float strokeWidth = a.radius * 0.18f;
        canvas.drawLine(Color.WHITE, a.x, a.y, b.x, b.y, strokeWidth);
    }
}
