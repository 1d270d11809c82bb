/*
 * Holds layout resource IDs for the library's dialogs and list rows as public static int fields in
 * ascending order.
 */
package com.jaltavio.emenulib;

public final class R$layout {
    public static int alert_dialog_date = 2131492899;
    public static int dialog_desk = 2131492920;
    public static int dialog_dish_detail = 2131492921;
    public static int dialog_number = 2131492924;
    public static int dialog_number_def = 2131492925;
    public static int dialog_number_enter = 2131492926;
    public static int dialog_plan_list = 2131492927;
    public static int dialog_plan_list_item = 2131492928;
    /**
     * dialog_select, dialog_select_2, dialog_select_2023 and dialog_select_void are four separate
     * layouts, each with its own ID, not variants of one layout.
     */
    public static int dialog_select = 2131492929;
    public static int dialog_select_2 = 2131492930;
    public static int dialog_select_2023 = 2131492931;
    public static int dialog_select_void = 2131492932;
    public static int dialog_webview = 2131492933;
    /**
     * The list_ entries name row layouts. A row layout ID like these is the kind of int that the
     * set-meal adapters pass to BaseQuickAdapter as their first constructor argument.
     */
    public static int list_button_item = 2131492950;
    public static int list_desk_item = 2131492952;
    public static int list_next_item = 2131492954;
    public static int list_next_item_with_image = 2131492955;
    public static int list_notifiationbutton_item = 2131492956;
    public static int list_room_item = 2131492957;
    public static int list_select_item = 2131492958;
    public static int modify_dialog = 2131492971;
    public static int ordered_dish_item = 2131492983;
    public static int plan_modify_dialog = 2131492991;
    public static int taocan_item_dialog = 2131493074;
    public static int taocan_next_dialog = 2131493075;
    public static int taocan_zixuan_entry_dialog = 2131493076;

    private R$layout() {
    }
}
