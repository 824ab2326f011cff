/*
 * A static registry of Program objects by base name, shared by the whole app. addProgram compiles
 * and links at once, replacing any program already stored under that name; getProgram returns null
 * for unknown names; clear only empties the map and makes no GL calls.
 */
package com.brisalor.spellnet;

import java.util.HashMap;

//=======================================================================
public class ProgramManager
//=======================================================================
{
    static HashMap<String, Program> programs = new HashMap<String, Program>();

    //-------------------------------------------------------------------
    static void addProgram(String name)
    //-------------------------------------------------------------------
    {
        programs.put(name, new Program(name));
    }

    //-------------------------------------------------------------------
    static Program getProgram(String name)
    //-------------------------------------------------------------------
    {
        return programs.get(name);
    }

    //-------------------------------------------------------------------
    static void clear()
    //-------------------------------------------------------------------
    {
        programs.clear();
    }
}
