/*
 * Holds a journal query reply: a success flag and a list of read-only records, each made of six
 * strings, identifiers and a date among them, and four float amounts.
 */
package com.jaltavio.rest.kingdee;

import java.util.ArrayList;

public class K3CloudJournal {
    /**
     * Read through getReturnJournal; null until assigned directly, as no setter exists.
     */
    private ArrayList<Journal> ReturnValue;
    private boolean Result;

    public ArrayList<Journal> getReturnJournal() {
        return ReturnValue;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    /**
     * Fields are package-private with getters only; FDATE is kept as a string, so any date
     * handling is left to callers.
     */
    public static class Journal {

        String FBILLNO;
        String FCARDNUMBER;
        float FCONSUMEAMOUNT;
        float FCURRENTBALANCE;
        String FDATE;
        String FORGNAME;
        float FPOSBILLAMT;
        String FPOSBILLID;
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

        public String getFPOSBILLID() {
            return FPOSBILLID;
        }

        public float getFRECEIPTAMOUNT() {
            return FRECEIPTAMOUNT;
        }

        public String getSETTLENAME() {
            return SETTLENAME;
        }


    }
}
