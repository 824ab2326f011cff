/*
 * Builds a linked GL program from two raw shader resources named basename_vert and basename_frag,
 * and offers static checks that log compile, link and pending GL errors. Every call needs a
 * current GL context on the calling thread.
 */
package com.brisalor.spellnet;

import android.opengl.GLES20;

public class Program
{
    int object;

    static public void checkError() 
    {
	// Drains the GL error queue, logging one line per error until glGetError reports none.
	while(true) {
	    int error = GLES20.glGetError();
	    if (error == 0) break;

	    switch (error) {
	    case GLES20.GL_INVALID_ENUM: 
		Util.log("OpenGL Error: INVALID_ENUM"); break;
	    case GLES20.GL_INVALID_VALUE: 
		Util.log("OpenGL Error: INVALID_VALUE"); break;
	    case GLES20.GL_INVALID_OPERATION: 
		Util.log("OpenGL Error: INVALID_OPERATION"); break;
	    case GLES20.GL_OUT_OF_MEMORY: 
		Util.log("OpenGL Error: OUT_OF_MEMORY"); break;
	    case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION: 
		Util.log("OpenGL Error: GL_INVALID_FRAMEBUFFER_OPERATION"); break;
	    default: 
		Util.log("OpenGL Error: OTHER"); break;
	    }
	}
    }

    static public void checkShader(int shader) 
    {
	int[] params = new int[1];
	GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, params, 0);
	// A failure is only logged; the shader handle is still returned and used.
	if (params[0] != GLES20.GL_TRUE) {
            String error = GLES20.glGetShaderInfoLog(shader);
	    Util.log(error);
	}
    }

    static public void checkProgram(int program)
    {
	int[] params = new int[1];
	GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, params, 0);
	if (params[0] != GLES20.GL_TRUE) {
            String error = GLES20.glGetProgramInfoLog(program);
	    Util.log(error);
	}
    }

    static public int loadShader(int type, String filename)
    {
        int shader = GLES20.glCreateShader(type);
        // The source comes from Reader.slurp, which yields an empty string if the resource cannot
        // be read.
        String source = Reader.slurp(filename);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        Program.checkShader(shader);
        return shader;
    }

    public Program(String basename)
    {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, basename + "_vert");
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, basename + "_frag");
        // object holds the GL name returned here, and getObject hands it to callers for binding.
        object = GLES20.glCreateProgram();
        GLES20.glAttachShader(object, vertex);
        GLES20.glAttachShader(object, fragment);
        GLES20.glLinkProgram(object);
        Program.checkProgram(object);
    }

    public int getObject()
    {
        return object;
    }
}
