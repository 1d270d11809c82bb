/*
 * Holds the IDs of the library's two raw resources, beep and clear.
 */
package com.jaltavio.emenulib;

public final class R$raw {
    public static int beep = 2131558400;
    public static int clear = 2131558401;

    private R$raw() {
    }
}
