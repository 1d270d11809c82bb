/*
 * Fixed index and label with a mutable count that starts at zero.
 */
package com.jaltavio.emenulib.vo;

public final class SlotEntry {
    public final int index;
    public final String label;
    public int count;

    public SlotEntry(int index, String label) {
        this.index = index;
        this.label = label;
        count = 0;
    }
}
