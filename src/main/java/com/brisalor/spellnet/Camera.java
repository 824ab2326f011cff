/*
 * Orbits a perspective camera around a pivot point. Distance and two angles place the eye, and
 * recomputeMatrix rebuilds the view matrix from them. setViewPort builds the projection matrix and
 * records the screen area, which prepare then sets for GL and clears. drawMesh hands both matrices
 * to a mesh, and unprojectPoint turns a screen touch into a world-space ray. zoom, rotate and move
 * clamp or shift the state and rebuild the view each time.
 */
package com.brisalor.spellnet;

import android.opengl.GLES20;
import android.opengl.Matrix;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Camera {

    float[] viewMatrix;
    float[] projectionMatrix;
    Vector3f xAxis;
    Vector3f yAxis;
    float distance;
    float xAngle, yAngle;
    Point3f pivot;
    Point3f eye;

    int x, y, width, height;

    public Camera(float distance, float xAngle, float yAngle) {
        viewMatrix = new float[16];
        projectionMatrix = new float[16];

        xAxis = new Vector3f(1, 0, 0);
        yAxis = new Vector3f(0, 1, 0);

        pivot = new Point3f(0, 0, 0);
        eye = new Point3f();

        this.distance = distance;
        this.xAngle = xAngle;
        this.yAngle = yAngle;

        recomputeMatrix();
    }

    public void setViewPort(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        // Until this is called, projectionMatrix is all zeros and the viewport is 0 by 0. The
        // frustum spans -1 to 1 in height at near plane 3, and its width is scaled by the aspect
        // ratio.
        float ratio = (float)width / height;
        float near = 3.0f;
        float far = 1000.0f;

        Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, near, far);
    }

    public void prepare() {
        GLES20.glViewport(x, y, width, height);
        GLES20.glScissor(x, y, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    public void drawMesh(Mesh m) {
        m.draw(projectionMatrix, viewMatrix);
    }

    public void recomputeMatrix() {
        // The eye starts at distance along +z, is tilted about x, then turned about y, then
        // shifted by the pivot; the up vector is always +y.
        eye.set(0, 0, 1);
        eye.scale(distance);
        Util.rotateVector(eye, xAxis, xAngle);
        Util.rotateVector(eye, yAxis, yAngle);
        eye.add(pivot);

        Matrix.setLookAtM(viewMatrix, 0, eye.x, eye.y, eye.z,
                pivot.x, pivot.y, pivot.z,
                0.0f, 1.0f, 0.0f);
    }

    public void zoom(float d) {
        distance += d;
        // Zoom keeps the distance between 5 and 300, but setDistance below applies no clamp.
        distance = Util.within(distance, 5, 300);
        recomputeMatrix();
    }

    public void rotate(float dx, float dy) {
        xAngle += -dy;
        yAngle += -dx;
        // A drag's dy changes the tilt and dx the turn, both with reversed sign. The tilt is held
        // between -30 and -10 and the turn between -30 and 30.
        xAngle = Util.within(xAngle, -30.0f, -10.0f);
        yAngle = Util.within(yAngle, -30.0f, 30.0f);
        recomputeMatrix();
    }

    public void move(float dx, float dy) {
        // Screen dy moves the pivot along world z, so panning stays in the x-z plane.
        pivot.x += dx;
        pivot.z += dy;
        recomputeMatrix();
    }

    public void setDistance(float d) {
        distance = d;
        recomputeMatrix();
    }

    public void setAngles(float xa, float ya) {
        xAngle = xa;
        yAngle = ya;
        recomputeMatrix();
    }

    public void setXAngle(float xa) {
        xAngle = xa;
        recomputeMatrix();
    }

    public void setYAngle(float ya) {
        yAngle = ya;
        recomputeMatrix();
    }

    public float getXAngle() {
        return xAngle;
    }

    public float getYAngle() {
        return yAngle;
    }

    public void setPivot(float x, float y, float z) {
        // This does not call recomputeMatrix, so the view keeps the old pivot until the next
        // change rebuilds it.
        pivot.set(x, y, z);
    }

    public float[] getViewMatrix() {
        return viewMatrix;
    }

    public Line unprojectPoint(float sx, float sy) {
        float screenHeight = Util.getScreenHeight();
        // Touch y counts down from the top, while the GL viewport y counts up from the bottom of
        // the full screen.
        sy = screenHeight - sy;

        sx = Util.mapRange(sx, x, x + width, -1, 1);
        sy = Util.mapRange(sy, y, y + height, -1, 1);

        // Touches outside this camera's viewport give null.
        if (sx < -1 || sx > 1 || sy < -1 || sy > 1) {
            return null;
        }

        float[] matrix = new float[16];
        float[] invertedMatrix = new float[16];

        Line line = new Line();
        float[] p2dA = new float[4];
        float[] p2dB = new float[4];
        float[] p3dA = new float[4];
        float[] p3dB = new float[4];

        Matrix.multiplyMM(matrix, 0, projectionMatrix, 0, viewMatrix, 0);
        Matrix.invertM(invertedMatrix, 0, matrix, 0);
        p2dA[0] = sx;
        p2dA[1] = sy;
        // The points at clip depths -1 and 0 are carried back through the inverse of projection
        // times view and divided by w. The ray starts at the near-plane point and points toward
        // the second one, normalized.
        p2dA[2] = -1.0f;
        p2dA[3] = 1.0f;

        p2dB[0] = sx;
        p2dB[1] = sy;
        p2dB[2] = 0.0f;
        p2dB[3] = 1.0f;

        Matrix.multiplyMV(p3dA, 0, invertedMatrix, 0, p2dA, 0);
        Matrix.multiplyMV(p3dB, 0, invertedMatrix, 0, p2dB, 0);
        for (int i=0 ; i<3; ++i) {
            p3dA[i] /= p3dA[3];
            p3dB[i] /= p3dB[3];
        }

        line.point.set(p3dA[0], p3dA[1], p3dA[2]);
        line.direction.set(p3dB[0]-p3dA[0], p3dB[1]-p3dA[1], p3dB[2]-p3dA[2]);
        line.direction.normalize();

        return line;
    }
}
