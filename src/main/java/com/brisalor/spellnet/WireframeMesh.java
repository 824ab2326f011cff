/*
 * Abstract line-drawn mesh: subclasses supply a flat x,y,z vertex array, which is uploaded once to
 * a GL vertex buffer and drawn as line segments by the wireframe shader program in the mesh's
 * color. createVertices must run before createBuffers, and restore and createBuffers before draw,
 * because draw reads program, vbos and vertices.
 */
package com.brisalor.spellnet;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public abstract class WireframeMesh extends Mesh {
    Program program;
    IntBuffer vbos;
    float[] vertices;
    float[] mvpMatrix = new float[16];
    float[] mvMatrix = new float[16];

    public WireframeMesh(int aColor, Point3f aPosition,
                         Vector4f aRotation, Vector3f aScale) {
        super(aColor, aPosition, aRotation, aScale);
    }

    public void restore() {
        program = ProgramManager.getProgram("wireframe");
    }
    
    public void createVertices() {
        vertices = getVertices();
    }
   
    /**
     * Uploads the vertices into one new buffer object as static data at 4 bytes per float, leaving
     * it bound to GL_ARRAY_BUFFER.
     */
    public void createBuffers() {
        FloatBuffer verticesBuffer = Util.arrayToFloatBuffer(vertices);

        vbos = IntBuffer.allocate(1);
        GLES20.glGenBuffers(1, vbos);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(0));
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * 4,
                            verticesBuffer, GLES20.GL_STATIC_DRAW);
    }
    
    /**
     * Each vertex is three tightly packed floats (stride 0). The matrix is built as projection ×
     * view × model, so the inherited model transform applies first.
     */
    public void draw(float[] pMatrix, float[] vMatrix) {
        int location = GLES20.glGetAttribLocation(program.getObject(), "position");

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(0));
        GLES20.glVertexAttribPointer(location, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(location);
        
        GLES20.glUseProgram(program.getObject());
        
        Matrix.multiplyMM(mvMatrix, 0, vMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, pMatrix, 0, mvMatrix, 0);

        location = GLES20.glGetUniformLocation(program.getObject(), "mvp_matrix");
        GLES20.glUniformMatrix4fv(location, 1, false, mvpMatrix, 0);
                
        location = GLES20.glGetUniformLocation(program.getObject(), "material_color");
        // Unpacks the inherited ARGB color int into 0–1 floats, e.g. 0xFF808080 gives about 0.502
        // for red, green and blue and 1.0 for alpha.
        GLES20.glUniform4f(location,
                           Color.red(color) / 255f,
                           Color.green(color) / 255f,
                           Color.blue(color) / 255f,
                           Color.alpha(color) / 255f);
        
        // GL_LINES joins vertices in consecutive pairs, so 6 floats make one segment.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, vertices.length / 3);
    }

    /**
     * Flat x,y,z triples, two vertices per line segment.
     */
    public abstract float[] getVertices();
}
