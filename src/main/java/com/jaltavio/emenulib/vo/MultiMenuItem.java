/*
 * Mutable menu entry with id, name, a numeric value starting at zero, and a note.
 */
package com.jaltavio.emenulib.vo;

public final class MultiMenuItem {
    public String id;
    public String name;
    public float value = (float) 0;
    public String note;
}
