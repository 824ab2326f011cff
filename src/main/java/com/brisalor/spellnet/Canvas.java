/*
 * Shows a screen-sized bitmap as a textured quad, so that 2D drawing through G appears over the GL
 * scene. The constructor only builds vertex arrays. restore must run on a live GL context before
 * draw: it fetches the "ortho" program, creates two buffers and a texture, and allocates the
 * bitmap that every drawing call needs. Each drawing method paints into the bitmap through G and
 * sets update. The next draw then uploads the whole bitmap once and clears the flag.
 */
package com.brisalor.spellnet;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class Canvas extends Mesh {

    Program program;
    float[] vertices;
    float[] textureCoordinates;
    IntBuffer vbos;
    IntBuffer textureIds;
    Bitmap bitmap;
    /**
     * True when the bitmap has changed since its last upload to the texture.
     */
    boolean update;

    public Canvas() {
        super(0, new Point3f(0, 0, 0), new Vector4f(1, 0, 0, 0), new Vector3f(1, 1, 1));
        update = false;
        createVertices();
    }

    public void restore() {
        program = ProgramManager.getProgram("ortho");
        createBuffers();
    }

    public void createVertices() {
        vertices = getVertices();
        textureCoordinates = getTextureCoordinates();
    }

    public void createBuffers() {
        FloatBuffer vertexBuffer = Util.arrayToFloatBuffer(vertices);
        FloatBuffer textureBuffer = Util.arrayToFloatBuffer(textureCoordinates);

        // Buffer 0 holds positions with 3 floats per vertex, and buffer 1 holds texture
        // coordinates with 2 per vertex. Byte sizes are the float counts times 4.
        vbos = IntBuffer.allocate(2);
        GLES20.glGenBuffers(2, vbos);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(0));
        GLES20.glBufferData
                (GLES20.GL_ARRAY_BUFFER, vertices.length * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(1));
        GLES20.glBufferData
                (GLES20.GL_ARRAY_BUFFER, textureCoordinates.length * 4, textureBuffer, GLES20.GL_STATIC_DRAW);

        textureIds = IntBuffer.allocate(1);
        GLES20.glGenTextures(1, textureIds);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds.get(0));

        // An alignment of 1 lets rows of any width upload without padding.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);

        int w = Util.getScreenWidth();
        int h = Util.getScreenHeight();
        // The texture is allocated once at full screen size from the blank bitmap, and later
        // uploads overwrite it in place at offset 0, 0.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        // OpenGL ES 2.0 only samples textures whose sides are not powers of two, such as screen
        // sizes, when they use clamp-to-edge wrapping and no mipmap filter.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
    }

    public void draw(float[] pMatrix, float[] vMatrix) {
        // Uploading only when flagged means several drawing calls in one frame cost a single
        // texture copy.
        if (update) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds.get(0));
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            update = false;
        }

        GLES20.glUseProgram(program.getObject());
        // Attribute locations are looked up by name on every draw. pMatrix and vMatrix are not
        // used, so the quad is placed by its vertex values alone.
        int position = GLES20.glGetAttribLocation(program.getObject(), "position");

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(0));
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(position);

        position = GLES20.glGetAttribLocation
                (program.getObject(), "texture_coordinates");

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(1));
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(position);

        int index = GLES20.glGetUniformLocation(program.getObject(), "texture");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds.get(0));
        GLES20.glUniform1i(index, 0);

        // 18 floats divided by 3 gives 6 vertices, which is two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.length/3);
    }

    public float[] getVertices() {
        // Two triangles span -1 to 1 in x and y at z = -1.
        return new float[] {
                -1,-1,-1,  1,-1,-1,  1, 1,-1,
                -1,-1,-1,  1, 1,-1, -1, 1,-1,
        };
    }

    public float[] getTextureCoordinates() {
        return new float[] {
                //top left,  top right,  bottom right
                0, 1,        1, 1,       1, 0,
                //top left,  bottom right, bottom left
                0, 1,        1, 0,       0, 0
        };
    }

    public void drawRect(int color, float x, float y, float w, float h) {
        // Each drawing method here only changes the bitmap and sets update; no GL call happens
        // until draw.
        G.drawRect(bitmap, color, x, y, w, h);
        update = true;
    }

    public void fillRect(int color, float x, float y, float w, float h) {
        G.fillRect(bitmap, color, x, y, w, h);
        update = true;
    }

    public void fillCircle(int color, float cx, float cy, float r) {
        G.fillCircle(bitmap, color, cx, cy, r);
        update = true;
    }

    public void drawCircle(int color, float cx, float cy, float r, float thickness) {
        G.drawCircle(bitmap, color, cx, cy, r, thickness);
        update = true;
    }

    public void clear() {
        G.clear(bitmap);
        update = true;
    }

    public void clear(int color) {
        G.clear(bitmap, color);
        update = true;
    }

    public void drawText(String text, int color, float x, float y, int size) {
        G.drawText(bitmap, text, color, x, y, size);
        update = true;
    }

    public void drawImage(Bitmap image, float x, float y) {
        G.drawImage(bitmap, image, x, y);
        update = true;
    }

    public void drawCurve(int color, float x1, float y1, float x, float y, float x2, float y2) {
        G.drawCurve(bitmap, color, x1, y1, x, y, x2, y2);
        update = true;
    }

    public void drawLine(int color, float x, float y, float x2, float y2, float thickness) {
        G.drawLine(bitmap, color, x, y, x2, y2, thickness);
        update = true;
    }

    public void fillPolygon(int color, float[] vertices) {
        G.fillPolygon(bitmap, color, vertices);
        update = true;
    }

    public void resetColor() {
        G.resetColor();
    }
}
