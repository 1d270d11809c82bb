/*
 * Gson fills the package-private fields from the reply by key name, so the field names must match
 * the JSON keys; the getters only read them.
 */
package com.jaltavio.rest.yazuo;

/**
 * Reply of the Yazuo CRM oauth login: the brand, merchant and access token that the later calls
 * carry. A brand id of 0 means the login failed and message tells why.
 */
public class Return {
	/**
	 * Stays 0 when the reply has no brand_id, which then reads as a failed login.
	 */
	int brand_id;
	String access_token;
	String merchant_no;
	String merchant_id;
	String message;

	public int getBrand_id() {
		return brand_id;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getMerchant_no() {
		return merchant_no;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getMessage() {
		return message;
	}
}
