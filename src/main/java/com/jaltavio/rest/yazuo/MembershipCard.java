/*
 * Models a card response made of a result code, a message and a Data holder. The Data holder
 * carries a list of Card records, a long total and a list of Transwater records. The outer class
 * accepts a Data through setData and exposes only its card list through getCardList, so Transwater
 * entries are reached by keeping the Data reference itself. Card and Transwater are
 * field-and-accessor records with no logic. Every value read back is exactly what was last set, or
 * the Java default (0, 0.0f, false or null) if nothing was.
 */
package com.jaltavio.rest.yazuo;

import java.util.ArrayList;

public class MembershipCard {
	int code;
  /**
   * Stays null until setData is called; getCardList checks it before reaching into list.
   */
  Data data;

  String message;
	

	/**
	 * Returns null, not an empty list, when data is unset, and also returns null when data is set
	 * but its list is null, so callers must check before iterating. The returned list is the one
	 * held by Data, so changes made through it show up in later calls.
	 */
	public ArrayList<Card> getCardList() {
		if (data!=null)
			return data.list;
		return null;
	}

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setData(Data data) {
    this.data = data;
  }

  public void setMessage(String message) {
    this.message = message;
  }


  /**
   * Fields are public as well as having accessors, so code can write list, total and transwater
   * directly. Nothing here ties total to the size of list.
   */
  public static class Data {

    public ArrayList<Card> list;
    /**
     * Set independently of list, so it can differ from list.size(); for example, total may be 40
     * while list holds 10 entries.
     */
    public long total;
    public ArrayList<Transwater> transwater;

    public ArrayList<Card> getList() {
      return list;
    }

    public long getTotal() {
      return total;
    }

    public ArrayList<Transwater> getTranswater() {
      return transwater;
    }

    public void setList(ArrayList<Card> list) {
      this.list = list;
    }

    public void setTotal(long total) {
      this.total = total;
    }

    public void setTranswater(ArrayList<Transwater> transwater) {
      this.transwater = transwater;
    }
  }
	

	/**
	 * Record of one card. The amount and integral values are float, so fractional values are held
	 * only approximately and sums of many of them can drift in the last digits.
	 */
	public static class Card {

		/**
		 * Dates are kept as strings in whatever format they were set with; nothing here parses or
		 * checks them.
		 */
		String activeDate;
		int brandId;
		String cardNo;
		String cardtype;
    int cardtypeId;
    String expiredDate;
    /**
     * integralAvailable and integralBalance are separate values; no code here derives one from the
     * other.
     */
    float integralAvailable;
    float integralBalance;
    int membershipId;
    int merchantId;
    String merchantNo;
    float storeBalance;

    public String getActiveDate() {
      return activeDate;
    }

    public int getBrandId() {
      return brandId;
    }

    public String getCardNo() {
      return cardNo;
    }

    public String getCardtype() {
      return cardtype;
    }

    public String getExpiredDate() {
      return expiredDate;
    }

    public float getIntegralAvailable() {
      return integralAvailable;
    }

    public float getIntegralBalance() {
      return integralBalance;
    }

    public int getMembershipId() {
      return membershipId;
    }

    public int getMerchantId() {
      return merchantId;
    }

    public String getMerchantNo() {
      return merchantNo;
    }

    public float getStoreBalance() {
      return storeBalance;
    }

    public void setActiveDate(String activeDate) {
      this.activeDate = activeDate;
    }

    public void setBrandId(int brandId) {
      this.brandId = brandId;
    }

    public void setCardNo(String cardNo) {
      this.cardNo = cardNo;
    }

    public void setCardtype(String cardtype) {
      this.cardtype = cardtype;
    }

    public void setExpiredDate(String expiredDate) {
      this.expiredDate = expiredDate;
    }

    public void setIntegralAvailable(float integralAvailable) {
      this.integralAvailable = integralAvailable;
    }

    public void setIntegralBalance(float integralBalance) {
      this.integralBalance = integralBalance;
    }

    public void setMembershipId(int membershipId) {
      this.membershipId = membershipId;
    }

    public void setMerchantId(int merchantId) {
      this.merchantId = merchantId;
    }

    public void setMerchantNo(String merchantNo) {
      this.merchantNo = merchantNo;
    }

    public void setStoreBalance(float storeBalance) {
      this.storeBalance = storeBalance;
    }
  }

  /**
   * Record of one transaction row. Every field has a getter and a setter, and the two boolean
   * flags use is-prefixed getters, so their bean property names are reversedflag and
   * revocationflag.
   */
  public static class Transwater {

    int cardtypeId;

    /**
     * amount, available and balance are float like the Card amounts, so the same rounding limits
     * apply when summing or comparing them.
     */
    float amount;
    float available;
    float balance;
    int brandId;
    String cardMerchant;
    String cardNo;
    long couponsId;
    String cashierSerial;
    int couponConsumeQuantity;
    String couponName;
    /**
     * id, masterId and oldWaterId are long and default to 0 when unset, so a stored 0 cannot be
     * told apart from a value that was never set.
     */
    long id;
    long masterId;
    float expansivity;

