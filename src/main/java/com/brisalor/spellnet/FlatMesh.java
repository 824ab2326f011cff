/*
 * An abstract triangle mesh with one normal per face, drawn with the "flat" GL program and
 * hit-tested against lines. A subclass supplies getVertices as nine floats per triangle.
 * createVertices stores those floats and derives normals, restore fetches the program, and
 * createBuffers uploads both arrays, so the order is createVertices, then createBuffers, then
 * draw. collisionDistance moves each triangle by the model matrix and intersects it with a line.
 * The scratch vectors are shared between methods, so one call's results are overwritten by the
 * next.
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

public abstract class FlatMesh extends Mesh{
    /**
     * Model-space x,y,z floats, nine per triangle; normals has the same length and layout.
     */
    float[] vertices;
    float[] normals;
    Program program;
    /**
     * Buffer name 0 holds positions and buffer name 1 holds normals, as draw reads them.
     */
    IntBuffer vbos; 

    float[] mvpMatrix = new float[16];
    float[] mvMatrix = new float[16];
    /**
     * The inverse transpose of mvMatrix, given to the shader for normals.
     */
    float[] itmvMatrix = new float[16]; 

    /**
     * The "no hit" value from lineTriangleDistance; collisionDistance keeps only results below it.
     */
    final float far = 100000; //distance

    public FlatMesh(int color, Point3f position, Vector4f rotation, Vector3f scale){
        super(color, position, rotation, scale);
    }

    public void restore(){
        program = ProgramManager.getProgram("flat");
    }

    public abstract float[] getVertices();

    /**
     * normals gets the length of vertices before computeNormals fills it index for index.
     */
    public void createVertices(){
        vertices = getVertices();
        normals = new float[vertices.length];
        computeNormals(normals);
    }

    /**
     * Sizes are in bytes, four per float. Like all GLES20 calls, this needs a current GL context.
     */
    public void createBuffers(){
        FloatBuffer verticesBuffer = Util.arrayToFloatBuffer(vertices);
        FloatBuffer normalsBuffer = Util.arrayToFloatBuffer(normals);

        vbos = IntBuffer.allocate(2);
        GLES20.glGenBuffers(2, vbos);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(0));
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length*4, verticesBuffer , 
                            GLES20.GL_STATIC_DRAW); 

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(1));
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, normals.length*4, normalsBuffer, 
                            GLES20.GL_STATIC_DRAW);
    }

    /**
     * Scratch vectors shared by selectTriangle, computeNormals and lineTriangleDistance; each call
     * overwrites them, so calls must not overlap across threads.
     */
    Vector3f vertexA = new Vector3f();
    Vector3f vertexB = new Vector3f();
    Vector3f vertexC = new Vector3f();
    Vector3f edge1 = new Vector3f();
    Vector3f edge2 = new Vector3f();
    Vector3f normal = new Vector3f();
    Vector3f offset = new Vector3f();

    /**
     * Triangle i fills floats i*9 to i*9+8, and both edges start from vertexA.
     */
    public void selectTriangle(int i){
        vertexA.set(vertices[i*9 + 0], vertices[i*9 + 1], vertices[i*9 + 2]);
        vertexB.set(vertices[i*9 + 3], vertices[i*9 + 4], vertices[i*9 + 5]);
        vertexC.set(vertices[i*9 + 6], vertices[i*9 + 7], vertices[i*9 + 8]);
		edge1.sub(vertexB, vertexA);
		edge2.sub(vertexC, vertexA);
    }

    public void computeNormals(float[] array){
        for (int i = 0; i < vertices.length/9; i++){
            selectTriangle(i);
            // The order of edge1 and edge2 in the cross product, and so the order of the vertices,
            // decides which side of the face the normal points to. All three vertices get the same
            // normal.
            normal.cross(edge1, edge2);
            normal.normalize();
            array[i*9 + 0] = normal.x;  
            array[i*9 + 1] = normal.y;  
            array[i*9 + 2] = normal.z;  
            array[i*9 + 3] = normal.x;  
            array[i*9 + 4] = normal.y;  
            array[i*9 + 5] = normal.z;  
            array[i*9 + 6] = normal.x;  
            array[i*9 + 7] = normal.y;  
            array[i*9 + 8] = normal.z;  
        }
    }

    /**
     * restore and createBuffers must have run, or program and vbos are unset.
     */
    public void draw(float[] pMatrix, float[] vMatrix){
        int handle =
            GLES20.glGetAttribLocation(program.getObject(), "position");
                                                                    
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(0));
        GLES20.glVertexAttribPointer(handle, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(handle);

        handle = GLES20.glGetAttribLocation(program.getObject(), "normal");
        
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(1));
        GLES20.glVertexAttribPointer(handle, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(handle);

        // The uniforms below are set after glUseProgram because glUniform writes to the current
        // program.
        GLES20.glUseProgram(program.getObject());

        computeModelMatrix();
        Matrix.multiplyMM(mvMatrix, 0, vMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, pMatrix, 0, mvMatrix, 0);
        // Transposing and then inverting gives the inverse transpose, which keeps normals
        // perpendicular under non-uniform scale.
        Matrix.transposeM(itmvMatrix, 0, mvMatrix, 0); 
        Matrix.invertM(itmvMatrix, 0, itmvMatrix, 0);

        handle = GLES20.glGetUniformLocation(program.getObject(), "mvp_matrix");
        GLES20.glUniformMatrix4fv(handle, 1, false, mvpMatrix, 0);

        handle = GLES20.glGetUniformLocation(program.getObject(), "material_color");
        // Splits the packed ARGB int into channels from 0 to 1; for example, 0x80FF0000 becomes
        // red 1, green 0, blue 0, alpha about 0.502.
        GLES20.glUniform4f(handle, Color.red(color)/255.0f, Color.green(color)/255.0f, 
                           Color.blue(color)/255.0f, Color.alpha(color)/255.0f);

        handle = GLES20.glGetUniformLocation(program.getObject(), "itmv_matrix");
        GLES20.glUniformMatrix4fv(handle, 1, false, itmvMatrix, 0);

        // The count is in vertices, three floats each.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.length/3);
    }

    public void setPosition(Point3f position){
        this.position = position;
    }

    float[] tempA = new float[4];
    float[] tempB = new float[4];
    /**
     * With w set to 1 the translation is applied; the resulting w is dropped without dividing.
     */
    public void applyModelTransform(Vector3f vector){
        tempA[0] = vector.x;
        tempA[1] = vector.y;
        tempA[2] = vector.z;
        tempA[3] = 1.0f;

        Matrix.multiplyMV(tempB, 0, modelMatrix, 0, tempA, 0);

        vector.set(tempB[0], tempB[1], tempB[2]);
    }

    /**
     * Intersects the line with the plane of world-space triangle i, then checks the hit point
     * against the triangle. It returns the line parameter t, or far when the line is parallel or
     * misses.
     */
    public float lineTriangleDistance(Line line, int i){
        selectTriangle(i);
        applyModelTransform(vertexA);
        applyModelTransform(vertexB);
        applyModelTransform(vertexC);
        edge1.sub(vertexB, vertexA);
        edge2.sub(vertexC, vertexA);

		offset.sub(vertexA, line.point);
		normal.cross(edge1, edge2);

        // The normal is not normalized; it cancels in the ratio for t, and t is measured in
        // lengths of line.direction.
        float den = line.direction.dot(normal);
        if (Math.abs(den) < 0.0001f){
            return far;
        }
        // Solves (point + t*direction - A)·n = 0 for t.
        float t = offset.dot(normal)/den;

        line.computePoint(t);

		// line.p is read here as the point at t.
		offset.set(line.p);
		offset.sub(vertexA);

		// For example, with A=(0,0,0), B=(1,0,0), C=(0,1,0) and a hit at (0.25,0.25,0), the values
		// are d20=0.25, d00=1, d01=0, d21=0.25 and d11=1. That gives yj=0.25 and yi=0.25, whose
		// sum of 0.5 is inside.
		float d20 = offset.dot(edge1);
		float d00 = edge1.dot(edge1);
		float d01 = edge1.dot(edge2);
		float d21 = offset.dot(edge2);
		float d11 = edge2.dot(edge2);

		// solve for the hit point's coordinates along edge1 (yi) and edge2 (yj)
		float ratio = d01 / d00;
		float yj = (d21 - d20 * ratio) / (d11 - d01 * ratio);
		float yi = (d20 - yj * d01) / d00;

        if ((yi >= 0 && yi <= 1) && (yj >= 0 && yj <= 1) && (yi + yj <= 1)){ 
            return t;
        }
        return far;    
    }

    /**
     * Returns the smallest t over all triangles, or -1 when none beat far. The model matrix is
     * computed first because lineTriangleDistance transforms vertices with it.
     */
    public float collisionDistance(Line line){
        computeModelMatrix();
        float minD = far;
        int minI = -1;
        int numTriangles = vertices.length/9;
        for (int i = 0; i < numTriangles; i++){
            float d = lineTriangleDistance(line, i);
            if (d < minD){
                minD = d;
                minI = i;
            }
        }
        if (minI == -1){
            minD = -1;
        }
        return minD;
    }

    /**
     * Sweeps the profile points around the y axis in `divisions` slices, with two triangles per
     * profile segment per slice. The result holds divisions*points*2*9 floats.
     */
    public float[] getRotatedVertices(float[] crossVertices, int divisions){
        int crossDivisions = crossVertices.length/3;
        Point3f[] upIndices = new Point3f[crossDivisions];
        Point3f[] downIndices = new Point3f[crossDivisions];
        Point3f[] crossPoints = new Point3f[crossDivisions];
        int i;
        
        for (i = 0; i < crossDivisions; i++){
            int j = i * 3;
            crossPoints[i] = new Point3f(crossVertices[j], crossVertices[j + 1], 
                                         crossVertices[j + 2]);
        }

        for (i = 0; i < crossDivisions; i++){
            // Wrapping to 0 links the last profile point back to the first, which closes the
            // profile into a loop.
            int j = (i + 1) % crossDivisions;

            // Index triples are stored as Point3f floats and cast back to int below.
            upIndices[i] = new Point3f(i, j, j);
            downIndices[i] = new Point3f(j, i, i);
        }

        Vector3f yAxis = new Vector3f(0, 1, 0);

        float[] result = new float[ divisions * crossDivisions * 2 * 3 * 3];
        int k = 0;

        for (i = 0; i < divisions; i++){
            Point3f[] startPoints = new Point3f[crossDivisions];
            Point3f[] endPoints = new Point3f[crossDivisions];
            // The step is 360f/divisions, so 40 divisions give 9 degrees and 300 give 1.2.
            float startAngle = (360f/divisions) * i;
            // The last slice ends at angle 0 instead of 360, so it closes exactly on the first
            // slice.
            float endAngle = ((i + 1) % divisions) * (360f/divisions);

            int j;
            for (j = 0; j < crossDivisions; j++){
                startPoints[j] = new Point3f(crossPoints[j]);
                Util.rotateVector(startPoints[j], yAxis, startAngle);

                endPoints[j] = new Point3f(crossPoints[j]);
                Util.rotateVector(endPoints[j], yAxis, endAngle);
            }

            // Each segment i to j makes a quad from start[i], start[j], end[i] and end[j]; this
            // triangle uses start[i], end[j] and start[j].
            for (j = 0; j < upIndices.length; j++){
                int aIndex = (int) upIndices[j].x;
                int bIndex = (int) upIndices[j].y;
                int cIndex = (int) upIndices[j].z;

                Point3f p1 = startPoints[aIndex];
                Point3f p2 = endPoints[bIndex];
                Point3f p3 = startPoints[cIndex];

                result[k++] = p1.x;
                result[k++] = p1.y;
                result[k++] = p1.z;
                result[k++] = p2.x;
                result[k++] = p2.y;
                result[k++] = p2.z;
                result[k++] = p3.x;
                result[k++] = p3.y;
                result[k++] = p3.z;
            }

            for (j = 0; j < downIndices.length; j++){
                int aIndex = (int) downIndices[j].x;
                int bIndex = (int) downIndices[j].y;
                int cIndex = (int) downIndices[j].z;

                // The second triangle is end[j], start[i], end[i]; its vertex order keeps the face
                // normal on the same side as the first triangle.
                Point3f p1 = endPoints[aIndex];
                Point3f p2 = startPoints[cIndex];
                Point3f p3 = endPoints[bIndex];

                result[k++] = p1.x;
                result[k++] = p1.y;
                result[k++] = p1.z;
                result[k++] = p2.x;
                result[k++] = p2.y;
                result[k++] = p2.z;
                result[k++] = p3.x;
                result[k++] = p3.y;
                result[k++] = p3.z;
            }
        }

        return result;
    } 
}
