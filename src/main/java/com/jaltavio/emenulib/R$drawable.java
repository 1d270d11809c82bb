/*
 * Holds the library's drawable resource IDs as public static int fields, sorted by value. Related
 * images share a name prefix, as in the dish_state_, icon_ and taocan_ groups. Several images come
 * in colour variants, such as order_blue, order_green and order_orange, that differ only by
 * suffix.
 */
package com.jaltavio.emenulib;

public final class R$drawable {
    public static int bb = 2131230803;
    public static int biankuang = 2131230804;
    public static int biankuang_brown = 2131230805;
    public static int border_circle = 2131230812;
    public static int circle_shape = 2131230847;
    public static int common_forward_normal = 2131230848;
    public static int corners_search_bg = 2131230850;
    /**
     * The six dish_state_ entries sit in one run of consecutive IDs, but code should still pick
     * each by field name rather than by arithmetic on the values.
     */
    public static int dish_state_ji = 2131230876;
    public static int dish_state_jiaoqi = 2131230877;
    public static int dish_state_jiqi = 2131230878;
    public static int dish_state_over = 2131230879;
    public static int dish_state_over1 = 2131230880;
    public static int dish_state_zeng = 2131230881;
    public static int empty_dish = 2131230893;
    public static int greenbt_inverse = 2131230899;
    public static int huiyuanka_photo = 2131230903;
    public static int icon_32_bal = 2131230912;
    public static int icon_32_enddate = 2131230913;
    public static int icon_32_invoice = 2131230914;
    public static int icon_32_ok = 2131230915;
    public static int icon_32_point = 2131230916;
    public static int icon_charge_48 = 2131230917;
    public static int icon_debit_48 = 2131230919;
    public static int icon_del_face_48 = 2131230920;
    public static int icon_desk = 2131230921;
    public static int icon_face_detect_48 = 2131230922;
    public static int icon_grid = 2131230923;
    public static int icon_gridlist = 2131230924;
    public static int icon_list = 2131230925;
    public static int icon_login = 2131230927;
    public static int icon_logon = 2131230928;
    public static int icon_peoples = 2131230930;
    public static int icon_qrcode_48 = 2131230932;
    public static int icon_recommend_64 = 2131230933;
    public static int icon_recommend_new_64 = 2131230934;
    public static int icon_scan_48 = 2131230935;
    public static int icon_voidvip_48 = 2131230940;
    public static int input = 2131230941;
    /**
     * jeisuan_ and jiesuan_ are different spellings that name separate drawables with their own
     * IDs, so use each name as it stands.
     */
    public static int jeisuan_blue = 2131230942;
    public static int jeisuan_orange = 2131230943;
    public static int jia = 2131230944;
    public static int jia_lvse = 2131230945;
    public static int jia_orange = 2131230946;
    public static int jian = 2131230947;
    public static int jian_lvse = 2131230948;
    public static int jian_orange = 2131230949;
    public static int jiesuan_green = 2131230950;
    public static int lanse_photobac = 2131230954;
    public static int left = 2131230955;
    public static int line_yellow = 2131230956;
    public static int lvse_photpbac = 2131230957;
    public static int lvsebt_inverse = 2131230958;
    public static int mainsaomiao_photo = 2131230963;
    public static int more = 2131230966;
    public static int nfc = 2131230968;
    public static int orange_photobac = 2131230985;
    public static int orangebt_inverse = 2131230986;
    public static int order_blue = 2131230987;
    public static int order_green = 2131230990;
    public static int order_orange = 2131230991;
    public static int page_left = 2131230996;
    public static int page_right = 2131230997;
    /**
     * The qita_, order_ and jeisuan_ entries in blue, green and orange form parallel colour sets,
     * with one field per colour.
     */
    public static int qita_blue = 2131231000;
    public static int qita_green = 2131231001;
    public static int qita_orange = 2131231002;
    public static int saomiao_photo = 2131231012;
    public static int scan_icon_white = 2131231013;
    public static int sellout = 2131231023;
    public static int shap_red_bg = 2131231027;
    /**
     * The set-meal adapters in this package draw taocan_chose, taocan_moren_inverse and
     * taocan_mustcho by these names. They do so through the imported R class of the emenupad
     * package, so their IDs come from that class and not from this one.
     */
    public static int taocan_chose = 2131231039;
    public static int taocan_fengexian = 2131231044;
    public static int taocan_moren = 2131231046;
    public static int taocan_moren_inverse = 2131231047;
    public static int taocan_mustcho = 2131231048;
    public static int taocan_nextbac = 2131231049;
    public static int xianjinzhifu_photo = 2131231066;
    public static int xiaofeiquan_photo = 2131231067;
    public static int yinlian_photo = 2131231074;

    /**
     * The private constructor keeps this class non-instantiable, so its fields are read
     * statically.
     */
    private R$drawable() {
    }
}
