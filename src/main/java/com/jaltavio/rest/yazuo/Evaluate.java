/*
 * Holds a result code, a message and a list of Eval entries, each carrying marks, text content and
 * an optional list of EvaluateParameter details. Entries are read through getData, which never
 * returns null.
 */
package com.jaltavio.rest.yazuo;

import java.util.ArrayList;

public class Evaluate {

	int code;
	ArrayList<Eval> data;

	String message;


	public int getCode() {
		return code;
	}

	/**
	 * Returns a new empty list on every call while data is null, so anything added to that
	 * returned list is not kept. Once data is set, the stored list itself is returned rather than
	 * a copy.
	 */
	public ArrayList<Eval> getData() {

		if (data == null) {
			return  new ArrayList<Eval>();
		}

		return data;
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

	public static class EvaluateParameter {

		String satisfaction;
		int	score;
		String tagChildText;
		String tagName;

		public String getSatisfaction() {
			return satisfaction;
		}

		public int getScore() {
			return score;
		}

		public String getTagChildText() {
			return tagChildText;
		}

		public String getTagName() {
			return tagName;
		}
	}

	public static class Eval {

		public long transWaterId = 0;
		public int fiveMark;
		public String content = "";
		public String mobile;
		public String evaluateDatetime = "";
		public int environmentMark;
		public int serviceMark;
		public int tasteMark;
		public String impress = "";
		public int score;
		public ArrayList<EvaluateParameter> evaluateParameters;
		public int fourMark;
	}
}
