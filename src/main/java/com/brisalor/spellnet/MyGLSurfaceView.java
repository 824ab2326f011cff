/*
 * Hosts the game's GL view: it requests an OpenGL ES 2 context with a custom config chooser and a
 * translucent surface, installs a World as the renderer, draws only on request, and forwards every
 * touch to the renderer.
 */
package com.brisalor.spellnet;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

//=======================================================================
public class MyGLSurfaceView extends GLSurfaceView 
//=======================================================================
{
    private final MyGLRenderer renderer;

    //-------------------------------------------------------------------
    public MyGLSurfaceView(Context context)
    //-------------------------------------------------------------------
    {
        super(context);
        // The context version and config chooser must be set before setRenderer, as GLSurfaceView
        // requires.
        setEGLContextClientVersion(2);

        setEGLConfigChooser(new MyConfigChooser());
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        renderer = new World();
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    //-------------------------------------------------------------------
    public MyGLRenderer getRenderer()
    //-------------------------------------------------------------------
    {
        return renderer;
    }

    //-------------------------------------------------------------------
    @Override public boolean onTouchEvent(MotionEvent e) 
    //-------------------------------------------------------------------
    {
        renderer.onTouchEvent(e);
        // Returning true consumes the whole gesture, so later move and up events keep arriving.
        return true;
    }
}
