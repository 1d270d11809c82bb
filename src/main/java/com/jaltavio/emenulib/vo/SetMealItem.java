/*
 * Group of dishes in a set meal, with a ratio, a checked flag, a count and the index of the chosen
 * dish.
 */
package com.jaltavio.emenulib.vo;

import java.util.ArrayList;

public final class SetMealItem {
    public String name;
    public float ratio;
    public ArrayList<DeskDishInfo> dishes = new ArrayList<DeskDishInfo>();
    public boolean checked;
    public int count = 0;
    // The dish of the group chosen in the set-meal dialogs.
    public int selectedIndex;

    /**
     * Keeps the given list itself rather than a new one, and starts with ratio 1 and unchecked.
     */
    public SetMealItem(String name, ArrayList<DeskDishInfo> dishes) {
        this.name = name;
        this.dishes = dishes;
        ratio = 1;
        checked = false;
    }

    /**
     * Builds a new DeskDishInfo from each dish of the source into this object's own list;
     * selectedIndex is not carried over and starts at 0.
     */
    public SetMealItem(SetMealItem set) {
        name = set.name;
        for (int i = 0; i < set.dishes.size(); i++) {
            DeskDishInfo dish = set.dishes.get(i);
            DeskDishInfo theDish = new DeskDishInfo(dish);
            dishes.add(theDish);
        }
        ratio = set.ratio;
        checked = set.checked;
        count = set.count;
    }

    public SetMealItem() {

    }
}
