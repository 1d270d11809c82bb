/*
 * Holds a ranked food list reply: a success flag plus entries with a food name and number, a
 * quantity and a sequence position; entries expose getters only.
 */
package com.jaltavio.rest.kingdee;

import java.util.ArrayList;

public class K3CloudCardFoodRank {
    private ArrayList<FoodRank> ReturnValue;
    private boolean Result;

    /**
     * Null until the list field is assigned directly, since no setter exists.
     */
    public ArrayList<FoodRank> getReturnRank() {
        return ReturnValue;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public static class FoodRank {

        String FoodName;

        String FoodNo;

        float FQty;

        int FSeq;

        public float getFQty() {
            return FQty;
        }

        public int getFSeq() {
            return FSeq;
        }

        public String getFoodName() {
            return FoodName;
        }

        public String getFoodNo() {
            return FoodNo;
        }
    }
}
