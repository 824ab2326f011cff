package com.brisalor.spellnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void startShowsTheGameScreenWithAWordOfTheList() throws Exception {
        Host host = new Host();
        GameScreen game = host.game();

        assertTrue(host.word(), Host.words("english").contains(host.word()));
        for (int i = 0; i < game.nodes.size() - 1; i++) {
            assertTrue(game.linkExists(i, i + 1));
        }

        Bitmap bitmap = host.world.getCanvas().bitmap;
        assertEquals(0xff1d2b4a, bitmap.getPixel(360, 1000));
        Node node = game.nodes.get(0);
        assertEquals(node.color, bitmap.getPixel((int) node.x - (int) (node.radius * 0.7f), (int) node.y));

        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
