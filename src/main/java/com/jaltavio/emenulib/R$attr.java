/*
 * Lists resource IDs of custom view attributes; the arrays in R$styleable repeat these same
 * values, so the two classes must stay in step.
 */
package com.jaltavio.emenulib;

public final class R$attr {
    public static int bac = 2130968644;
    public static int bac_inverse = 2130968645;
    public static int circleBgColor = 2130968697;
    public static int circleSize = 2130968699;
    public static int circle_bac = 2130968700;
    public static int jiahao = 2130968877;
    public static int jianhao = 2130968878;
    public static int jiesuanbtn = 2130968879;
    public static int mainbac2 = 2130968965;
    public static int orderbtn = 2130969016;
    public static int qitabtn = 2130969057;
    public static int textColor = 2130969160;

    private R$attr() {
    }
}
