/*
 * Payment record used as a loaded data holder and as a bill-text source. Most members are plain
 * accessors. getId prefers the id of the nested pay entry and falls back to its own id. getSrc
 * turns a short source code into a display label and reads the amounts to split the member case.
 * getTextBillString feeds these fields through a key-based callback into a ConfirmListener
 * template and returns the filled text. The nested Pay, Detail, AR and Menu classes hold per-entry
 * detail, and Pay's numeric helpers turn Detail strings into numbers with 0 as the fallback.
 */
package com.jaltavio.rest.guopan;

import app.util.TextUtil;
import app.callback.ValueProvider;


import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.sync.ConfirmListener;

public class PayData implements Serializable {

    private String id;
    private String src;

    private String type;//类型
    private String state;//支付状态

    private String time;
    private String date;
    private String bzid;
    private String msid;//商家id
    private String mbid;
    private String remark;
    private String pay_amount;
    private String payid;
    private String table;

    private String msname;

    /**
     * Total amount. getSrc compares it against pay_ar to choose between the two labels for code
     * "mc".
     */
    private BigDecimal amt;
    private BigDecimal payamt;//实际付款
    private BigDecimal discount;

    private String apihost;
    private String buyer_id;

    private String typename;

    private String paymch_name;

    /**
     * Read-only here. The field has no setter, so it stays 0 unless something writes the field
     * directly.
     */
    public long getServer_timestamp() {
        return server_timestamp;
    }

    private long  server_timestamp;




    private BigDecimal pay_ali;
    private BigDecimal pay_wx;
    /**
     * Has no accessor. Only getSrc reads it, and only for source code "mc".
     */
    private BigDecimal pay_ar;
    private BigDecimal pay_mc;
    private BigDecimal pay_co;
    private BigDecimal pay_pt;




    private String token;
    private String code_url;
    private String status;
    private String info;
    private String area;

    private String cate;//分类

    private String server_time;
    private String us_msid;

    private long token_expires;
    private String token_key;
    private String token_id;
    private String trid;


    public static class Menu{
        String name  ;
        String times_name;
        String url ;
        String state;
        String times;
        String delivtime;
        String dgmid;

        public String getName() {
            return name;
        }

        public String getTimes_name() {
            return times_name;
        }

        public String getUrl() {
            return url;
        }

        public String getState() {
            return state;
        }

        public String getTimes() {
            return times;
        }

        public String getDelivtime() {
            return delivtime;
        }

        public String getDgmid() {
            return dgmid;
        }
    }

    public String getBzid() {
        return bzid;
    }

    public void setBzid(String bzid) {
        this.bzid = bzid;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getPayamt() {
        return payamt;
    }

    public void setPayamt(BigDecimal payamt) {
        this.payamt = payamt;
    }

    /**
     * Starts as the empty string, unlike the other strings, so getUser_id returns "" rather than
     * null until it is set.
     */
    private String user_id = "";

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUs_msid() {
        return us_msid;
    }

    public void setUs_msid(String us_msid) {
        this.us_msid = us_msid;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }



    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }


    public String getMsname() {
        return msname;
    }

    public void setMsname(String msname) {
        this.msname = msname;
    }

    public String getPaymch_name() {
        return paymch_name;
    }

