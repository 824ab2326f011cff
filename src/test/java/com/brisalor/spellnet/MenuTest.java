package com.brisalor.spellnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    static final int CHECK = 0xffffd400;

    @Test
    public void menuTogglesOpensLinksAndExits() {
        Host host = new Host();
        GameScreen game = host.game();
        MenuScreen menu = (MenuScreen) host.world.getScreen(Symbol.MENU);
        Image image = menu.image;
        Bitmap bitmap = host.world.getCanvas().bitmap;
        ShadowSoundPool sounds = shadowOf(host.world.getPlayer().soundPool);
        ShadowVibrator vibrator = shadowOf(
                (Vibrator) host.main.getSystemService(Context.VIBRATOR_SERVICE));
        ShadowActivity activity = shadowOf(host.main);

        host.tap(game.buttons, "menu");
        assertSame(menu, host.world.screen);
        assertEquals(CHECK, pixelAt(bitmap, image, "soundcheck"));
        assertEquals(CHECK, pixelAt(bitmap, image, "vibratecheck"));

        host.tap(image, "sound");
        assertFalse(game.playSound);
        assertTrue(pixelAt(bitmap, image, "soundcheck") != CHECK);
        assertEquals(CHECK, pixelAt(bitmap, image, "vibratecheck"));

        host.tap(image, "vibrate");
        assertFalse(game.vibrate);
        assertEquals(0, vibrator.getMilliseconds());
        host.tap(image, "vibrate");
        assertTrue(game.vibrate);
        assertEquals(100, vibrator.getMilliseconds());

        host.tap(image, "rate");
        Intent rate = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.spellnet", rate.getDataString());
        host.tap(image, "policy");
        Intent policy = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().endsWith("/spell-net/privacy-policy/index.html"));
        assertFalse(sounds.wasResourcePlayed(R.raw.bubble));

        host.tap(image, "sound");
        assertTrue(game.playSound);
        assertTrue(sounds.wasResourcePlayed(R.raw.bubble));

        host.tap(60, 60);
        assertSame(game, host.world.screen);

        host.tap(game.buttons, "menu");
        host.tap(image, "vibrate");
        host.tap(image, "exit");
        assertTrue(host.main.isFinishing());
        assertFalse(host.main.getPreferences(0).getBoolean("vibrate", true));
    }

    private static int pixelAt(Bitmap bitmap, Image image, String region) {
        Box box = image.getNamedRegion(region);
        return bitmap.getPixel((int) box.x, (int) box.y);
    }
}
