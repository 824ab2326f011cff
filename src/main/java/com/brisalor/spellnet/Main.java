package com.brisalor.spellnet;

import android.app.Activity;
import android.os.Bundle;

//=======================================================================
public class Main extends Activity
//=======================================================================
{
    MyGLSurfaceView surfaceView;

    //-------------------------------------------------------------------
    @Override protected void onCreate(Bundle savedInstanceState)
    //-------------------------------------------------------------------
    {
        super.onCreate(savedInstanceState);
        Util.setContext(this);

        surfaceView = new MyGLSurfaceView(this);
        Util.setSurfaceView(surfaceView);
        setContentView(surfaceView);
    }

    //-------------------------------------------------------------------
    @Override protected void onPause()
    //-------------------------------------------------------------------
    {
        super.onPause();
        surfaceView.onPause();
    }

    //-------------------------------------------------------------------
    @Override protected void onResume()
    //-------------------------------------------------------------------
    {
        super.onResume();
        surfaceView.onResume();
    }

    //-------------------------------------------------------------------
    @Override public void onBackPressed()
    //-------------------------------------------------------------------
    {
        // World.backPressed runs it on the GL thread with the next frame.
        surfaceView.getRenderer().incBackPending();
    }
}
