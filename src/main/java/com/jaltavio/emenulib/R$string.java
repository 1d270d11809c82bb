/*
 * Holds string resource IDs as public static int fields. The dishstate_ group gives one text per
 * dish state, and the label_ group covers selection prompts.
 */
package com.jaltavio.emenulib;

public final class R$string {
    public static int app_name = 2131623971;
    public static int dishstate_compelete = 2131624034;
    public static int dishstate_gift = 2131624035;
    public static int dishstate_unconfirmed = 2131624036;
    public static int dishstate_void = 2131624037;
    public static int dishstate_wait = 2131624038;
    public static int label_select = 2131624045;
    public static int label_select_notify = 2131624047;
    public static int label_select_reason = 2131624048;
    public static int label_selected = 2131624049;
    public static int msg_network_fail = 2131624060;
    /**
     * ok_button_label and retry_button_label are separate IDs for the two button captions.
     */
    public static int ok_button_label = 2131624066;
    public static int retry_button_label = 2131624076;

    private R$string() {
    }
}
