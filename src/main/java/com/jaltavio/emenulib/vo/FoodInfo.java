/*
 * A mutable dish value object. Fixed constructor data sits beside lists of category codes, units
 * and cooking methods that callers fill through the add methods. The nested units and cooking
 * methods are Serializable too. flag is only read by masking, so several bits can be set at once:
 * 20 (4 + 16) makes isPackage and isByQuantity true and the rest false. isNeedDetail is true for
 * two units or any cooking method. With one unit and no methods, only bit 32 makes it true.
 */
package com.jaltavio.emenulib.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A dish of the menu, as read from the dish_info table or the server's caip rows. The flag column
 * (dish_flag, server f12) is a bit set: 1 stopped, 2 custom (temporary dish), 4 set meal, 8 set-meal
 * item, 16 sold by quantity, 32 a cooking method must be chosen.
 */
public class FoodInfo implements Serializable {
    /**
     * Single-bit masks. A flag value can hold any combination, so 33 means stopped plus
     * must-choose.
     */
    public static final int FLAG_STOPED = 1, FLAG_CUSTOM = 2, FLAG_PACKAGE = 4, FLAG_PACKAGE_DISH = 8,
            FLAG_BY_QUANTITY = 16, FLAG_MUST = 32;

    // name stays null until set: the order list's category rows are dishes without a name.
    private String id = "", code = "", pinyinCode = "", name, size = "", unit = "";
    private String nameEn = "", nameJp = "";
    private float price, cost, grossProfit, mHyjPrice;
    private boolean variablePrice, wine, recommend, recommendNew, selected;
    private int flag, index;
    private ImageInfo image;
    private String mWeekSchedule = "";
    private float minQty, limitQty;
    private float canReplaceDishQty;
    private String canReplaceUnit = "";
    /**
     * Filled only through addCategory, which keeps insertion order and skips duplicates. The first
     * entry serves as the main category.
     */
    private final ArrayList<String> categoryCodes = new ArrayList<>();
    /**
     * getUnits and getCookInfos return these lists themselves, so a caller's changes alter this
     * dish.
     */
    private final ArrayList<UnitInfo> units = new ArrayList<>();
    private final List<CookInfo> cookInfos = new ArrayList<>();
    // Cooking method codes and their "price;count" entries, both comma separated.
    public String mZuofs = "";
    /**
     * Public and kept apart from cookInfos; nothing here keeps the two in step.
     */
    public String mZuofPrices = "";

    /**
     * Leaves every field at its default: empty strings (name stays null), zeros and false.
     */
    public FoodInfo() {
    }

    public FoodInfo(String id, String code, String pinyinCode, String name, String size, String unit,
                    float price, boolean variablePrice, float cost, int flag, ImageInfo image, float hyjPrice) {
        this.id = id;
        this.code = code;
        this.pinyinCode = pinyinCode;
        this.name = name;
        this.size = size;
        this.unit = unit;
        this.price = price;
        this.variablePrice = variablePrice;
        this.cost = cost;
        this.flag = flag;
        this.image = image;
        this.mHyjPrice = hyjPrice;
    }

    public FoodInfo(String id, String code, String pinyinCode, String name, String size, String unit,
                    float price, boolean variablePrice, float cost, float grossProfit, String nameEn,
                    String nameJp, int flag, float hyjPrice) {
        // Passes a null image, so getImage returns null for dishes built with this constructor.
        this(id, code, pinyinCode, name, size, unit, price, variablePrice, cost, flag, null, hyjPrice);
        this.grossProfit = grossProfit;
        this.nameEn = nameEn;
        this.nameJp = nameJp;
    }

