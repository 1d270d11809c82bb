/*
 * Holds one flavor option for a menu item as a serializable value object: an identifier, name,
 * category, cook-style flag, price with its pricing-mode string, a cook state, and a selection
 * flag that starts false. The two constructors differ only in whether price data is supplied. The
 * shorter one sets price 0 and pricing mode "0". getViewName builds a display label from the name
 * and price.
 */
package com.jaltavio.emenulib.vo;

import java.io.Serializable;

public class FlavorInfo implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    private String cookState;
    private String mId;
    private String mName;
    private String mCate;
    private boolean mIsCookStyle;
    /**
     * 该口味是否被处在选择状态,true:选择
     */
    private boolean isSelected;
    /**
     * 口味的价格
     */
    private float mPrice;
    /**
     * 口味价格的计算方式
     */
    private String mPriceState;

    public FlavorInfo(String mId, String mName, String mCate,
                      boolean mIsCookStyle, float price, String priceState, String cookState) {
        this.mId = mId;
        this.mName = mName;
        this.mCate = mCate;
        this.mIsCookStyle = mIsCookStyle;
        isSelected = false;
        this.mPrice = price;
        this.mPriceState = priceState;
        // The cook state is assigned through the setter, so a subclass override of setCookState
        // would run during construction.
        this.setCookState(cookState);
    }

    public FlavorInfo(String mId, String mName, String mCate,
                      boolean mIsCookStyle, String cookState) {
        this.mId = mId;
        this.mName = mName;
        this.mCate = mCate;
        this.mIsCookStyle = mIsCookStyle;
        // Without price data the price is 0, so getViewName returns the bare name.
        this.mPrice = 0;
        this.mPriceState = "0";
        isSelected = false;
        this.setCookState(cookState);
    }

    public String getCookState() {
        return cookState;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getViewName() {
        // This is an exact float comparison, so only a price of exactly 0 omits the suffix. For
        // example, "Spicy" with price 2.5 gives "Spicy2.5", and with price 2 gives "Spicy2.0",
        // with no separator.
        if (mPrice == 0) {
            return mName;
        } else {
            return mName + String.valueOf(mPrice);
        }
    }

    public String getmCate() {
        return mCate;
    }

    public float getmPrice() {
        return mPrice;
    }

    public String getmPriceState() {
        return mPriceState;
    }

    public boolean isIsCookStyle() {
        return mIsCookStyle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCookState(String cookState) {
        this.cookState = cookState;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setIsCookStyle(boolean mIsCookStyle) {
        this.mIsCookStyle = mIsCookStyle;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setmCate(String mCate) {
        this.mCate = mCate;
    }

    public void setmPrice(float mPrice) {
        this.mPrice = mPrice;
    }

    public void setmPriceState(String mPriceState) {
        this.mPriceState = mPriceState;
    }


}
