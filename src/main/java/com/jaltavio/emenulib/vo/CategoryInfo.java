/*
 * Menu category record with a fixed id and names, a sort order that can change, and a dish list
 * that starts empty and is handed out directly.
 */
package com.jaltavio.emenulib.vo;

import java.util.ArrayList;

public final class CategoryInfo {
    public final String id, name, shortName, remark;
    public int sort;
    public ArrayList items = null;
    public boolean selected;
    // Position of the category's header in the sectioned dish list.
    public int sectionIndex;

    public CategoryInfo(int sort, String id, String name, String shortName, String remark) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.remark = remark;
        this.sort = sort;
        items = new ArrayList<>();
        selected = false;
    }

    /**
     * Returns the same list the category holds, so adding to it changes this category.
     */
    public final ArrayList getItems() {
        return items;
    }
}
