/*
 * Holds a rectangle by its center (x, y) and full width and height. It tests whether a point lies
 * inside, and maps a box given in fractions of a frame into the frame's coordinates.
 */
package com.brisalor.spellnet;

class Box {

    public float x, y, w, h;
    String id;

    public Box() {
        this(0, 0, 0, 0);
    }

    public Box(Box other) {
        this(other.id, other.x, other.y, other.w, other.h);
    }

    public Box(float x, float y, float w, float h) {
        this("", x, y, w, h);
    }
    
    public void set(Box other) {
        this.x = other.x;
        this.y = other.y;
        this.w = other.w;
        this.h = other.h;
        this.id = other.id;
    }

    public Box(String id, float x, float y, float w, float h) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public boolean isInside(float px, float py) {
        float halfw = w / 2.0f;
        float halfh = h / 2.0f;

        // Comparisons are strict, so a point exactly on an edge counts as outside.
        return x - halfw < px && px < x + halfw && y - halfh < py && py < y + halfh;
    }

    /**
     * x and y are fractions measured from the frame's left and top edges, and w and h are
     * fractions of its size; result.id is left as it was. For example, x = 0.5 in a frame with x =
     * 100 and w = 40 gives 0.5*40 + 100 - 20 = 100.
     */
    public void absolute(Box frame, Box result) {
        result.x = (x * frame.w) + frame.x - frame.w / 2;
        result.y = (y * frame.h) + frame.y - frame.h / 2;
        result.w = w * frame.w;
        result.h = h * frame.h;
    }
}
