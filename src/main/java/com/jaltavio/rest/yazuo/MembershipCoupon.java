/*
 * Models a coupon response made of a result code, a message and a Data holder. The Data holder
 * carries a list of Coupon records and a long voucher value. The outer class has no setter for
 * data and exposes only the list through getList. Coupon is a record whose accessors store and
 * return its fields unchanged.
 */
package com.jaltavio.rest.yazuo;

import java.util.ArrayList;

public class MembershipCoupon {

	int code;
	/**
	 * This class declares no setter for it, so it stays null unless assigned from within the
	 * package or by reflection; while it is null, getList returns null.
	 */
	Data data;

	String message;

	public int getCode() {
		return code;
	}

	/**
	 * Returns null when data is null or when data.list is null, and otherwise returns the held
	 * list itself rather than a copy.
	 */
	public ArrayList<Coupon> getList() {
		if (data != null)
			return data.list;
		return null;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * list is public with no accessor, while voucher has both a getter and a setter. voucher is
	 * reachable only through a Data reference, since the outer class never returns data.
	 */
	public static class Data {
		public ArrayList<Coupon> list;
		public long voucher;

		public long getVoucher() {
			return voucher;
		}

		public void setVoucher(long voucher) {
			this.voucher = voucher;
		}
	}

	/**
	 * Amount fields are float and counts, weeks and status are int. All of them default to 0 when
	 * unset, so a status or week of 0 cannot be told apart from one never set.
	 */
	public static class Coupon {

		float amount;
		int availableQuantity;
		int batchNo;

		/**
		 * beginTime, endTime, startDate, expiredDate and sendTime are strings, stored as given
		 * without parsing.
		 */
		String beginTime;
		int brandId;
		String cardNo;
		float cost;
		int couponCategoryId;
		String couponId;
		float couponIntegral;
		String endTime;
		int endWeek;
		String expiredDate;
		/**
		 * The field is named isAloneUse, but its getter is isAloneUse() and its setter is
		 * setAloneUse. Under bean naming the property is therefore aloneUse, not isAloneUse.
		 */
		boolean isAloneUse;
		long id;
		float maxAmount;

		int membershipId;
		int merchantId;

		String mobile;
		String name;
		int sendQuantity;

		String sendTime;
		String startDate;
		int startWeek;
		int status;

		public float getAmount() {
			return amount;
		}

		public int getAvailableQuantity() {
			return availableQuantity;
		}

		public int getBatchNo() {
			return batchNo;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public int getBrandId() {
			return brandId;
		}

		public String getCardNo() {
			return cardNo;
		}

		public float getCost() {
			return cost;
		}

		public int getCouponCategoryId() {
			return couponCategoryId;
		}

		public String getCouponId() {
			return couponId;
		}

		public float getCouponIntegral() {
			return couponIntegral;
		}

		public String getEndTime() {
			return endTime;
		}

		public int getEndWeek() {
			return endWeek;
		}

		public String getExpiredDate() {
			return expiredDate;
		}

		public long getId() {
			return id;
		}

		public float getMaxAmount() {
			return maxAmount;
		}

		public int getMembershipId() {
			return membershipId;
		}

		public int getMerchantId() {
			return merchantId;
		}

		public String getMobile() {
			return mobile;
		}

		public String getName() {
			return name;
		}

		public int getSendQuantity() {
			return sendQuantity;
		}

		public String getSendTime() {
			return sendTime;
		}

		public String getStartDate() {
			return startDate;
		}

		public int getStartWeek() {
			return startWeek;
		}

		public int getStatus() {
			return status;
		}

		public boolean isAloneUse() {
			return isAloneUse;
		}

		public void setAloneUse(boolean isAloneUse) {
			this.isAloneUse = isAloneUse;
		}

		public void setAmount(float amount) {
			this.amount = amount;
		}

		public void setAvailableQuantity(int availableQuantity) {
			this.availableQuantity = availableQuantity;
		}

		public void setBatchNo(int batchNo) {
			this.batchNo = batchNo;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		public void setBrandId(int brandId) {
			this.brandId = brandId;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public void setCost(float cost) {
			this.cost = cost;
		}

		public void setCouponCategoryId(int couponCategoryId) {
			this.couponCategoryId = couponCategoryId;
		}

		public void setCouponId(String couponId) {
			this.couponId = couponId;
		}

		public void setCouponIntegral(float couponIntegral) {
			this.couponIntegral = couponIntegral;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public void setEndWeek(int endWeek) {
			this.endWeek = endWeek;
		}

		public void setExpiredDate(String expiredDate) {
			this.expiredDate = expiredDate;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setMaxAmount(float maxAmount) {
			this.maxAmount = maxAmount;
		}

		public void setMembershipId(int membershipId) {
			this.membershipId = membershipId;
		}

		public void setMerchantId(int merchantId) {
			this.merchantId = merchantId;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSendQuantity(int sendQuantity) {
			this.sendQuantity = sendQuantity;
		}

		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public void setStartWeek(int startWeek) {
			this.startWeek = startWeek;
		}

		public void setStatus(int status) {
			this.status = status;
		}

	}
}