    public String getId() { return id; }
    public String getCode() { return code; }
    public String getPinyinCode() { return pinyinCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getUnit() { return unit; }
    public String getNameEn() { return nameEn; }
    public void setNameEn(String nameEn) { this.nameEn = nameEn; }
    public String getNameJp() { return nameJp; }
    public void setNameJp(String nameJp) { this.nameJp = nameJp; }
    public float getPrice() { return price; }
    /**
     * Narrows the double to float, so 12345678.9 is stored as 12345679.
     */
    public void setPrice(double price) { this.price = (float) price; }
    public float getCost() { return cost; }
    public float getGrossProfit() { return grossProfit; }
    public void setGrossProfit(float grossProfit) { this.grossProfit = grossProfit; }
    public float getmHyjPrice() { return mHyjPrice; }
    public boolean isVariablePrice() { return variablePrice; }
    public void setWine(boolean wine) { this.wine = wine; }
    public int getFlag() { return flag; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public ImageInfo getImage() { return image; }
    public String getmWeekSchedule() { return mWeekSchedule; }
    public void setmWeekSchedule(String mWeekSchedule) { this.mWeekSchedule = mWeekSchedule; }
    public float getMinQty() { return minQty; }
    public void setMinQty(float minQty) { this.minQty = minQty; }
    public float getLimitQty() { return limitQty; }
    public void setLimitQty(float limitQty) { this.limitQty = limitQty; }
    public float getCanReplaceDishQty() { return canReplaceDishQty; }
    public void setCanReplaceDishQty(float qty) { this.canReplaceDishQty = qty; }
    public String getCanReplaceUnit() { return canReplaceUnit; }
    public void setCanReplaceUnit(String unit) { this.canReplaceUnit = unit; }
    public boolean isRecommend() { return recommend; }
    public void setRecommend(boolean recommend) { this.recommend = recommend; }
    public boolean isRecommendNew() { return recommendNew; }
    public void setRecommendNew(boolean recommendNew) { this.recommendNew = recommendNew; }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /**
     * Any odd flag value counts as stopped, because bit 1 is the lowest bit.
     */
    public boolean isStoped() { return (flag & FLAG_STOPED) != 0; }
    public boolean isCustom() { return (flag & FLAG_CUSTOM) != 0; }
    public boolean isPackage() { return (flag & FLAG_PACKAGE) != 0; }
    /**
     * Tests FLAG_PACKAGE_DISH, the set-meal item bit, not FLAG_PACKAGE.
     */
    public boolean isIsPackegDish() { return (flag & FLAG_PACKAGE_DISH) != 0; }
    public boolean isByQuantity() { return (flag & FLAG_BY_QUANTITY) != 0; }
    /**
     * Bit 32 alone makes isNeedDetail true, even for a dish with a single unit and no cooking
     * methods.
     */
    public boolean isMust() { return (flag & FLAG_MUST) != 0; }

    /** The detail dialog is needed when there is a unit or a cooking method to choose. */
    public boolean isNeedDetail() { return units.size() > 1 || cookInfos.size() > 0 || isMust(); }

    public ArrayList<String> getCategoryCodes() { return categoryCodes; }
    /**
     * Returns "" when no category was added, otherwise the first code added.
     */
    public String getCategoryCode() { return categoryCodes.isEmpty() ? "" : categoryCodes.get(0); }

    public void addCategory(String categoryCode) {
        // contains compares with equals, so the same code text added twice is kept once, at its
        // first position.
        if (!categoryCodes.contains(categoryCode)) {
            categoryCodes.add(categoryCode);
        }
    }

    public ArrayList<UnitInfo> getUnits() { return units; }

    /**
     * A linear search by exact, case-sensitive name. When names repeat the first match wins, and
     * null means no such unit.
     */
    public UnitInfo getUnitInfo(String unitName) {
        for (UnitInfo info : units) {
            if (info.getUnitName().equals(unitName)) {
                return info;
            }
        }
        return null;
    }

    public void addUnitInfo(String unitCode, String unitName, float price) {
        // Appends without checking for an existing unit with the same code or name, so getUnitInfo
        // may find an earlier duplicate first.
        units.add(new UnitInfo(unitCode, unitName, price));
    }

    public List<CookInfo> getCookInfos() { return cookInfos; }

    public void addCookInfo(String id, String style, float price, String state) {
        // Appends a new cooking method, unselected and with count 0.
        cookInfos.add(new CookInfo(id, style, price, state));
    }

    /**
     * Clears only the selection flags; each method's mZfCount stays as it was.
     */
    public void clearCookInfoSelected() {
        for (CookInfo info : cookInfos) {
            info.setSelected(false);
        }
    }

    /** A cooking method of the dish: its price is added per count, state is its count rule. */
    public static class CookInfo implements Serializable {
        /**
         * id, style, state and price are fixed at construction; only the count and the selection
         * change.
         */
        private final String mID, style, state;
        private final float price;
        private float mZfCount;
        private boolean selected;

        public CookInfo(String id, String style, float price, String state) {
            this.mID = id;
            this.style = style;
            this.price = price;
            this.state = state;
        }

        public String getmID() { return mID; }
        public String getStyle() { return style; }
        /**
         * The price per count as stored; no total is computed here.
         */
        public float getPrice() { return price; }
        public String getState() { return state; }
        public float getmZfCount() { return mZfCount; }
        public void setmZfCount(float count) { this.mZfCount = count; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }

    /** A unit the dish is sold in, with its price. */
    public static class UnitInfo implements Serializable {
        /**
         * Immutable: code, name and price never change after construction.
         */
        private final String unitCode, unitName;
        private final float price;

        public UnitInfo(String unitCode, String unitName, float price) {
            this.unitCode = unitCode;
            this.unitName = unitName;
            this.price = price;
        }

        public String getUnitCode() { return unitCode; }
        public String getUnitName() { return unitName; }
        public float getPrice() { return price; }
    }
}
