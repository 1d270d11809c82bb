/*
 * A read-only holder for one guest's discount lookup: flags for which kinds of rate apply,
 * current, principal and present balances, guest and card identity, third-party ids, an overall
 * discount rate, and a list of per-item DiscInfo entries. There are no setters or constructors, so
 * the fields can only be filled by something that writes fields directly, such as a reflective
 * JSON mapper. The getters hand the values back unchanged.
 */
package com.jaltavio.rest.kingdee;

import java.util.ArrayList;

public class K3DiscInfo {
    private boolean HasRate;
    private boolean HasTotalRate;
    private boolean HasRandomRate;
    /**
     * The balances are floats, so decimal amounts are stored only approximately. For example, 0.1
     * is held as about 0.100000001.
     */
    private float FCurrentBalance;
    private long FGuestId;
    private String FGuestNo;
    private String FGuestName;
    private String FGuestCardType;
    private long FGuestCardId;
    private String FGuestCardNo;
    private String FGuestCardName;
    private String FGuestLevel;
    private String FThirdPartyId;
    private String FThirdPartyType;
    private int FDiscRate;
    private float FPrincipalBalance;
    private float FPresentBalance;

    /**
     * Stays null unless it is filled in. The getter returns this same list, so anything a caller
     * adds or removes changes this object.
     */
    private ArrayList<DiscInfo> FDiscInfo;

    public boolean isHasRate() {
        return HasRate;
    }

    public boolean isHasTotalRate() {
        return HasTotalRate;
    }

    public boolean isHasRandomRate() {
        return HasRandomRate;
    }

    public float getFCurrentBalance() {
        return FCurrentBalance;
    }

    public long getFGuestId() {
        return FGuestId;
    }

    public String getFGuestNo() {
        return FGuestNo;
    }

    public String getFGuestName() {
        return FGuestName;
    }

    public String getFGuestCardType() {
        return FGuestCardType;
    }

    public long getFGuestCardId() {
        return FGuestCardId;
    }

    public String getFGuestCardNo() {
        return FGuestCardNo;
    }

    public String getFGuestCardName() {
        return FGuestCardName;
    }

    public String getFGuestLevel() {
        return FGuestLevel;
    }

    public String getFThirdPartyId() {
        return FThirdPartyId;
    }

    public String getFThirdPartyType() {
        return FThirdPartyType;
    }

    public int getFDiscRate() {
        return FDiscRate;
    }

    public float getFPrincipalBalance() {
        return FPrincipalBalance;
    }

    public float getFPresentBalance() {
        return FPresentBalance;
    }

    public ArrayList<DiscInfo> getFDiscInfo() {
        return FDiscInfo;
    }

    /**
     * Static, so entries can be created without an enclosing K3DiscInfo instance. Each one carries
     * its own rate and amount, separate from the outer FDiscRate.
     */
    public static class DiscInfo {
        private long FExpFoodId;
        private String FNumber;
        private int FDiscRate;
        private float FAmt;
        /**
         * Held as text rather than a boolean, so callers have to compare string values to read it.
         */
        private String FIsContainFeel;
        private String FDiscStyle;

        public float getFAmt() {
            return FAmt;
        }

        public int getFDiscRate() {
            return FDiscRate;
        }

        public String getFDiscStyle() {
            return FDiscStyle;
        }

        public long getFExpFoodId() {
            return FExpFoodId;
        }

        public String getFIsContainFeel() {
            return FIsContainFeel;
        }

        public String getFNumber() {
            return FNumber;
        }
    }
}
