/*
 * Static helpers shared across the app: they hold the activity context, GL surface view, vibrator
 * and analytics handle set at startup, and route toasts, clipboard copies, preference storage,
 * analytics events and links through that context. The remaining methods are math for GL buffers,
 * clamping, range mapping, degree-based trig, point rotation, line–plane intersection and circle
 * outlines. setContext must run before any method that uses context, analytics or vibrator, and
 * setSurfaceView before render, since those fields start out null.
 */
package com.brisalor.spellnet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Vibrator;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Util {
    /**
     * Held as a Context but cast to Activity by alert, quit and putOnClipboard, and to Main by the
     * preference methods, so it must be the app's Main activity.
     */
    private static Context context;
    private static MyGLSurfaceView surfaceView;
    private static Vibrator vibrator;
    private static Toaster toaster;
    private static Copier copier;
    private static int screenWidth, screenHeight;
    /**
     * One generator, created in the static initializer, shared by getRandom and shuffle.
     */
    private static Random random;
    private static final boolean debug = false;
    private static FirebaseAnalytics analytics;

    static {
        random = new Random();
        copier = new Copier();
        toaster = new Toaster();
        log("\n");
    }
    public static void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Fills the shared toaster with the text, then posts it with runOnUiThread so the toast work
     * runs on the UI thread whatever thread calls alert.
     */
    public static void alert(String text) {
        toaster.set(context, text);
        ((Activity)context).runOnUiThread(toaster);
    }

    public static void log(Object obj) {
    }

    /**
     * Logs an event with an empty parameter bundle under the given tag; analytics is null, and
     * this throws NullPointerException, until setContext has run.
     */
    public static void fireLog(String tag) {
        Bundle params = new Bundle();
        analytics.logEvent(tag, params);
    }

    /**
     * Reports the standard select-content event, with the tag as the item name and the value as
     * the content type, rather than using the tag as the event name.
     */
    public static void fireLog(String tag, String value){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, tag);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, value);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Must be called first: analytics and vibrator are both derived from this context.
     */
    public static void setContext(Context context) {
        Util.context = context;
        analytics = FirebaseAnalytics.getInstance(context);
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void setSurfaceView(MyGLSurfaceView surfaceView) {
        Util.surfaceView = surfaceView;
    }

    public static void render() {
        surfaceView.requestRender();
    }
  
    public static void vibrate(int msecs) {
        vibrator.vibrate(msecs);
    }

    public static Context getContext() {
        return context;
    }

    public static Random getRandom() {
        return random;
    }

    /**
     * Direct buffer in native byte order at 4 bytes per float, e.g. a 6-float array gives 24
     * bytes; the position is reset to 0 after put so the reader starts at the first element.
     */
    public static FloatBuffer arrayToFloatBuffer(float[] array) {
        ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(array);
        ((Buffer)fb).position(0);
        return(fb);
    }

    public static ShortBuffer arrayToShortBuffer(short[] array) {
        ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 4);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer ib = bb.asShortBuffer();
        ib.put(array);
        ((Buffer)ib).position(0);
        return(ib);
    }

    /**
     * Clamps into [min, max]: within(5, 0, 3) gives 3, within(-1, 0, 3) gives 0, within(2, 0, 3)
     * gives 2.
     */
    public static float within(float value, float min, float max) {
        return (value < min) ? min : ((value > max) ? max : value);
    }
   

    /**
     * Rotates the point in place by angle degrees about an axis through the origin: it becomes a
     * homogeneous vector with w = 1, is multiplied by the setRotateM matrix, and the first three
     * components are copied back. For example (1,0,0) about (0,1,0) by 90 gives about (0,0,-1).
     */
    public static void rotateVector(Point3f point, Vector3f axis, float angle) {
        float[] v1 = new float[4];
        float[] v2 = new float[4];
        float[] tempMatrix = new float[16];

        v1[0] = point.x;
        v1[1] = point.y;
        v1[2] = point.z;
        v1[3] = 1;

        Matrix.setRotateM(tempMatrix, 0, angle, axis.x, axis.y, axis.z);
        Matrix.multiplyMV(v2, 0, tempMatrix, 0, v1, 0);

        point.x = v2[0]; 
        point.y = v2[1]; 
        point.z = v2[2]; 
    }
    
    /**
     * Builds the plane normal n as the cross product of two edges from p0, then finds t where
     * line.point + t·direction meets the plane: t = ((p0 − point)·n) / (direction·n). Example:
     * plane through (0,0,0), (1,0,0), (0,1,0) gives n = (0,0,1); a line from (0,0,5) along
     * (0,0,-1) gives t = -5 / -1 = 5 and point (0,0,0). A direction parallel to the plane makes dp
     * zero, and float division then yields infinity or NaN instead of throwing.
     */
    public static Point3f linePlaneIntersection(Line line, Plane plane) {
        Point3f point = new Point3f();
        Vector3f v1 = new Vector3f(plane.p1);
        Vector3f v2 = new Vector3f(plane.p2); 
        Vector3f v = new Vector3f(plane.p0);
        Vector3f n = new Vector3f();

        v1.sub(plane.p0);
        v2.sub(plane.p0);
        v.sub(line.point);

        n.cross(v1, v2);

        float dp = line.direction.dot(n);
        float distance = v.dot(n) / dp;

        point.set(line.direction);
        point.scale(distance);
        point.add(line.point);

        return(point);
    }

    /**
     * Linear map from [minA, maxA] to [minB, maxB] that extrapolates rather than clamps: 5 in
     * 0..10 to 100..200 gives proportion 0.5 and 150, while 15 gives 250. Equal minA and maxA
     * divide by zero.
     */
    public static float mapRange(float value,
                                 float minA, float maxA,
                                 float minB, float maxB) {
        float aSize = maxA - minA;
        float bSize = maxB - minB;
        float proportion = (value - minA) / aSize;
        return (proportion * bSize) + minB;
    }

    public static float toRadians(float angle) {
        return (float)Math.toRadians(angle);
    }

    /**
     * cos and sin take degrees, converting through toRadians before calling Math, and return
     * float.
     */
    public static float cos(float angle) {
        return (float)Math.cos(toRadians(angle));
    }

    public static float sin(float angle) {
        return (float)Math.sin(toRadians(angle));
    }

    /**
     * Returns divisions points evenly spaced on a circle in the XZ plane at y = 0, packed as x,y,z
     * triples. With 4 divisions the angles are 0, 90, 180, 270, giving (r,0,0), (0,0,r), (-r,0,0),
     * (0,0,-r) up to rounding; zero divisions yields an empty array.
     */
    public static float[] getCircleVertices(float radius, int divisions) {
        float[] v = new float[divisions * 3];

        for (int i = 0; i < divisions; i++) {
            float angle = (360f / divisions) * i;
            int j = i * 3;
            v[j] = cos(angle) * radius; 
            v[j + 1] = 0;
            v[j + 2] = sin(angle) * radius; 
        }
        
        return(v);
    }

    public static void setScreenDimensions(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }
 
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Looks up a resource by name within a type folder such as raw or drawable in the app's own
     * package; getIdentifier returns 0 when nothing matches.
     */
    public static int getResourceId(String folder, String name) {
        return(context.getResources().getIdentifier(name, folder, context.getPackageName()));
    }

    /**
     * Each preference method casts the context to Main and uses its activity-private preferences
     * (mode 0); the writers commit synchronously and ignore the returned success flag.
     */
    public static void writeInt(String name, int value) {
        SharedPreferences preferences = ((Main)getContext()).getPreferences(0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, value);
        editor.commit();
    }
    public static int readInt(String name, int defaultValue) {
        SharedPreferences preferences = ((Main)getContext()).getPreferences(0);
        return preferences.getInt(name, defaultValue);
    }
    
    public static void writeBoolean(String name, boolean value) {
        SharedPreferences preferences = ((Main)getContext()).getPreferences(0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }
    public static boolean readBoolean(String name, boolean defaultValue) {
        SharedPreferences preferences = ((Main)getContext()).getPreferences(0);
        return preferences.getBoolean(name, defaultValue);
    }

    public static void writeString(String name, String value) {
        SharedPreferences preferences = ((Main)getContext()).getPreferences(0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, value);
        editor.commit();
    }
    public static String readString(String name, String defaultValue) {
        SharedPreferences preferences = ((Main)getContext()).getPreferences(0);
        return preferences.getString(name, defaultValue);
    }

    public static void quit() {
        ((Activity)context).finish();
    }

    /**
     * Shuffles in place with the shared generator, so the order depends on that generator's state.
     */
    public static void shuffle(ArrayList<Integer> ints) {
        Collections.shuffle(ints, random);
    }

    public static String getString(int resourceId) {
        return context.getString(resourceId);
    }

    /**
     * Like alert, it sets the shared copier and then runs it on the UI thread.
     */
    public static void putOnClipboard(String label, String text) {
        copier.set(context, label, text);
        ((Activity)context).runOnUiThread(copier);
    }

    /**
     * Absolute tolerance of 0.01: 1.000 and 1.005 compare equal, 1.00 and 1.02 do not.
     */
    public static boolean floatEquals(float a, float b) {
        return Math.abs(a-b) < 0.01f;
    }

    /**
     * Hands the parsed address to whichever app handles a VIEW intent for that URI.
     */
    public static void openLink(String address) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(address));
        context.startActivity(i);
    }
}