    String financeDate;
    int membershipId;
    String merchantName;
    String mobile;
    long oldWaterId;
    String operId;
    String remark;
    /**
     * Both flags default to false when never set.
     */
    boolean reversedflag;
    boolean revocationflag;
    String terminalNo;
    String transCode;
    /**
     * transDate, transTime and financeDate are separate strings; nothing here combines or parses
     * them.
     */
    String transDate;
    String transMerchant;
    int voucherNo;

    String transName;
    String transTime;

    public float getAmount() {
      return amount;
    }

    public float getAvailable() {
      return available;
    }

    public float getBalance() {
      return balance;
    }

    public int getBrandId() {
      return brandId;
    }

    public String getCardMerchant() {
      return cardMerchant;
    }

    public String getCardNo() {
      return cardNo;
    }

    public int getCardtypeId() {
      return cardtypeId;
    }

    public String getCashierSerial() {
      return cashierSerial;
    }

    public int getCouponConsumeQuantity() {
      return couponConsumeQuantity;
    }

    public String getCouponName() {
      return couponName;
    }

    public long getCouponsId() {
      return couponsId;
    }

    public float getExpansivity() {
      return expansivity;
    }

    public String getFinanceDate() {
      return financeDate;
    }

    public long getId() {
      return id;
    }

    public long getMasterId() {
      return masterId;
    }

    public int getMembershipId() {
      return membershipId;
    }

    public String getMerchantName() {
      return merchantName;
    }

    public String getMobile() {
      return mobile;
    }

    public long getOldWaterId() {
      return oldWaterId;
    }

    public String getOperId() {
      return operId;
    }

    public String getRemark() {
      return remark;
    }

    public String getTerminalNo() {
      return terminalNo;
    }

    public String getTransCode() {
      return transCode;
    }

    public String getTransDate() {
      return transDate;
    }

    public String getTransMerchant() {
      return transMerchant;
    }

    public String getTransName() {
      return transName;
    }

    public String getTransTime() {
      return transTime;
    }

    public int getVoucherNo() {
      return voucherNo;
    }

    public boolean isReversedflag() {
      return reversedflag;
    }

    public boolean isRevocationflag() {
      return revocationflag;
    }

    public void setAmount(float amount) {
      this.amount = amount;
    }

    public void setAvailable(float available) {
      this.available = available;
    }

    public void setBalance(float balance) {
      this.balance = balance;
    }

    public void setBrandId(int brandId) {
      this.brandId = brandId;
    }

    public void setCardMerchant(String cardMerchant) {
      this.cardMerchant = cardMerchant;
    }

    public void setCardNo(String cardNo) {
      this.cardNo = cardNo;
    }

    public void setCardtypeId(int cardtypeId) {
      this.cardtypeId = cardtypeId;
    }

    public void setCashierSerial(String cashierSerial) {
      this.cashierSerial = cashierSerial;
    }

    public void setCouponConsumeQuantity(int couponConsumeQuantity) {
      this.couponConsumeQuantity = couponConsumeQuantity;
    }

    public void setCouponName(String couponName) {
      this.couponName = couponName;
    }

    public void setCouponsId(long couponsId) {
      this.couponsId = couponsId;
    }

    public void setExpansivity(float expansivity) {
      this.expansivity = expansivity;
    }

    public void setFinanceDate(String financeDate) {
      this.financeDate = financeDate;
    }

    public void setId(long id) {
      this.id = id;
    }

    public void setMasterId(long masterId) {
      this.masterId = masterId;
    }

    public void setMembershipId(int membershipId) {
      this.membershipId = membershipId;
    }

    public void setMerchantName(String merchantName) {
      this.merchantName = merchantName;
    }

    public void setMobile(String mobile) {
      this.mobile = mobile;
    }

    public void setOldWaterId(long oldWaterId) {
      this.oldWaterId = oldWaterId;
    }

    public void setOperId(String operId) {
      this.operId = operId;
    }

    public void setRemark(String remark) {
      this.remark = remark;
    }

    public void setReversedflag(boolean reversedflag) {
      this.reversedflag = reversedflag;
    }

    public void setRevocationflag(boolean revocationflag) {
      this.revocationflag = revocationflag;
    }

    public void setTerminalNo(String terminalNo) {
      this.terminalNo = terminalNo;
    }

    public void setTransCode(String transCode) {
      this.transCode = transCode;
    }

    public void setTransDate(String transDate) {
      this.transDate = transDate;
    }

    public void setTransMerchant(String transMerchant) {
      this.transMerchant = transMerchant;
    }

    public void setTransName(String transName) {
      this.transName = transName;
    }

    public void setTransTime(String transTime) {
      this.transTime = transTime;
    }

    public void setVoucherNo(int voucherNo) {
      this.voucherNo = voucherNo;
    }
  }
}
