/*
 * Key and value option pair with a note that defaults to empty.
 */
package com.jaltavio.emenulib.vo;

public final class ChoiceItem {
    public final String key, value;
    public String note = "";

    public ChoiceItem(String keyStr, String valueStr) {
        key = keyStr;
        value = valueStr;
    }
}
