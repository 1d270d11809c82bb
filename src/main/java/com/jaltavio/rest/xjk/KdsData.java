/*
 * Gson fills these fields from the JSON reply, so they have no setters. action starts empty, so it
 * is not null when the reply leaves it out.
 */
package com.jaltavio.rest.xjk;

import java.util.ArrayList;

/**
 * Reply of the KDS: the action it answers and, for "cook", the kitchen orders (one Dish a line).
 */
public class KdsData {
	private String action = "";
	private String status;
	private String info;
	private ArrayList<Dish> foods;

	public String getAction() {
		return action;
	}

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	/**
	 * Never null: a reply without foods gives an empty list.
	 */
	public ArrayList<Dish> getFoods() {
		// The list created here is stored, so later calls return the same list.
		if (foods == null)
			foods = new ArrayList<Dish>();
		return foods;
	}
}
