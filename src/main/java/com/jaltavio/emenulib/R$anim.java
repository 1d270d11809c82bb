/*
 * Holds the library's animation resource IDs as public static int fields, and the private
 * constructor blocks instantiation.
 */
package com.jaltavio.emenulib;

public final class R$anim {
    public static int dialog_enter = 2130771992;
    public static int dialog_enter_tr = 2130771993;
    public static int dialog_exit = 2130771994;
    public static int dialog_exit_tr = 2130771995;
    public static int fade_in = 2130771997;
    public static int fade_out = 2130771998;

    private R$anim() {
    }
}
