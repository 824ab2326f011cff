package com.brisalor.spellnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void pathIsCorrectOnlyWithEveryNodeInOrder() {
        ArrayList<Node> three = new ArrayList<>(Collections.nCopies(3, (Node) null));
        assertTrue(path(0, 1, 2).isCorrect(three));
        assertFalse(path(0, 2, 1).isCorrect(three));
        assertFalse(path(0, 1).isCorrect(three));
        assertFalse(path(0, 1, 2, 2).isCorrect(three));
    }

    private static Path path(int... nodes) {
        Path path = new Path(0);
        for (int node : nodes) {
            path.addNode(node);
        }
        return path;
    }

    @Test
    public void nodesAreFoundInsideTheirCircleAndLinksBothWays() {
        GameScreen game = new Host().game();
        Node node = game.nodes.get(1);
        assertEquals(1, game.getNodeAt(node.x + node.radius * 0.9f, node.y));
        assertEquals(-1, game.getNodeAt(node.x + node.radius * 1.05f, node.y));
        assertEquals(-1, game.getNodeAt(-100, -100));

        game.links.clear();
        game.links.add(new Link(0, 1));
        assertTrue(game.linkExists(0, 1));
        assertTrue(game.linkExists(1, 0));
        assertFalse(game.linkExists(0, 2));
    }

    @Test
    public void regionsComeFromPrefixedRectsInViewBoxFractionsAfterTheFirstTranslate() {
        new Host();
        List<Box> languages = SVGRasterizer.getRegions("languages");
        Box english = languages.get(0);
        assertEquals("english", english.id);
        // translate(40,230), rect 0,0 560x120, viewBox 640x1000
        assertEquals((40 + 280) / 640f, english.x, 1e-6);
        assertEquals((230 + 60) / 1000f, english.y, 1e-6);
        assertEquals(560 / 640f, english.w, 1e-6);
        assertEquals(120 / 1000f, english.h, 1e-6);

        List<String> ids = new ArrayList<>();
        for (Box box : SVGRasterizer.getRegions("menu")) {
            ids.add(box.id);
        }
        assertEquals(Arrays.asList("soundcheck", "vibratecheck",
                "sound", "vibrate", "rate", "policy", "exit"), ids);
    }

    @Test
    public void checkMarkersNeverActAsButtons() {
        Host host = new Host();
        Image menu = ((MenuScreen) host.world.getScreen(Symbol.MENU)).image;
        Box marker = menu.getNamedRegion("soundcheck");
        assertEquals("sound", menu.getRegionAt(marker.x, marker.y));
        assertNull(menu.getRegionAt(0, 0));
    }

    @Test
    public void aRandomWordIsTheLineAfterTheSkipOrTheFirstAfterTheLast() throws Exception {
        GameScreen game = new Host().game();
        List<String> words = Host.words("english");
        Field field = Util.class.getDeclaredField("random");
        field.setAccessible(true);
        Object random = field.get(null);
        try {
            field.set(null, skipTo(0));
            assertEquals(words.get(1), game.getRandomWord().toUpperCase());
            field.set(null, skipTo(-2));
            assertEquals(words.get(0), game.getRandomWord().toUpperCase());
        }
        finally {
            field.set(null, random);
        }
    }

    /**
     * A Random whose nextInt(size) gives offset, or size + offset when offset is negative.
     */
    private static Random skipTo(int offset) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return offset < 0 ? bound + offset : offset;
            }
        };
    }

    @Test
    public void lettersCirclesAndRingsStepEvenlyAllTheWayRound() {
        GameScreen game = new Host().game();
        game.createNetwork("letters");
        List<Double> angles = new ArrayList<>();
        for (Node node : game.nodes) {
            angles.add(Math.atan2(node.y - 1280 * 0.45f, node.x - 360));
        }
        assertEquals(360 / 7.0, largestGap(angles), 0.01);

        assertEquals(360 / 7.0, largestGap(xzAngles(Util.getCircleVertices(1, 7))), 0.01);

        FlatCoin coin = new FlatCoin(1, 2, 0.4f, 0.1f, 0.05f, 0, new Point3f(),
                new Vector4f(1, 0, 0, 0), new Vector3f(1, 1, 1));
        assertEquals(360 / 300.0, largestGap(xzAngles(coin.vertices)), 0.01);
    }

    private static List<Double> xzAngles(float[] vertices) {
        List<Double> angles = new ArrayList<>();
        for (int i = 0; i < vertices.length; i += 3) {
            angles.add(Math.atan2(vertices[i + 2], vertices[i]));
        }
        return angles;
    }

    /**
     * The widest step in degrees between neighbouring angles, given in radians, round the circle.
     */
    private static double largestGap(List<Double> radians) {
        List<Double> degrees = new ArrayList<>();
        for (double angle : radians) {
            degrees.add((Math.toDegrees(angle) + 360) % 360);
        }
        Collections.sort(degrees);
        double gap = degrees.get(0) + 360 - degrees.get(degrees.size() - 1);
        for (int i = 1; i < degrees.size(); i++) {
            gap = Math.max(gap, degrees.get(i) - degrees.get(i - 1));
        }
        return gap;
    }
}
