/*
 * Fits one string into a box given by its center (bx, by) and size (bw, bh). setText picks one of
 * two fitting methods. Each counts the text size up from 2 and stores the chosen size and the
 * drawing origin (x, y). withDescent fits the measured glyph bounds in both directions, while
 * withoutDescent fits only the font ascent to the height.
 */
package com.brisalor.spellnet;

import android.graphics.Paint;
import android.graphics.Rect;

public class BoxedText {

    String text;
    float bx, by, bw, bh;
    float x, y;
    int size;
    boolean center;
    boolean ignoreDescent;

    public BoxedText(String text, float bx, float by, float bw, float bh,
                     boolean center, boolean ignoreDescent) {
        this.text = text;
        this.bx = bx;
        this.by = by;
        this.bw = bw;
        this.bh = bh;
        this.center = center;
        this.ignoreDescent = ignoreDescent;

        setText(text);
    }

    public void setText(String text) {
        this.text = text;
        if (ignoreDescent) {
            withoutDescent();
        }
        else {
            withDescent();
        }
    }

    public void withDescent() {
        Paint paint = G.getPaint();
        Rect bounds = new Rect(0, 0, 0, 0);
        // grow the size until the text no longer fits, then step back one
        size = 2;
        while (size < 500) {
            paint.setTextSize(size);
            paint.getTextBounds(text, 0, text.length(), bounds);
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;
            // The loop stops at the first size that overflows, and the decrement below steps back
            // to the last size that fit. A box too small for size 2 ends at 1, and the cap ends at
            // 499.
            if(w > bw || h > bh) {
                break;
            }
            size++;
        }
        size--;
        // Bounds are measured again at the size that is drawn.
        paint.setTextSize(size);
        paint.getTextBounds(text, 0, text.length(), bounds);
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;

        float px = 0;
        if (center) {
            px = (bw - w) / 2;
        }
        float py = (bh - h) / 2;

        // bounds.left and bounds.bottom are offsets from the drawing origin. Subtracting them puts
        // the glyphs' left edge at the box's left edge plus px, and their bottom py above the
        // box's bottom edge.
        x = bx - bw / 2 - bounds.left + px;
        y = by + bh / 2 - bounds.bottom - py;
    }

    public void withoutDescent() {
        Paint paint = G.getPaint();

        size = 2;
        while (size < 500) {
            paint.setTextSize(size);
            Paint.FontMetrics metrics = paint.getFontMetrics();

            // Only the height limits the size here and width is never checked, so long text can
            // run past bw.
            if(-metrics.ascent > bh) {
                break;
            }
            size++;
        }
        size--;

        // The baseline sits on the box's bottom edge, so descenders fall below the box.
        x = bx - bw / 2;
        y = by + bh / 2;

        if (center) { // center horizontally
            Rect bounds = new Rect(0, 0, 0, 0);
            paint.setTextSize(size);
            paint.getTextBounds(text, 0, text.length(), bounds);
            int w = bounds.right - bounds.left;
            x += (bw - w) / 2;
        }
    }
}
