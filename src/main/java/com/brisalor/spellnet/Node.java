/*
 * A labelled circle: the constructor fits its text once into a box the size of the radius, and
 * draw fills the circle and then writes the text in black at the precomputed spot.
 */
package com.brisalor.spellnet;

class Node
{
    float x, y;
    int color;
    float radius;
    String text;
    float textX, textY;
    int textSize;

    public Node(float x, float y, String text, int color, float radius)
    {
        this.x = x;
        this.y = y;
        this.text = text;
        this.color = color;
        this.radius = radius;

        BoxedText bt = new BoxedText(text, x, y, radius, radius, true, false);
        textX = bt.x;
        textY = bt.y;
        textSize = bt.size;
    }

    public void draw(Canvas canvas)
    {
        canvas.fillCircle(color, x, y, radius);
        canvas.drawText(text, Color.BLACK, textX, textY, textSize);
    }
}
