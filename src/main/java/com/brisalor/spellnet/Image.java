/*
 * Holds a bitmap rasterized from a named SVG asset at a requested width or height, with a box
 * giving where it is drawn and, optionally, named rectangular regions from the SVG for hit
 * testing. The box starts at the screen centre and can be moved by the offset constructor or
 * setPosition. computeRegions should follow any positioning, since region boxes are derived from
 * the current box.
 */
package com.brisalor.spellnet;

import android.graphics.Bitmap;

import java.util.ArrayList;

class Image
{
    Bitmap bitmap;
    Box box;
    String filename;
    ArrayList<Box> regions;

    /**
     * A width of -1 rasterizes to the given height; any other width is used and the height is
     * ignored. The box starts at the screen centre, sized to the bitmap's pixels.
     */
    public void computeImage(String filename, float width, float height)
    {
        this.filename = filename;

        if(width == -1)
        {
            bitmap = SVGRasterizer.heightRasterize(filename, height);
        }
        else
        {
            bitmap = SVGRasterizer.widthRasterize(filename, width);
        }

        box = new Box(Util.getScreenWidth()/2, Util.getScreenHeight()/2,
                bitmap.getWidth(), bitmap.getHeight());
    }

    public Image(String filename, float width, float height)
    {
        computeImage(filename, width, height);
    }

    /**
     * Offsets are fractions of the image's own size: negative ones measure from the right or
     * bottom screen edge, zero or positive ones from the left or top. A 300 px wide image with
     * xOffset -0.5 on a 1080 px screen gets x = 1080 - 150 = 930.
     */
    public Image(String filename, float width, float height,
                 float xOffset, float yOffset)
    {
        int screenW = Util.getScreenWidth();
        int screenH = Util.getScreenHeight();

        computeImage(filename, width, height);

        float imageWidth = getWidth();
        float imageHeight = getHeight();

        float x, y;

        if(xOffset < 0)
        {
            x = screenW + xOffset * imageWidth;
        }
        else
        {
            x = xOffset * imageWidth;
        }

        if(yOffset < 0)
        {
            y = screenH + yOffset * imageHeight;
        }
        else
        {
            y = yOffset * imageHeight;
        }

        box.x = x;
        box.y = y;
    }

    public void computeRegions()
    {
        regions = SVGRasterizer.getAbsoluteRegions(filename, box);
    }

    /**
     * -1 leaves that coordinate unchanged, so a single axis can be moved.
     */
    public void setPosition(float x, float y)
    {
        if(x != -1)
        {
            box.x = x;
        }
        if(y != -1)
        {
            box.y = y;
        }
    }

    public void draw(Canvas canvas)
    {
        canvas.drawImage(bitmap, box.x, box.y);
    }

    public void drawRegions(Canvas canvas, int color)
    {
        if(regions != null)
        {
            for(Box region : regions)
            {
                canvas.drawRect(color, region.x, region.y,
                        region.w, region.h);
            }
        }
    }

    public float getX()
    {
        return box.x;
    }

    public float getY()
    {
        return box.y;
    }

    public float getWidth()
    {
        return bitmap.getWidth();
    }

    public float getHeight()
    {
        return bitmap.getHeight();
    }

    public boolean isInside(float x, float y)
    {
        return box.isInside(x, y);
    }

    /**
     * Returns the id of the first region containing the point, skipping ids ending in "check",
     * which MenuScreen uses as places to draw ticks. computeRegions must have run first.
     */
    public String getRegionAt(float x, float y)
    {
        for(Box region : regions)
        {
            if(region.isInside(x, y))
            {
                if(!region.id.endsWith("check"))
                {
                    return region.id;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first region whose id matches exactly, or null.
     */
    public Box getNamedRegion(String name)
    {
        for(Box box : regions)
        {
            if(box.id.equals(name))
            {
                return box;
            }
        }
        return null;
    }
}
