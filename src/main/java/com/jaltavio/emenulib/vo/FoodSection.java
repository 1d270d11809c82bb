/*
 * Wraps either a header title or a food item so one sectioned list can mix both; getFoodInfo casts
 * the stored item back to FoodInfo.
 */
package com.jaltavio.emenulib.vo;

import com.chad.library.adapter.base.entity.SectionEntity;

public class FoodSection extends SectionEntity {


    public FoodSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public FoodInfo getFoodInfo() {
        return (FoodInfo) t;
    }

    public FoodSection(Object foodInfo) {
        super(foodInfo);
    }
}
