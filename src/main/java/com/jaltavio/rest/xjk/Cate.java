/*
 * An immutable value object: the three strings are set once by the constructor and only read
 * through the getters.
 */
package com.jaltavio.rest.xjk;

/**
 * One category or department row (code, name, parent) of a "query" reply (f1, f2, f3).
 */
public class Cate {
	private String code;
	private String name;
	private String parent;

	public Cate(String code, String name, String parent) {
		this.code = code;
		this.name = name;
		this.parent = parent;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getParent() {
		return parent;
	}
}
