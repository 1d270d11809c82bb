/*
 * Holds desks, users and payments in TreeMaps keyed by id, with lookups that also scan desk codes
 * and methods that copy map values into lists. resetDeskStates writes fixed values into the detail
 * of every desk that has one. getSortedDesks returns a sorted copy and leaves the map in key
 * order. toPinyinInitial maps a character to an upper-case letter through its GB2312 byte pair and
 * the bounds below.
 */
package app.dish2;

import com.jaltavio.emenulib.vo.CustomRecord;
import com.jaltavio.emenulib.vo.DepartmentInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.google.gson.internal.e_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public final class MenuCache {

	public static final char[] LETTERS = new char[] { 'A', 'B', 'C', 'D',
			'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
			'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	/**
	 * Integer.decode reads each 0x-prefixed string as a hexadecimal int; entry 26 is the closing
	 * bound.
	 */
	public static final int[] PINYIN_BOUNDARIES = new int[] { Integer
			.decode("0xb0a1"), Integer.decode("0xb0c5"), Integer
			.decode("0xb2c1"), Integer.decode("0xb4ee"), Integer
			.decode("0xb6ea"), Integer.decode("0xb7a2"), Integer
			.decode("0xb8c1"), Integer.decode("0xb9fe"), Integer
			.decode("0xb9fe"), Integer.decode("0xbbf7"), Integer
			.decode("0xbfa6"), Integer.decode("0xc0ac"), Integer
			.decode("0xc2e8"), Integer.decode("0xc4c3"), Integer
			.decode("0xc5b6"), Integer.decode("0xc5be"), Integer
			.decode("0xc6da"), Integer.decode("0xc8bb"), Integer
			.decode("0xc8f6"), Integer.decode("0xcbfa"), Integer
			.decode("0xcbfa"), Integer.decode("0xcbfa"), Integer
			.decode("0xcdda"), Integer.decode("0xcef4"), Integer
			.decode("0xd1b9"), Integer.decode("0xd4d1"), Integer
			.decode("0xd7f9") };

	public TreeMap users = null;

	public TreeMap desks = null;

	public TreeMap items = null;

	public TreeMap payments = null;

	public final HashMap cache;

	public ArrayList history = null;

	// 按GB2312编码区间取字符的拼音首字母
	public static char toPinyinInitial(char s) {

		if (s >= 'a' && s <= 'z') {
			return (char) (s - 'a' + 'A');
		}

		if (s >= 'A' && s <= 'Z') {
			return s;
		}

		String sTemp = "" + s;
		int sVal = 0;
		try {
			byte[] bs = sTemp.getBytes("GB2312");
			if (bs.length < 2) {
				sVal = 0;
			} else {
				// Reads both bytes as unsigned and joins them big-endian; a one-byte result (0) or
				// an encoding failure (42) falls below the first bound, so the input is returned.
				sVal = ((bs[0] & 0xFF) << 8) + (bs[1] & 0xFF);
			}
		} catch (Exception e) {
			sVal = (char) 42;
		}

		if (sVal < PINYIN_BOUNDARIES[0]) {
			return s;
		}

		// Returns the letter at the first i at or below the value whose next distinct bound lies
		// above it, with the closing bound inclusive; a repeated bound hands the earlier letter
		// the whole range.
		for (int i = 0; i < 26; i++) {
			if (sVal >= PINYIN_BOUNDARIES[i]) {
				int j = i + 1;
				while (j < 26 && PINYIN_BOUNDARIES[j] == PINYIN_BOUNDARIES[i])
					j++;
				if (j == 26 ? sVal <= PINYIN_BOUNDARIES[j]
						: sVal < PINYIN_BOUNDARIES[j]) {
					return i < 26 ? LETTERS[i] : s;
				}
			}
		}
		return s;
	}

	public MenuCache() {

		this.users = new TreeMap();
		this.desks = new TreeMap();
		this.items = new TreeMap();
		this.payments = new TreeMap();
		this.history = new ArrayList();
		this.cache = new HashMap();

	}

	/**
	 * Sets state 1 and clears consume id, name, seat id, bill number and menu id on each desk that
	 * has a detail; desks without a detail are left untouched.
	 */
	public final void resetDeskStates() {

		for (Iterator iterator = this.desks.values().iterator(); iterator
				.hasNext();) {
			DeskInfo desk = (DeskInfo) iterator.next();
			if (desk.detail != null) {
				desk.detail.setmDeskState("1");
				desk.detail.setmConsumeId("");
				desk.detail.setmResName("");
				desk.detail.setmSeatID("");
				desk.detail.setmBillNum(0);
				desk.detail.setMenuId("");
			}
		}
	}

	/**
	 * Matches the desk's code field, not the map key; returns the first match in key order, or
	 * null.
	 */
	public final DeskInfo findDeskByName(String name) {

		for (DeskInfo desk : (Collection<DeskInfo>) desks.values()) {
			if (desk.code.equals(name)) {
				return desk;
			}
		}
		return null;
	}

	/**
	 * Tries the map key first and falls back to matching code, so a key hit wins over a code match
	 * on another desk.
	 */
	public final DeskInfo findDesk(String key) {

		if (desks.containsKey(key)) {
			return (DeskInfo) desks.get(key);
		}
		for (DeskInfo desk : (Collection<DeskInfo>) desks.values()) {
			if (desk.code.equals(key)) {
				return desk;
			}
		}
		return null;
	}

	public final DeskInfo getDesk(String key) {

		if (desks.containsKey(key)) {
			return (DeskInfo) desks.get(key);
		}
		return null;
	}

	/**
	 * Sorts a new list copy, so the desks map keeps its key order.
	 */
	public final ArrayList getSortedDesks() {

		ArrayList desklist = new ArrayList();// 临时保存房台信息
		desklist.addAll(desks.values());
		Collections.sort(desklist, new e_2(3));
		return desklist;
	}

	/**
	 * Copies the users in key order; a value that is not a DepartmentInfo makes the cast throw
	 * ClassCastException.
	 */
	public final ArrayList getUsers() {

		ArrayList userList = new ArrayList();
		for (Iterator iterator = this.users.values().iterator(); iterator
				.hasNext();) {
			DepartmentInfo user = (DepartmentInfo) iterator.next();
			userList.add(user);
		}
		return userList;
	}

	/**
	 * Same copy for payments, where each value must be a CustomRecord.
	 */
	public final ArrayList getPayments() {

		ArrayList paymentList = new ArrayList();
		for (Iterator iterator = this.payments.values().iterator(); iterator
				.hasNext();) {
			CustomRecord payment = (CustomRecord) iterator.next();
			paymentList.add(payment);
		}
		return paymentList;
	}
}
