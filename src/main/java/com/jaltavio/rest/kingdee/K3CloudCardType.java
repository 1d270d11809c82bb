/*
 * Holds a card type list reply: a success flag and entries that, unlike the other reply classes
 * here, can be both read and edited through setters.
 */
package com.jaltavio.rest.kingdee;

import java.util.ArrayList;

public class K3CloudCardType {
    private boolean Result;
    private ArrayList<CardType> ReturnValue;

    /**
     * Null until assigned directly; there is no setter for the list itself.
     */
    public ArrayList<CardType> getReturnValue() {
        return ReturnValue;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    /**
     * Every field, including the entry id and the two preset and default flags, is a String, so
     * flag checks compare text rather than booleans.
     */
    public static class CardType {

        String FEntryId;

        String FDataValue;
        String FDescription;

        String FIsSysPreset;

        String F_KCY_SYSDEFAULTED;

        public String getFDataValue() {
            return FDataValue;
        }

        public String getFDescription() {
            return FDescription;
        }

        public String getFEntryId() {
            return FEntryId;
        }

        public String getFIsSysPreset() {
            return FIsSysPreset;
        }

        public String getF_KCY_SYSDEFAULTED() {
            return F_KCY_SYSDEFAULTED;
        }
        public void setFDataValue(String FDataValue) {
            this.FDataValue = FDataValue;
        }

        public void setFDescription(String FDescription) {
            this.FDescription = FDescription;
        }

        public void setFEntryId(String FEntryId) {
            this.FEntryId = FEntryId;
        }

        public void setFIsSysPreset(String FIsSysPreset) {
            this.FIsSysPreset = FIsSysPreset;
        }

        public void setF_KCY_SYSDEFAULTED(String F_KCY_SYSDEFAULTED) {
            this.F_KCY_SYSDEFAULTED = F_KCY_SYSDEFAULTED;
        }
    }
}
