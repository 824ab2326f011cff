/*
 * Loads SVG files from raw resources and turns them into bitmaps or into lists of named regions.
 * widthRasterize and heightRasterize fill in the missing dimension from the document's aspect
 * ratio before calling rasterize. getRegions reads the XML directly and returns each region rect
 * as a Box centred and scaled to the 0..1 range of the viewBox; getAbsoluteRegions maps those
 * boxes into a given frame. Errors are swallowed, giving null bitmaps or partial region lists.
 */
package com.brisalor.spellnet;

import android.content.Context;
import android.graphics.Bitmap;

import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class SVGRasterizer
{
    public static Bitmap widthRasterize(String filename, float width)
    {
        int id = Util.getResourceId("raw", filename);
        float height = 0;

        try {
            Context context = Util.getContext();
            SVG svg = SVG.getFromResource(context.getResources(), id);
            float ratio = svg.getDocumentWidth() / svg.getDocumentHeight();
            // Height keeps the document's proportions: a 200 by 100 document asked for width 400
            // has ratio 2 and gets height 200. If loading fails, height stays 0.
            height = (1 / ratio) * width;
        }
        catch (Exception e) {
        }

        return rasterize(filename, width, height);
    }

    public static Bitmap heightRasterize(String filename, float height)
    {
        int id = Util.getResourceId("raw", filename);
        float width = 0;

        try {
            Context context = Util.getContext();
            SVG svg = SVG.getFromResource(context.getResources(), id);
            float ratio = svg.getDocumentWidth() / svg.getDocumentHeight();
            // Width is ratio times height, so a 200 by 100 document at height 50 gets width 100.
            width = ratio * height;
        }
        catch (Exception e) {
        }

        return rasterize(filename, width, height);
    }

    public static Bitmap rasterize(String filename, float width, float height)
    {
        Bitmap newBM = null;
        int id = Util.getResourceId("raw", filename);

        try {
            Context context = Util.getContext();
            SVG svg = SVG.getFromResource(context.getResources(), id);
            // Sizes are truncated to whole pixels, and the document is resized to match so that it
            // fills the bitmap.
            svg.setDocumentWidth((int) width);
            svg.setDocumentHeight((int) height);
            newBM = Bitmap.createBitmap((int) width, (int) height, 
                                        Bitmap.Config.ARGB_8888);

            android.graphics.Canvas bmcanvas = new android.graphics.Canvas(newBM);
            svg.renderToCanvas(bmcanvas);
        }
        catch (Exception e) {
        }

        // Null comes back whenever a step throws, for example when a size of zero makes
        // createBitmap fail.
        return newBM;
    }

    public static ArrayList<Box> getRegions(String filename)
    {
        ArrayList<Box> regions = new ArrayList<Box>();

        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();

            int id = Util.getResourceId("raw", filename);
            InputStream is = Util.getContext()
                .getResources().openRawResource(id);
            parser.setInput(is, null);

            int eventType = parser.getEventType();
            float dw = 0, dh = 0;
            float tx = -1, ty = -1;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();

                switch (eventType) {
                case XmlPullParser.START_TAG:

                    if (name.equals("svg")) {
                        String viewBox = parser.getAttributeValue(null, "viewBox");
                        String[] parts = viewBox.split(" ");
                        // The third and fourth space-separated viewBox values give the document
                        // width and height used for normalizing.
                        dw = Float.parseFloat(parts[2]);
                        dh = Float.parseFloat(parts[3]);
                    }
                    else if (name.equals("g")) {
                        // Only the first group sets the offset; tx stays -1 until then.
                        if (tx == -1) {
                            String transform = parser.getAttributeValue(null, "transform");
                            if (transform != null) {
                                // Strips the ten-character prefix and the closing parenthesis,
                                // leaving comma-separated x and y values; a group without a
                                // transform gives a zero offset.
                                transform = transform.substring(10, transform.length() - 1);
                                String[] parts = transform.split(",");
                                tx = Float.parseFloat(parts[0]);
                                ty = Float.parseFloat(parts[1]);
                            }
                            else {
                                tx = ty = 0;
                            }
                        }
                    }
                    else if (name.equals("rect")) {
                        String rectId = parser.getAttributeValue(null, "id");

                        if (rectId.startsWith("region")) {
                            // The characters after the first seven become the region name, so an
                            // id like region_play gives play.
                            String regionName = rectId.substring(7);
                            float x = Float.parseFloat(parser.getAttributeValue(null, "x"));
                            float y = Float.parseFloat(parser.getAttributeValue(null, "y"));
                            float w = Float.parseFloat(parser.getAttributeValue(null, "width"));
                            float h = Float.parseFloat(parser.getAttributeValue(null, "height"));

                            // Moves from the rect's top-left corner to its centre and divides by
                            // the viewBox: x 10, width 20, offset 0 and viewBox width 100 give
                            // centre 0.2 and width 0.2.
                            x = (x + tx + w / 2) / dw;
                            y = (y + ty + h / 2) / dh;
                            w /= dw;
                            h /= dh;

                            regions.add(new Box(regionName, x, y, w, h));
                        }
                    }

                default:
                    break;
                }

                eventType = parser.next();
            }
            is.close();
        }
        catch (Exception e) {
            // A parse failure keeps whatever regions were added before it.
            Util.log("svg error");
        }

        return regions;
    }

    public static ArrayList<Box> getAbsoluteRegions(String filename, Box frame)
    {
        ArrayList<Box> regions = getRegions(filename);

        Box tempBox = new Box();
        for (int i = 0; i < regions.size(); i++) {
            Box region = regions.get(i);
            // Each absolute box is written into one reused temporary box and copied back, so each
            // region is replaced in place.
            region.absolute(frame, tempBox);
            region.x = tempBox.x;
            region.y = tempBox.y;
            region.w = tempBox.w;
            region.h = tempBox.h;
        }

        return regions;
    }
}
