/*
 * Draws 2D shapes, text and images onto Android bitmaps through one static Paint. Each drawing
 * method wraps the bitmap in a new Canvas and changes the shared Paint's color, style, stroke
 * width or text size. Settings a method doesn't set carry over from earlier calls. The static
 * initializer loads the typeface from the app assets, so the context from Util must be ready
 * before G is first used.
 */
package com.brisalor.spellnet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class G{
	/**
	 * Shared by all methods. A setting one call leaves, such as style or text size, stays for the
	 * next call unless that call sets it again.
	 */
	static Paint paint;
	
    /**
     * drawPaint covers the whole bitmap but blends, so a semi-transparent color mixes with what is
     * there. The overload below erases to fully transparent instead.
     */
    public static void clear(Bitmap bitmap, int color){
        Canvas c = new Canvas(bitmap);
        paint.setColor(color);
        c.drawPaint(paint);
    }

	public static void clear(Bitmap bitmap){
		bitmap.eraseColor(Color.TRANSPARENT);
	}
	
	/**
	 * Centres a w by h rectangle on (x, y) and truncates the corners; for example, x=10 and w=5
	 * give 7.5 and 12.5, which become 7 and 12.
	 */
	public static void rect(Canvas canvas, int color, float x, float y, float w, float h){
		paint.setColor(color);

		float hw = w/2;
		float x1 = x - hw;
		float x2 = x + hw;

		float hh = h/2;
		float y1 = y - hh;
		float y2 = y + hh;

		canvas.drawRect((int) x1, (int) y1, (int) x2, (int) y2, paint);
	}
	
	public static void drawRect(Bitmap bitmap, int color, float x, float y, float w, float h){
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.STROKE);
		// The arguments are truncated to int before rect halves them, so odd sizes lose half a
		// pixel on each side.
		rect(canvas, color, (int) x, (int) y, (int) w, (int) h);
    }

	public static void fillRect(Bitmap bitmap, int color, float x, float y, float w, float h){
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.FILL);
		rect(canvas, color, (int) x, (int) y, (int) w, (int) h);
    }

	/**
	 * The text size stays on the shared Paint after the call, and y is the text baseline.
	 */
	public static void drawText(Bitmap bitmap, String text, int color, float x, float y, int size){
		Canvas canvas = new Canvas(bitmap);
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(text, (int) x, (int) y, paint);
	}

	/**
	 * Centres the image on (x, y). The current paint alpha, left by earlier color settings,
	 * applies to the image.
	 */
	public static void drawImage(Bitmap bitmap, Bitmap image, float x, float y){
		Canvas canvas = new Canvas(bitmap);
		
		canvas.drawBitmap(image,
						  (int) (x - image.getWidth()*0.5f),
						  (int) (y - image.getHeight()*0.5f),
						  paint);
	}
	
	public static void fillCircle(Bitmap bitmap, int color, float x, float y, float r){
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);

		float x1 = x - r;
		float y1 = y - r;
		float x2 = x + r;
		float y2 = y + r;
		
		// The oval is bounded by the square x-r to x+r, which makes it a circle of radius r.
		canvas.drawOval(new RectF((int) x1,(int) y1, (int) x2, (int) y2), paint);
	}
	
	public static void drawCircle(Bitmap bitmap, int color, 
								  float x, float y, float r, float strokeWidth){
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
	    paint.setStrokeWidth(strokeWidth);

		float x1 = x - r;
		float y1 = y - r;
		float x2 = x + r;
		float y2 = y + r;

		canvas.drawOval(new RectF((int) x1,(int) y1, (int) x2, (int) y2), paint);		 
	    // The stroke width goes back to 1, the value that other methods assume.
	    paint.setStrokeWidth(1);
	}

	public static void drawEllipse(Bitmap bitmap, int color, float x, float y, 
								   float w, float h, float angle){   
		Canvas canvas = new Canvas(bitmap);
		// A filled dot of radius 2 marks the centre before the rotated outline is drawn.
		fillCircle(bitmap, color, (int) x, (int) y, 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		float hw = w*0.5f;
		float hh = h*0.5f;

		// Translating and then rotating spins the oval around (x, y) by angle degrees.
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(angle);
		canvas.drawOval(new RectF((int)-hw, (int)-hh, (int) hw, (int) hh), paint);
		canvas.restore();
	}

	public static void drawCurve(Bitmap bitmap, int color,
		float x1, float y1, float x2, float y2, float x3, float y3){
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);

		Path path = new Path();
		path.moveTo(x1, y1);
		// A quadratic curve from point 1 to point 3, with point 2 as the control point.
		path.quadTo(x2, y2, x3, y3);

		canvas.drawPath(path, paint);
	}

	public static void drawLine(Bitmap bitmap, int color, 
								float x1, float y1, float x2, float y2, float width){
		Canvas canvas = new Canvas(bitmap);
		// The style is not set here, so whatever style the last call left is used.
		paint.setColor(color);
		paint.setStrokeWidth(width);

		canvas.drawLine((int)x1, (int)y1, (int)x2, (int)y2, paint);	
		
		paint.setStrokeWidth(1);
    }

    /**
     * points holds x,y pairs; it needs an even length of at least 2, or the index runs past the
     * end.
     */
    public static void fillPolygon(Bitmap bitmap, int color, float[] points){
	    Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		Path path = new Path();

		path.moveTo(points[0], points[1]);
	    for (int i = 2; i < points.length; i += 2){		  
			path.lineTo(points[i], points[i + 1]);
	    }
		canvas.drawPath(path, paint);
    }

    public static void resetColor(){
		paint.setColor(Color.RED);
    }
	
	/**
	 * The text size set here stays on the shared Paint.
	 */
	public static void getTextBounds(Rect rect, String text, int size){
	    paint.setTextSize(size);
		paint.getTextBounds(text, 0, text.length(), rect);
	}
	
	public static Paint getPaint(){
		return paint;
	}
	
	static{
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		// setFlags replaces every flag, leaving only anti-aliasing on.
		paint.setFlags(Paint.ANTI_ALIAS_FLAG); 

		Typeface font =
			Typeface.createFromAsset(Util.getContext().getAssets(), "fonts/font.ttf");

		paint.setTypeface(font);
	}
}
