/*
 * Holds a card query reply: a success flag and a list of guest card records, each with guest and
 * card identity, type, level, dates kept as strings, and balance, consumption and score figures.
 */
package com.jaltavio.rest.kingdee;

import java.util.ArrayList;

public class K3CloudCard {
    /**
     * Read through getReturnCard; the class has no setter for it, so only direct field assignment
     * fills the list, and it stays null until then.
     */
    private ArrayList<Card> ReturnValue;
    /**
     * The only field with a setter, letting callers override the reported outcome.
     */
    private boolean Result;

    public ArrayList<Card> getReturnCard() {
        return ReturnValue;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    /**
     * Read-only record whose fields are package-private with getters only; birthday and start and
     * end times are plain strings with no parsing, ids are ints, and money and score values are
     * floats.
     */
    public static class Card {
        String FGuestName;
        String FGuestNo;
        String FGuestCardNo;
        String FGuestCardName;
        String FCardTypeName;
        String FLevelName;
        String FBirthday;
        String FStartTime;
        String FEndTime;
        float FCurrentBalance;
        int FMasterId;
        int FGuestId;
        int FGuestCardId;
        float FCONSUMEAMOUNT;
        float FAccumulativeTotalScore;
        float FUsableTotalScore;
        float FAccumulativeConsume;
        float FAccumulativeConsumeNum;

        public String getFGuestName() {
            return FGuestName;
        }

        public String getFGuestNo() {
            return FGuestNo;
        }

        public String getFGuestCardNo() {
            return FGuestCardNo;
        }

        public String getFGuestCardName() {
            return FGuestCardName;
        }

        public String getFCardTypeName() {
            return FCardTypeName;
        }

        public String getFLevelName() {
            return FLevelName;
        }

        public String getFBirthday() {
            return FBirthday;
        }

        public String getFStartTime() {
            return FStartTime;
        }

        public String getFEndTime() {
            return FEndTime;
        }

        public float getFCurrentBalance() {
            return FCurrentBalance;
        }

        public int getFMasterId() {
            return FMasterId;
        }

        public int getFGuestId() {
            return FGuestId;
        }

        public int getFGuestCardId() {
            return FGuestCardId;
        }

        public float getFCONSUMEAMOUNT() {
            return FCONSUMEAMOUNT;
        }

        public float getFAccumulativeTotalScore() {
            return FAccumulativeTotalScore;
        }

        public float getFUsableTotalScore() {
            return FUsableTotalScore;
        }

        public float getFAccumulativeConsume() {
            return FAccumulativeConsume;
        }

        public float getFAccumulativeConsumeNum() {
            return FAccumulativeConsumeNum;
        }
    }

}
