/*
 * Gson maps the reply onto code, data and message, with the rows nested under data.list. getList()
 * hides that nesting and the case where data is missing.
 */
package com.jaltavio.rest.yazuo;

import java.util.ArrayList;

/**
 * Reply of the Yazuo transaction query: the member's transactions (consumption and top-ups) under
 * the code/data/message wrapper. Trans rows are also built from K3Cloud bill rows for the journal
 * list (MembershipListCallback).
 */
public class TransWater {
	int code;
	Data data;
	String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Never null: a reply without rows gives an empty list.
	 */
	public ArrayList<Trans> getList() {
		// The empty list is new on each call and not stored, so adding to it does not change the
		// reply.
		if (data == null || data.list == null)
			return new ArrayList<Trans>();
		return data.list;
	}

	public static class Data {
		public ArrayList<Trans> list;
	}

	public static class Trans {
		long transWaterId;
		String cardNo;
		double transAmount;
		String merchantName;
		String transDate;
		int personNum;
		String transCode;
		/**
		 * A float, unlike transAmount's double, so it keeps fewer significant digits.
		 */
		float amount;
		String transMerchantName;

		/**
		 * Rows built here leave transCode and transMerchantName null and amount 0; only rows
		 * parsed by Gson can carry them.
		 */
		public Trans(long transWaterId, String cardNo, double transAmount, String merchantName, String transDate, int personNum) {
			this.transWaterId = transWaterId;
			this.cardNo = cardNo;
			this.transAmount = transAmount;
			this.merchantName = merchantName;
			this.transDate = transDate;
			this.personNum = personNum;
		}

		public long getTransWaterId() {
			return transWaterId;
		}

		public String getCardNo() {
			return cardNo;
		}

		public double getTransAmount() {
			return transAmount;
		}

		public String getMerchantName() {
			return merchantName;
		}

		public String getTransDate() {
			return transDate;
		}

		public int getPersonNum() {
			return personNum;
		}

		public String getTransCode() {
			return transCode;
		}

		public float getAmount() {
			return amount;
		}

		public String getTransMerchantName() {
			return transMerchantName;
		}
	}
}
