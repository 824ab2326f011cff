/*
 * Base renderer that turns GLSurfaceView callbacks into hooks (create, restore, update, draw,
 * touch and back handlers) for subclasses to override; every hook here is empty. The first
 * onSurfaceChanged records the screen size and calls create, and later ones call restore. Until
 * that first call, frames and touches are ignored. Each frame runs update with the elapsed
 * milliseconds, then draw, then one backPressed for each queued back press. Frame, touch and
 * back-queue methods are synchronized, so input from the UI thread never interleaves with a frame.
 */
package com.brisalor.spellnet;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.vecmath.Point2f;

//=======================================================================
public class MyGLRenderer implements GLSurfaceView.Renderer
//=======================================================================
{
    /**
     * Set once by the first onSurfaceChanged and never cleared here; it gates frames and touch
     * input.
     */
    boolean created = false;
    /**
     * Wall-clock time of the last completed update, from which the next frame's elapsed time is
     * taken.
     */
    long lastTime;

    /**
     * Ten reusable positions indexed by pointer id, so pointer ids 0 to 9 are supported; the same
     * list is passed to every touch hook.
     */
    ArrayList<Point2f> points;
    /**
     * Back presses counted by incBackPending and drained after drawing, on the rendering thread.
     */
    int backPending;

    //-------------------------------------------------------------------
    public void onSurfaceCreated(GL10 unused, EGLConfig config) 
    //-------------------------------------------------------------------
    {
    }

    //-------------------------------------------------------------------
    public synchronized void onDrawFrame(GL10 unused) 
    //-------------------------------------------------------------------
    {
        if (!created) return;

        try {
            long time = System.currentTimeMillis();
            // Long gaps count as a single millisecond, so the first frame after a pause does not
            // jump: a 2000 ms gap gives elapsed 1, while 40 ms stays 40.
            int elapsed = (int) (time - lastTime);
            if (elapsed > 100) elapsed = 1;
            update(elapsed);
            // Set only after update returns, so a throwing update leaves lastTime unchanged and
            // the next frame measures from the earlier time.
            lastTime = time;
        }
        catch (Exception e) {
            Util.log("update error");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String s = sw.toString();
            Util.log(s);
        }

        // Each stage has its own try, so a failure in update still lets draw and the back queue
        // run.
        try {
            draw();
        }
        catch (Exception e) {
            Util.log("draw error");
        }

        try {
            // If backPressed throws, the counter is not decremented for that press, so the press
            // is retried on the next frame.
            while (backPending != 0) {
                backPressed();
                backPending--;
            }
        }
        catch (Exception e) {
            Util.log("key error");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String s = sw.toString();
            Util.log(s);
        }
    }

    //-------------------------------------------------------------------
    public void onSurfaceChanged(GL10 unused, int width, int height) 
    //-------------------------------------------------------------------
    {
        // Pending back presses are discarded whenever the surface changes.
        backPending = 0;
        if (created) {
            // Later surface changes keep the existing state and call restore; the new width and
            // height are not passed on.
            restore();
        }
        else {
            Util.setScreenDimensions(width, height);
            create(width, height);
            lastTime = System.currentTimeMillis();

            points = new ArrayList<Point2f>();
            for (int i = 0; i < 10; i++) {
                points.add(new Point2f());
            }

            // Set last so that frames and touches are ignored until create and the point list are
            // ready.
            created = true;
        }
    }

    //-------------------------------------------------------------------
    public synchronized void onTouchEvent(MotionEvent e)
    //-------------------------------------------------------------------
    {
        if (!created) return;
        try {
            // All pointer positions are refreshed before dispatch, so each hook sees every
            // finger's current location, not only the one that changed.
            int count = e.getPointerCount();
            for (int i = 0; i < count; i++) {
                float x = e.getX(i);
                float y = e.getY(i);
                int id = e.getPointerId(i);
                points.get(id).set(x, y);
            }

            // For down and up actions this is the pointer that went down or up; moves ignore it.
            int id = e.getPointerId(e.getActionIndex());

            // Actions not listed, such as cancel, only update positions.
            switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: 
            case MotionEvent.ACTION_POINTER_DOWN: 
                touchPressed(id, count, points); break;

            case MotionEvent.ACTION_UP: 
            case MotionEvent.ACTION_POINTER_UP: 
                touchReleased(id, count, points); break;

            case MotionEvent.ACTION_MOVE: 
                touchMoved(count, points); break;
            }
        }
        catch (Exception ex) {
            Util.log("input error");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            String s = sw.toString();
            Util.log(s);
        }
    }

    //-------------------------------------------------------------------
    public synchronized void incBackPending()
    //-------------------------------------------------------------------
    {
        // Only counts here; backPressed itself runs later inside onDrawFrame.
        backPending++;
        Util.render();
    }

    //-------------------------------------------------------------------
    public void update(int elapsed) {}
    //-------------------------------------------------------------------

    //-------------------------------------------------------------------
    public void create(int width, int height) {}
    //-------------------------------------------------------------------

    //-------------------------------------------------------------------
    public void restore() {}
    //-------------------------------------------------------------------
    
    //-------------------------------------------------------------------
    public void draw() {}
    //-------------------------------------------------------------------
    
    //-------------------------------------------------------------------
    public void resize(int width, int height) {}
    //-------------------------------------------------------------------

    //-------------------------------------------------------------------
    public void touchPressed(int id, int count, ArrayList<Point2f> points) {}
    //-------------------------------------------------------------------

    //-------------------------------------------------------------------
    public void touchMoved(int count, ArrayList<Point2f> points) {}
    //-------------------------------------------------------------------

    //-------------------------------------------------------------------
    public void touchReleased(int id, int count, ArrayList<Point2f> points) {}
    //-------------------------------------------------------------------

    //-------------------------------------------------------------------
    public void backPressed() {}
    //-------------------------------------------------------------------

    //-------------------------------------------------------------------
    public boolean isCreated() { return created; }
    //-------------------------------------------------------------------
}
