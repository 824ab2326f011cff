/*
 * Top-level renderer that owns the camera, overlay canvas, sound player and three screens, and
 * forwards drawing, updates and single-finger touches to the current screen. create builds
 * everything once and then calls restore, which sets GL depth, scissor and blend state and
 * registers the shader programs. changeScreen exits the previous screen, if any, enters the new
 * one and requests a redraw.
 */
package com.brisalor.spellnet;

import android.opengl.GLES20;

import java.util.ArrayList;

import javax.vecmath.Point2f;

public class World extends MyGLRenderer {
    Canvas canvas;
    Camera camera;
    Player player;
    ArrayList<Screen> screens;
    Screen screen;

    public void create(int width, int height) {
        camera = new Camera(10, -35, 45);
        camera.setViewPort(0, 0, width, height);

        canvas = new Canvas();
        
        player = new Player();
        // Sounds are registered under the keys win and bubble.
        player.load("win", R.raw.win2);
        player.load("bubble", R.raw.bubble);

        screens = new ArrayList<>();

        // Order matters: getScreen maps GAME, LANGUAGES and MENU to indices 0, 1 and 2. The
        // languages and menu screens both receive the game screen.
        GameScreen gameScreen = new GameScreen(this);
        screens.add(gameScreen);
        screens.add(new LanguagesScreen(this, gameScreen));
        screens.add(new MenuScreen(this, gameScreen));
        
        changeScreen(Symbol.GAME);

        restore();
    }

    /**
     * Depth uses LEQUAL so fragments at equal depth still draw, and blending weights by source
     * alpha for translucency. Programs are cleared and re-added so each call ends with the same
     * three, and the canvas is restored last, after they are added.
     */
    public void restore() {
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);

        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClearDepthf(1);
        
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        ProgramManager.clear();
        ProgramManager.addProgram("flat");
        ProgramManager.addProgram("wireframe");
        ProgramManager.addProgram("ortho");

        canvas.restore();
    }

    /**
     * Returns null for any symbol outside these three cases.
     */
    public Screen getScreen(Symbol name) {
        Screen screen = null;
        
        switch (name) {
        case GAME:
            screen = screens.get(0);
            break;
        case LANGUAGES:
            screen = screens.get(1);
            break;
        case MENU:
            screen = screens.get(2);
            break;
        }

        return screen;
    }

    /**
     * Needs the screens built first; a symbol that getScreen maps to null makes enter throw.
     */
    public void changeScreen(Symbol name) {
        if (screen != null) {
            screen.exit();
        }
        
        screen = getScreen(name);
        screen.enter();
        Util.render();
    }

    public void storeValues() {
        GameScreen gs = (GameScreen)getScreen(Symbol.GAME);
        gs.storeValues();
    }

    /**
     * Saves game values, exits the current screen, then finishes the activity.
     */
    public void quit() {
        storeValues();
        screen.exit();
        Util.quit();
    }

    /**
     * From the game screen it saves and finishes without calling exit; from the languages or menu
     * screen it returns to the game screen.
     */
    public void backPressed() {
        if (screen == getScreen(Symbol.GAME)) {
            storeValues();
            Util.quit();
        }
        else if (screen == getScreen(Symbol.LANGUAGES) ||
                 screen == getScreen(Symbol.MENU)) {
            changeScreen(Symbol.GAME);
        }
    }
    
    /**
     * The canvas is drawn after the screen.
     */
    public void draw() {
        camera.prepare();
        screen.draw();
        camera.drawMesh(canvas);
    } 

    public void update(int elapsed) {
        screen.update(elapsed);        
    }

    /**
     * Only single-finger touches reach the screen, using the first point; a redraw is requested
     * either way.
     */
    public void touchPressed(int finger,
                             int numFingers, ArrayList<Point2f> points) {
        if (numFingers == 1) {
            Point2f p = points.get(0);
            screen.touchPressed(p);
        }
        Util.render();
    }

    public void touchMoved(int numFingers, ArrayList<Point2f> points) {
        if (numFingers == 1) {
            Point2f p = points.get(0);
            screen.touchMoved(p);
        }
        Util.render();
    }
    
    public void touchReleased(int finger,
                              int numFingers, ArrayList<Point2f> points) {
        if (numFingers == 1) {
            Point2f p = points.get(0);
            screen.touchReleased(p);
        }
        Util.render();
    }

    public Canvas getCanvas() {
        return canvas;
    }
    
    public Player getPlayer() {
        return player;
    }
}
