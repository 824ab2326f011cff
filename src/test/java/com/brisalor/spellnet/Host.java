package com.brisalor.spellnet;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches Main as Android does and plays the GL thread's part, which does not run under
 * Robolectric.
 */
class Host {
    final Main main;
    final World world;

    Host() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        world = (World) main.surfaceView.getRenderer();
        world.onSurfaceCreated(null, null);
        world.onSurfaceChanged(null, 720, 1280);
        world.onDrawFrame(null);
    }

    GameScreen game() {
        return (GameScreen) world.getScreen(Symbol.GAME);
    }

    String word() {
        String word = "";
        for (Node node : game().nodes) {
            word += node.text;
        }
        return word;
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        main.surfaceView.dispatchTouchEvent(event);
        event.recycle();
        world.onDrawFrame(null);
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void tap(Image image, String region) {
        Box box = image.getNamedRegion(region);
        tap(box.x, box.y);
    }

    /**
     * The words of a raw word list, upper-cased as the game shows them.
     */
    static List<String> words(String language) throws Exception {
        int id = Util.getResourceId("raw", language);
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                Util.getContext().getResources().openRawResource(id), StandardCharsets.UTF_8));
        List<String> words = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            words.add(line.toUpperCase());
        }
        return words;
    }
}
