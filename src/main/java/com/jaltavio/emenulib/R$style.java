/*
 * Holds style and theme resource IDs as public static int fields, including colour-named styles
 * and dialog themes.
 */
package com.jaltavio.emenulib;

public final class R$style {
    public static int AnimationPreview = 2131689478;
    public static int AppTheme = 2131689481;
    public static int AppTheme_Button = 2131689482;
    public static int BlueStyle = 2131689641;
    public static int BorderlessButton = 2131689642;
    public static int BrownStyle = 2131689643;
    public static int NobackDialog = 2131689649;
    public static int OrangeStyle = 2131689651;
    public static int dialog_fullscreen = 2131689873;
    public static int dialog_theme = 2131689874;
    public static int lvseStyle = 2131689875;
    /**
     * mystyle and mystyle_tr are distinct IDs, as are dialog_enter and dialog_enter_tr in R$anim,
     * so each _tr name refers to a resource of its own.
     */
    public static int mystyle = 2131689876;
    public static int mystyle_tr = 2131689877;
    public static int spstyle = 2131689879;
    public static int tsButtonMin = 2131689881;

    private R$style() {
    }
}
