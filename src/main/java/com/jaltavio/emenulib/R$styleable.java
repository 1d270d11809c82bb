/*
 * Pairs styleable attribute arrays with index constants. Each array holds R$attr IDs in ascending
 * order, and each Array_attr constant gives that attribute's position within it.
 */
package com.jaltavio.emenulib;

public final class R$styleable {
    public static int notButton_circleBgColor = 0;
    public static int notButton_circleSize = 1;
    public static int notButton_textColor = 2;
    public static int[] ViewPagerIndicator = {2130968644, 2130968645, 2130968700, 2130968877, 2130968878, 2130968879, 2130968965, 2130969016, 2130969057};
    public static int ViewPagerIndicator_bac = 0;
    public static int ViewPagerIndicator_bac_inverse = 1;
    public static int ViewPagerIndicator_circle_bac = 2;
    /**
     * For example, ViewPagerIndicator_jiahao is 3, and element 3 of the array is 2130968877, which
     * is the value of R$attr.jiahao.
     */
    public static int ViewPagerIndicator_jiahao = 3;
    public static int ViewPagerIndicator_jianhao = 4;
    public static int ViewPagerIndicator_jiesuanbtn = 5;
    public static int ViewPagerIndicator_mainbac2 = 6;
    public static int ViewPagerIndicator_orderbtn = 7;
    public static int ViewPagerIndicator_qitabtn = 8;
    /**
     * notButton holds circleBgColor, circleSize and textColor at indices 0, 1 and 2, matching the
     * notButton_ constants above.
     */
    public static int[] notButton = {2130968697, 2130968699, 2130969160};

    private R$styleable() {
    }
}
