package com.brisalor.spellnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    @Test
    public void framesDrawTheScreenAndANewSurfaceRestoresGlState() {
        Host host = new Host();
        Canvas canvas = host.world.getCanvas();
        canvas.bitmap.eraseColor(0);
        host.world.onDrawFrame(null);
        assertEquals(0xff1d2b4a, canvas.bitmap.getPixel(10, 1000));

        Program flat = ProgramManager.getProgram("flat");
        Bitmap bitmap = canvas.bitmap;
        GameScreen game = host.game();
        host.world.onSurfaceChanged(null, 720, 1280);
        assertSame(game, host.world.getScreen(Symbol.GAME));
        assertNotSame(flat, ProgramManager.getProgram("flat"));
        assertNotSame(bitmap, canvas.bitmap);
        assertSame(ProgramManager.getProgram("ortho"), canvas.program);
        host.world.onDrawFrame(null);
        assertEquals(0xff1d2b4a, canvas.bitmap.getPixel(10, 1000));

        String[][] names = {
            {"flat", "position", "normal", "mvp_matrix", "itmv_matrix", "material_color"},
            {"wireframe", "position", "mvp_matrix", "material_color"},
            {"ortho", "position", "texture_coordinates", "texture"},
        };
        for (String[] program : names) {
            String source = Reader.slurp(program[0] + "_vert") + Reader.slurp(program[0] + "_frag");
            assertTrue(program[0], source.contains("gl_Position") && source.contains("gl_FragColor"));
            for (int i = 1; i < program.length; i++) {
                assertTrue(program[0] + " " + program[i], source.contains(" " + program[i] + ";"));
            }
        }
    }

    @Test
    public void aRayThroughACylinderOnScreenHitsItAndOneBesideItMisses() {
        Host host = new Host();
        Camera camera = host.world.camera;
        FlatCylinder cylinder = new FlatCylinder(0xff0000ff, new Point3f(0, 0, 0),
                new Vector4f(1, 0, 0, 0), new Vector3f(1, 1, 1));
        cylinder.restore();
        camera.drawMesh(cylinder);

        float[] mvp = new float[16];
        float[] centre = new float[4];
        Matrix.multiplyMM(mvp, 0, camera.projectionMatrix, 0, camera.getViewMatrix(), 0);
        Matrix.multiplyMV(centre, 0, mvp, 0, new float[] {0, 0, 0, 1}, 0);
        float sx = (centre[0] / centre[3] + 1) / 2 * 720;
        float sy = 1280 - (centre[1] / centre[3] + 1) / 2 * 1280;

        assertTrue(cylinder.collisionDistance(camera.unprojectPoint(sx, sy)) > 0);
        assertEquals(-1, cylinder.collisionDistance(camera.unprojectPoint(sx + 300, sy)), 0);
    }

    @Test
    public void aCurveIsStrokedNotFilled() {
        new Host();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        G.drawCurve(bitmap, 0xffff0000, 10, 50, 50, 10, 90, 50);
        assertNotEquals(0, bitmap.getPixel(50, 29) | bitmap.getPixel(50, 30));
        assertEquals(0, bitmap.getPixel(50, 45));
    }
}
