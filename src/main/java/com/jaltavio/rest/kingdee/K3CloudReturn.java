/*
 * Response model that Gson fills from server replies. It holds a Result flag, a ReturnValue
 * string, raw rows in Data, and typed lists of cards, card types and journal entries, with nested
 * row classes for each plus MemberTag. Fields carry the exact JSON key names because Gson's
 * default mapping matches by field name, and nothing here validates them. A key missing from the
 * reply leaves its list null, Result false and numeric fields 0.
 */
package com.jaltavio.rest.kingdee;

import java.util.ArrayList;

public class K3CloudReturn {
    /**
     * Each row is a plain string array with no column names attached, so a caller reads columns by
     * index.
     */
    private ArrayList<String[]> Data;

    /**
     * The getters return the parsed list itself, not a copy, so a change made by one caller is
     * visible to every holder of this object.
     */
    public ArrayList<Card> getReturnCard() {
        return ReturnCard;
    }

    private ArrayList<Card> ReturnCard;

    public ArrayList<CardType> getReturnType() {
        return ReturnType;
    }

    private ArrayList<CardType> ReturnType;

    public ArrayList<Journal> getReturnJournal() {
        return ReturnJournal;
    }

    private ArrayList<Journal> ReturnJournal;

    public ArrayList<String[]> getData() {
        return Data;
    }

    public String getReturnValue() {
        return ReturnValue;
    }

    private String ReturnValue;

    public boolean isResult() {
        return Result;
    }

    /**
     * Result is the only field in the outer class with a setter, so code can mark a reply as
     * succeeded or failed after parsing.
     */
    public void setResult(boolean result) {
        Result = result;
    }

    private boolean Result;

    /**
     * Row type with an explicit constructor. F_PAE_Radio is a primitive boolean, so an absent
     * value parses as false.
     */
    public static class MemberTag {
        String FEntryId; // 分录内码
        String FNUMBER; // 标识代码
        String FName; // 标识名称
        boolean F_PAE_Radio; // 是否默认

        public MemberTag(String fEntryId, String FNUMBER, String FName, boolean F_PAE_Radio) {
            // The parameter is named fEntryId, so it differs from the field and needs no this.
            // qualifier, while the other three parameters share field names and do.
            FEntryId = fEntryId;
            this.FNUMBER = FNUMBER;
            this.FName = FName;
            this.F_PAE_Radio = F_PAE_Radio;
        }

        public String getFEntryId() {
            return FEntryId;
        }

        public void setFEntryId(String FEntryId) {
            this.FEntryId = FEntryId;
        }

        public String getFNUMBER() {
            return FNUMBER;
        }

        public void setFNUMBER(String FNUMBER) {
            this.FNUMBER = FNUMBER;
        }

        public String getFName() {
            return FName;
        }

        public void setFName(String FName) {
            this.FName = FName;
        }

        public boolean isF_PAE_Radio() {
            return F_PAE_Radio;
        }

        public void setF_PAE_Radio(boolean F_PAE_Radio) {
            this.F_PAE_Radio = F_PAE_Radio;
        }
    }

    /**
     * Both flag fields are Strings, not booleans, so they hold whatever text the reply carries and
     * must be compared as text.
     */
    public static class CardType {
        String FEntryId; // 分录内码
        String FDataValue; // 代码
        String FDescription; // 名称
        String FIsSysPreset; // 是否系统预设
        String F_KCY_SYSDEFAULTED; // 默认

        public String getFEntryId() {
            return FEntryId;
        }

        public void setFEntryId(String FEntryId) {
            this.FEntryId = FEntryId;
        }

        public String getFDataValue() {
            return FDataValue;
        }

        public void setFDataValue(String FDataValue) {
            this.FDataValue = FDataValue;
        }

        public String getFDescription() {
            return FDescription;
        }

        public void setFDescription(String FDescription) {
            this.FDescription = FDescription;
        }

        public String getFIsSysPreset() {
            return FIsSysPreset;
        }

        public void setFIsSysPreset(String FIsSysPreset) {
            this.FIsSysPreset = FIsSysPreset;
        }

        public String getF_KCY_SYSDEFAULTED() {
            return F_KCY_SYSDEFAULTED;
        }

        public void setF_KCY_SYSDEFAULTED(String f_KCY_SYSDEFAULTED) {
            F_KCY_SYSDEFAULTED = f_KCY_SYSDEFAULTED;
        }
    }

    /**
     * Has only getters, so its package-private fields are set only by reflective parsing. Amounts
     * are float, which keeps about seven significant digits: a balance of 123456.78 is held as
     * 123456.78125.
     */
    public static class Journal {
        String FBILLNO;
        String FCARDNUMBER;
        float FCONSUMEAMOUNT;
        float FCURRENTBALANCE;
        String FDATE;
        String FORGNAME;
        float FPOSBILLAMT;
        float FRECEIPTAMOUNT;
        String SETTLENAME;

        public String getFBILLNO() {
            return FBILLNO;
        }

        public String getFCARDNUMBER() {
            return FCARDNUMBER;
        }

        public float getFCONSUMEAMOUNT() {
            return FCONSUMEAMOUNT;
        }

        public float getFCURRENTBALANCE() {
            return FCURRENTBALANCE;
        }

        public String getFDATE() {
            return FDATE;
        }

        public String getFORGNAME() {
            return FORGNAME;
        }

        public float getFPOSBILLAMT() {
            return FPOSBILLAMT;
        }

        public float getFRECEIPTAMOUNT() {
            return FRECEIPTAMOUNT;
        }

        public String getSETTLENAME() {
            return SETTLENAME;
        }
    }

    /**
     * Also has only getters. The birthday and validity times stay as text, and the score and
     * amount fields share the float precision limit of Journal.
     */
    public static class Card {
        String FBirthday;
        float FAccumulativeTotalScore;
        float FAccumulativeConsumeNum;
        float FAccumulativeConsume;
        String FStartTime;
        String FEndTime;
        String FGuestCardName;
        float FCurrentBalance;
        String FLevelName;
        String FGuestCardNo;
        float FUsableTotalScore;
        String FGuestName;
        String FCardTypeName;
        String FGuestNo;
        float FCONSUMEAMOUNT;

        public float getFCONSUMEAMOUNT() {
            return FCONSUMEAMOUNT;
        }

        public String getFBirthday() {
            return FBirthday;
        }

        public float getFAccumulativeTotalScore() {
            return FAccumulativeTotalScore;
        }

        public float getFAccumulativeConsumeNum() {
            return FAccumulativeConsumeNum;
        }

        public float getFAccumulativeConsume() {
            return FAccumulativeConsume;
        }

        public String getFStartTime() {
            return FStartTime;
        }

        public String getFEndTime() {
            return FEndTime;
        }

        public String getFGuestCardName() {
            return FGuestCardName;
        }

        public float getFCurrentBalance() {
            return FCurrentBalance;
        }

        public String getFLevelName() {
            return FLevelName;
        }

        public String getFGuestCardNo() {
            return FGuestCardNo;
        }

        public float getFUsableTotalScore() {
            return FUsableTotalScore;
        }

        public String getFGuestName() {
            return FGuestName;
        }

        public String getFCardTypeName() {
            return FCardTypeName;
        }

        public String getFGuestNo() {
            return FGuestNo;
        }
    }
}
