/*
 * Label that is either plain or a tag, fixed when it is built.
 */
package com.jaltavio.emenulib.vo;

public final class LabelItem {
    private static final int KIND_PLAIN = 0, KIND_TAG = 1;
    public String text;
    public final int kind;

    public LabelItem() {
        kind = KIND_PLAIN;
    }

    public LabelItem(String str) {
        kind = KIND_TAG;
        text = str;
    }

    @Override
    public String toString() {
        // A tag prints in angle brackets, so "hot" gives "<hot>"; a plain item, whose text stays
        // unset, prints Object's default form.
        switch (kind) {
            case KIND_TAG:
                return "<" + text + ">";
            default:
                return super.toString();
        }
    }
}
