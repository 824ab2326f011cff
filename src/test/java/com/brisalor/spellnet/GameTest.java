package com.brisalor.spellnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void spellingTheWordInOrderWinsAndDealsANewWord() throws Exception {
        Host host = new Host();
        GameScreen game = host.game();
        Node first = game.nodes.get(0);
        int last = game.nodes.size() - 1;

        // Backwards along the chain: every node, wrong order.
        drag(host, last, 0);
        assertSame(first, game.nodes.get(0));
        // Stops short of the last letter.
        drag(host, 0, last - 1);
        assertSame(first, game.nodes.get(0));
        assertFalse(shadowOf(host.world.getPlayer().soundPool).wasResourcePlayed(R.raw.win2));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());

        Vibrator vibrator = (Vibrator) host.main.getSystemService(Context.VIBRATOR_SERVICE);
        host.touch(MotionEvent.ACTION_DOWN, first.x, first.y);
        assertEquals(60, shadowOf(vibrator).getMilliseconds());
        assertEquals(game.nodes.get(0).text, game.path.getString(game.nodes));

        drag(host, 0, last);
        assertNotSame(first, game.nodes.get(0));
        assertTrue(Host.words("english").contains(host.word()));
        assertTrue(shadowOf(host.world.getPlayer().soundPool).wasResourcePlayed(R.raw.win2));
        assertEquals("win", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    /**
     * Down on node from, moves through each node up to to, then lifts.
     */
    private static void drag(Host host, int from, int to) {
        GameScreen game = host.game();
        int step = from < to ? 1 : -1;
        Node node = game.nodes.get(from);
        host.touch(MotionEvent.ACTION_DOWN, node.x, node.y);
        for (int i = from + step; i != to + step; i += step) {
            node = game.nodes.get(i);
            host.touch(MotionEvent.ACTION_MOVE, node.x, node.y);
        }
        host.touch(MotionEvent.ACTION_UP, node.x, node.y);
    }

    @Test
    public void newDealsANewNetwork() throws Exception {
        Host host = new Host();
        GameScreen game = host.game();
        Node first = game.nodes.get(0);
        Link link = game.links.get(0);
        Node last = game.nodes.get(game.nodes.size() - 1);

        // A drag that the system cancels leaves its path started; the new word drops it.
        host.touch(MotionEvent.ACTION_DOWN, last.x, last.y);
        host.touch(MotionEvent.ACTION_CANCEL, last.x, last.y);
        host.tap(game.buttons, "new");
        assertNotSame(first, game.nodes.get(0));
        assertNotSame(link, game.links.get(0));
        assertTrue(Host.words("english").contains(host.word()));
        assertEquals("", game.path.getString(game.nodes));

        // A language with no word list keeps the network there is.
        first = game.nodes.get(0);
        game.setLanguage("latin");
        host.tap(game.buttons, "new");
        assertSame(first, game.nodes.get(0));
    }

    @Test
    public void hintAddsAnArrowOnOneMorePairUpToLettersMinusOne() {
        Host host = new Host();
        GameScreen game = host.game();
        int pairs = game.nodes.size() - 1;
        Set<Integer> hinted = new HashSet<>();

        for (int i = 1; i <= pairs + 2; i++) {
            host.tap(game.buttons, "hint");
            assertEquals(Math.min(i, pairs), game.hints.size());
            HintLink hint = game.hints.get(game.hints.size() - 1);
            assertEquals(hint.node0 + 1, hint.node1);
            hinted.add(hint.node0);
        }
        assertEquals(pairs, hinted.size());
    }
}
