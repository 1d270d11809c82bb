/*
 * Mutable text and a count, starting as empty text and zero.
 */
package com.jaltavio.emenulib.vo;

public final class CountedText {
    public String text = "";
    public int count = 0;

    public CountedText() {
    }
}
