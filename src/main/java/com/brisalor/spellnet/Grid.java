/*
 * Builds a flat square wireframe grid centred on the origin and placed at height y. Each index
 * gives one line running along z and one along x, and each line is stored as two xyz endpoints.
 * getVertices reads numCells and cellSize, which the constructor sets before calling
 * createVertices; restore also rebuilds the buffers.
 */
package com.brisalor.spellnet;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class Grid extends WireframeMesh
{
    int numCells;
    float cellSize;

    public Grid(int color, int numCells, float cellSize, float y)
    {
        super(color,
                new Point3f(0, y, 0),
                new Vector4f(1, 0, 0, 0),
                new Vector3f(1, 1, 1));

        this.numCells = numCells;
        this.cellSize = cellSize;
        super.createVertices();
    }

    public void restore()
    {
        super.restore();
        super.createBuffers();
    }

    public float[] getVertices()
    {
        // Twelve floats per index, six per line: with numCells 2 and cellSize 1, hw is 1 and lines
        // sit at -1, 0 and 1 on each axis.
        float[] v = new float[(numCells + 1) * 12];
        float hw = (cellSize * numCells) / 2;

        for(int i = 0; i < numCells + 1; i++)
        {
            int k = i * 6;
            v[k+0] = i * cellSize - hw;
            v[k+1] = 0;
            v[k+2] = hw;
            v[k+3] = i * cellSize - hw;
            v[k+4] = 0;
            v[k+5] = -hw;

            // The second half of the array holds the lines along x, after the first numCells + 1
            // lines along z.
            k = (numCells + i + 1) * 6;
            v[k+0] = hw;
            v[k+1] = 0;
            v[k+2] = i * cellSize - hw;
            v[k+3] = -hw;
            v[k+4] = 0;
            v[k+5] = i * cellSize - hw;
        }
        return v;
    }
}
