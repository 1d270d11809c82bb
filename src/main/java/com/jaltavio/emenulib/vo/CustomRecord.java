/*
 * An immutable value holder; all three strings are fixed at construction and exposed as public
 * final fields.
 */
package com.jaltavio.emenulib.vo;

/**
 * A reason record from tuidyy.dat (record f1, f2, f3): its id, its text and the kind of action it
 * serves ("02" for returned dishes, "" for any).
 */
public final class CustomRecord {
    public final String id, name, type;

    public CustomRecord(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }
}
