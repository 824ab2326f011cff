package com.brisalor.spellnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

    @Test
    public void pickingALanguageDealsAWordFromItsList() throws Exception {
        Host host = new Host();
        GameScreen game = host.game();
        LanguagesScreen screen = (LanguagesScreen) host.world.getScreen(Symbol.LANGUAGES);
        Bitmap bitmap = host.world.getCanvas().bitmap;

        host.tap(game.languageButton.getX(), game.languageButton.getY());
        assertSame(screen, host.world.screen);
        assertNull(screen.languages);
        assertEquals(0xfff2a900, bitmap.getPixel(360, 540));

        for (int i = 0; i < 500 && screen.languages == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(screen.languages);
        host.world.onDrawFrame(null);
        assertEquals(0xffffffff, pixelAtMark(bitmap, screen.languages.getNamedRegion("english")));
        assertNotEquals(0xffffffff, pixelAtMark(bitmap, screen.languages.getNamedRegion("spanish")));

        host.tap(360, 60);
        assertSame(screen, host.world.screen);
        assertEquals("english", game.getLanguage());

        host.tap(screen.languages, "spanish");
        assertSame(game, host.world.screen);
        assertEquals("spanish", game.getLanguage());
        List<String> words = Host.words("spanish");
        assertTrue(host.word(), words.contains(host.word()));

        // Multi-byte letters stay whole: every word dealt is in the list, accents and all.
        String word = host.word();
        for (int i = 0; i < 300 && word.matches("\\p{ASCII}*"); i++) {
            game.resetGame();
            word = host.word();
            assertTrue(word, words.contains(word));
        }
        assertTrue(word, word.matches(".*[^\\p{ASCII}].*"));
    }

    private static int pixelAtMark(Bitmap bitmap, Box region) {
        return bitmap.getPixel((int) (region.x + region.w / 2 - region.h / 2), (int) region.y);
    }
}
