/*
 * Loads one object's triangles from an OBJ-style text file as flat vertex floats for FlatMesh.
 * getVertices skips to the (index+1)th line starting with 'o' and counts the earlier 'v' lines. It
 * then reads vertex lines up to a line starting with 's', and reads face lines up to the next 'o'.
 * Each face index is mapped to its local vertex, and that vertex's coordinates are appended.
 */
package com.brisalor.spellnet;

import java.io.BufferedReader;
import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class FlatModel extends FlatMesh{
	int index;
	String filename;

	public FlatModel(String filename, int index, int color, 
					 Point3f position, Vector4f rotation, Vector3f scale) {
		super(color, position, rotation, scale);

		this.filename = filename;
		this.index = index;

		createVertices();
	}

	/**
	 * Takes tokens 1 to 3 after the leading tag; it needs single spaces between tokens.
	 */
	public Point3f parseLine(String line){    
		Point3f point = new Point3f();
		String[] coords = line.split(" ");
		point.x = Float.parseFloat(coords[1]);
		point.y = Float.parseFloat(coords[2]);
		point.z = Float.parseFloat(coords[3]);

		return point;
	}
	 
	public float[] getVertices(){
		try (BufferedReader buffer = Reader.getBufferedReader(filename)){
			String line;

			int objectCount = 0;
			// Vertex lines of the objects before this one.
			int offset = 0;
			while ((line = buffer.readLine()) != null){
				// The object index is 0-based: index 0 stops at the first 'o' line.
				if (line.charAt(0) == 'o'){
					objectCount++;
					if (objectCount == index + 1){
						break;
					}
				}
				else if (line.charAt(0) == 'v'){
					offset++;
				}
			}

			ArrayList<Point3f> vertices = new ArrayList<Point3f>();
			ArrayList<Float> allVertices = new ArrayList<Float>();
			while ((line = buffer.readLine()) != null){
				if (line.charAt(0) == 's'){
					break;
				}
				else{
					// Every line before the 's' line is parsed as a vertex position.
					vertices.add(parseLine(line));
				}
			}

			while ((line = buffer.readLine()) != null){
				if (line.charAt(0) == 'o'){
					break;
				}

				String[] array = line.split(" ");
				for (int i = 1; i <= 3; i++){
					// Face indices are 1-based plain integers, three per face, counted over
					// the whole file.
					int vi = Integer.parseInt(array[i]) - 1 - offset;
					Point3f p = vertices.get(vi);
					allVertices.add(p.x);
					allVertices.add(p.y);
					allVertices.add(p.z);
				}
			}
		  
			float[] vertexArray = new float[allVertices.size()];
			for (int i = 0; i < allVertices.size(); i++){
				vertexArray[i] = allVertices.get(i);
			}
			return vertexArray;
		}
		catch (Exception e){
			return null;
		}
	}
}
