/*
 * Gson fills code, data and message. Each getter reaches into data and returns null when data is
 * absent, so callers must check every result.
 */
package com.jaltavio.rest.yazuo;

import java.util.ArrayList;

/**
 * Reply of the Yazuo member "whole info" query by phone: the member, the card and the coupons,
 * under the code/data/message wrapper the other Yazuo replies use. Code 0 means found.
 */
public class WholeInfo {
	int code;
	Data data;
	String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Membership getMembership() {
		return data != null ? data.membership : null;
	}

	public MembershipCard.Card getCard() {
		return data != null ? data.card : null;
	}

	/**
	 * Unlike TransWater.getList, this returns null rather than an empty list when the coupons are
	 * missing.
	 */
	public ArrayList<MembershipCoupon.Coupon> getCoupon() {
		return data != null ? data.coupon : null;
	}

	public static class Data {
		public Membership membership;
		public MembershipCard.Card card;
		public ArrayList<MembershipCoupon.Coupon> coupon;
	}

	/**
	 * Only these three member fields are read from the reply; Gson ignores the other keys.
	 */
	public static class Membership {
		String name;
		String birthday;
		String membershipLevelName;

		public String getName() {
			return name;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getMembershipLevelName() {
			return membershipLevelName;
		}
	}
}
