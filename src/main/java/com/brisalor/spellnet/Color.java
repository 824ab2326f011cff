/*
 * Adds three opaque ARGB colour constants to the platform set.
 */
package com.brisalor.spellnet;

class Color extends android.graphics.Color {
    public static final int DARK_GREEN = 0xFF009E00;
    public static final int ORANGE = 0xFFFF8C00;
    public static final int PURPLE = 0xFF551A8B;
}