    public void setPaymch_name(String paymch_name) {
        this.paymch_name = paymch_name;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getApihost() {
        return apihost;
    }

    public void setApihost(String apihost) {
        this.apihost = apihost;
    }

    public String getMbid() {
        return mbid;
    }

    public void setMbid(String mbid) {
        this.mbid = mbid;
    }

    public String getCode_url() {
        return code_url;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }



    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public BigDecimal getAmt() {
        return amt;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Prefers the nested pay's id. For example, if pay holds id "P1" and this record holds "R1",
     * the result is "P1". If pay is null or its id is null, the result is "R1".
     */
    public String getId() {
        if (pay != null && pay.getId() != null) {
            return pay.getId();
        } else {
            return id;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public long getToken_expires() {
        return token_expires;
    }

    public void setToken_expires(long token_expires) {
        this.token_expires = token_expires;
    }

    public String getToken_key() {
        return token_key;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    /**
     * Public, and also reachable through getList and setList, so writes through either path change
     * the same list.
     */
    public PayData.Pay pay;
    public ArrayList<PayData.Pay> list;

    public ArrayList<Pay> getList() {
        return list;
    }

    public void setList(ArrayList<Pay> list) {
        this.list = list;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public BigDecimal getPay_ali() {
        return pay_ali;
    }

    public void setPay_ali(BigDecimal pay_ali) {
        this.pay_ali = pay_ali;
    }

    public BigDecimal getPay_wx() {
        return pay_wx;
    }

    public void setPay_wx(BigDecimal pay_wx) {
        this.pay_wx = pay_wx;
    }

    public BigDecimal getPay_mc() {
        return pay_mc;
    }

    public void setPay_mc(BigDecimal pay_mc) {
        this.pay_mc = pay_mc;
    }

    public BigDecimal getPay_co() {
        return pay_co;
    }

    public void setPay_co(BigDecimal pay_co) {
        this.pay_co = pay_co;
    }

    public BigDecimal getPay_pt() {
        return pay_pt;
    }

    public void setPay_pt(BigDecimal pay_pt) {
        this.pay_pt = pay_pt;
    }

    private String doid;

    public String getDoid() {
        return doid;
    }

    public void setDoid(String doid) {
        this.doid = doid;
    }

    /**
     * Maps the stored code to a display label. Null gives "". The codes "wx", "ali", "ca", "ar"
     * and "bk" each give a fixed label. Any other code is returned unchanged. Matching is exact
     * and case-sensitive, so "WX" falls through unchanged.
     */
    public String getSrc() {
        if (src == null) {
            return "";
        }
        if (src.equals("wx")) {
            return "微信";
        } else if (src.equals("ali")) {
            return "支付宝";
        } else if (src.equals("mc")) {
            // Code "mc" gets the same label as "ar" only when pay_ar covers the whole amount. For
            // example, pay_ar 50 against amt 50 gives that label, while 20 against 50, or any
            // null, gives the member label. The comparison runs on float values, so very large or
            // finely scaled amounts compare at float precision.
            if (pay_ar != null && amt != null && pay_ar.floatValue() >= amt.floatValue()) {
                return "签单";
            } else {
                return "会员";
            }
        } else if (src.equals("ca")) {
            return "现金";
        } else if (src.equals("ar")) {
            return "签单";
        } else if (src.equals("bk")) {
            return "银行卡";
        } else {
            return src;
        }
    }

    public void setSrc(String src) {
        this.src = src;
    }



    /**
     * Raw per-entry payment detail, kept as strings. Only the member amount, points and account
     * part have readers here.
     */
    public static class Detail{
        String mcamt;
        String pt;

        String pt_deduction_amt;
        String pay_pt_rate;
        String pay_pt_ctrl;
        AR ar;

        /**
         * Returns "0" when no account part is present. If the part exists but its amt is missing,
         * the result is null.
         */
        public String getAr() {
            if(ar != null){
                return ar.amt;
            }else {
                return "0";
            }
        }

        public String getMcamt() {
            return mcamt;
        }

        public String getPt() {
            return pt;
        }
    }

    public static class AR{
        String amt;
    }

    /**
     * One nested payment entry. Its numeric helpers read from detail and return 0 when a needed
     * part is missing.
     */
    public static class Pay{
        String id;
        String amt;
        String colist;
        String cardno;
        String name;
        String type;
        String daytime;
        int qty;
        String day;
        String week;
        String weekname;
        String unit;
        private Detail detail;
        public ArrayList<PayData.Menu> menu;

        public ArrayList<PayData.Menu> getMenu() {
            return menu;
        }

        /**
         * Checks detail.ar before converting. A missing account part gives 0 without calling the
         * converter. A present part is converted from whatever string getAr returns.
         */
        public float getPayAr(){
            if(detail != null && detail.ar != null){
                return TextUtil.toFloat(detail.getAr());
            }else {
                return 0;
            }
        }

        /**
         * Despite its name, reads the member amount string from detail, not this entry's own amt
         * field.
         */
        public float getPayAmt(){
            if(detail != null && detail.getMcamt() != null){
                return TextUtil.toFloat(detail.getMcamt());
            }else {
                return 0;
            }
        }

        /**
         * Reads points as an integer through TextUtil.toInt. A missing detail or points string
         * gives 0.
         */
        public int getPayPt(){
            if(detail != null && detail.getPt() != null){
                return TextUtil.toInt(detail.getPt());
            }else {
                return 0;
            }
        }

        public int getQty() {
            return qty;
        }

        public String getDay() {
            return day;
        }

        public String getWeek() {
            return week;
        }

        public String getWeekname() {
            return weekname;
        }

        public String getUnit() {
            return unit;
        }

        public String getCardno() {
            return cardno;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }

        public String getColist() {
            return colist;
        }

        public void setColist(String colist) {
            this.colist = colist;
        }

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        /**
         * Inserts dashes only when the value is exactly eight characters. For example, "12345678"
         * becomes "1234-56-78". A null value or any other length is returned unchanged.
         */
        public String getDaytime() {
            if (daytime != null && daytime.length()==8){
                return daytime.substring(0,4)+"-"+daytime.substring(4,6)+"-"+daytime.substring(6);
            }
            return daytime;
        }
    }

    /**
     * Builds a template from shape and expands it with a callback that answers placeholder keys
     * from this payment. The filled text is read from template.extra and cast to String. Each call
     * builds its own template and callback.
     */
    public String getTextBillString(String shape) {
        ConfirmListener template = new ConfirmListener(shape);
        ValueProvider p = new ValueProvider() {
            @Override
            public String GetValue(String key, String key2, int convertFont) {

                // Only key is upper-cased, so "payid" and "PAYID" match the same branch. Both key
                // and key2 are dereferenced, so neither may be null. The result of the key2
                // comparison is discarded, and convertFont is ignored.
                String _key = key.toUpperCase();
                key2.equals("");
                if (_key.equals("NAME")||_key.equals("TITLE")) {
                    return msname;
                } else if (_key.equals("PAYER")) {
                    return buyer_id;
                } else if (_key.equals("PAYID")) {
                    return payid;
                } else if (_key.equals("ZHUOH")) {
                    return table;
                } else if (_key.equals("AMOUNT")) {
                    return pay_amount;
                } else if (_key.equals("PAYTYPE")) {
                    return getSrc();
                } else if (_key.equals("PAYAMT")) {
                    return pay_amount;
                } else if (_key.equals("STRDATE")) {
                    return  time;
                } else if (_key.equals("PRNTIME")) {
                    // A new formatter on each lookup avoids sharing a SimpleDateFormat, which is
                    // not thread-safe. The stamp is the moment of expansion in the device's
                    // default time zone.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    return df.format(new Date());
                }
                // Unknown keys expand to the empty string, so unmatched placeholders vanish from
                // the output.
                return "";
            }
        };
        // fills the template's placeholders from this payment
        template.expandScan(0, p);
        return (String) template.extra;
    }
}
