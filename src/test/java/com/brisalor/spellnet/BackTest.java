package com.brisalor.spellnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    @Test
    public void backReturnsToTheGameThenSavesAndCloses() {
        Host host = new Host();
        GameScreen game = host.game();

        host.tap(game.buttons, "menu");
        back(host);
        assertSame(game, host.world.screen);
        host.tap(game.languageButton.getX(), game.languageButton.getY());
        back(host);
        assertSame(game, host.world.screen);
        assertFalse(host.main.isFinishing());

        back(host);
        assertTrue(host.main.isFinishing());
        assertEquals("english", host.main.getPreferences(0).getString("language", null));
    }

    @Test
    public void settingsSavedShowAgainInANewMain() throws Exception {
        Host host = new Host();
        MenuScreen menu = (MenuScreen) host.world.getScreen(Symbol.MENU);
        host.tap(host.game().buttons, "menu");
        host.tap(menu.image, "sound");
        host.tap(menu.image, "vibrate");
        host.game().setLanguage("german");
        back(host);
        back(host);

        Host again = new Host();
        GameScreen game = again.game();
        assertFalse(game.playSound);
        assertFalse(game.vibrate);
        assertEquals("german", game.getLanguage());
        assertTrue(Host.words("german").contains(again.word()));
    }

    private static void back(Host host) {
        host.main.onBackPressed();
        host.world.onDrawFrame(null);
    }
}
