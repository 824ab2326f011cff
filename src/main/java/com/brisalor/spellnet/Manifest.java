/*
 * Holds the string constant naming a custom message permission.
 */
package com.brisalor.spellnet;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE =
                "com.example.spellnet.permission.C2D_MESSAGE";
    }
}
