package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionEntity (library not served), written from
 * this app's callers: an entry is either a header row with a title or an item row wrapping t.
 */
public abstract class SectionEntity<T> {
    /**
     * This stub is not Serializable; the 2.x library class is.
     */
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
