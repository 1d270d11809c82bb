/*
 * Holds the library's colour resource IDs, one public static int per named colour, in ascending
 * numeric order. The fields are not final, so any code can reassign them, and because the class is
 * never instantiated every reader sees the change.
 */
package com.jaltavio.emenulib;

public final class R$color {
    public static int bacbrown = 2131099677;
    public static int bacbrown1 = 2131099678;
    public static int black = 2131099683;
    public static int btn_text_disabled = 2131099690;
    public static int btn_text_pressed = 2131099691;
    public static int buddy_bk = 2131099692;
    public static int buddy_click_bk = 2131099693;
    public static int colorAccent = 2131099700;
    public static int colorPrimary = 2131099701;
    public static int colorPrimaryDark = 2131099702;
    public static int dark_gray = 2131099713;
    public static int focused = 2131099723;
    public static int gray = 2131099726;
    public static int green = 2131099727;
    public static int green2 = 2131099728;
    public static int green3 = 2131099729;
    public static int group_bk = 2131099730;
    public static int input_box_text = 2131099734;
    public static int item_color = 2131099735;
    public static int light_blue = 2131099736;
    public static int light_gray = 2131099737;
    public static int light_green = 2131099738;
    public static int light_red = 2131099739;
    public static int lightorange = 2131099740;
    public static int listview_divider = 2131099741;
    public static int lvse = 2131099742;
    public static int lvse2 = 2131099743;
    public static int orange = 2131099759;
    public static int orange2 = 2131099760;
    public static int press_green = 2131099762;
    public static int pressed = 2131099763;
    public static int qian_gray = 2131099772;
    public static int red = 2131099773;
    public static int selected = 2131099780;
    public static int setting_silver = 2131099781;
    public static int silver = 2131099782;
    /**
     * text_color and textcolor are separate entries with different IDs, so picking the wrong one
     * points at a different resource.
     */
    public static int text_color = 2131099790;
    public static int textcolor = 2131099791;
    public static int touchpressed = 2131099794;
    /**
     * transparent and transparent_background are also distinct IDs and do not stand in for each
     * other.
     */
    public static int transparent = 2131099795;
    public static int transparent_background = 2131099797;
    public static int unfocused = 2131099800;
    public static int white = 2131099803;
    public static int white_gray = 2131099804;
    public static int yellow = 2131099805;

    /**
     * The private constructor means the class is used only through its static fields.
     */
    private R$color() {
    }
}
