/*
 * Wraps one string, passed to the constructor and kept in field is.
 */
package com.melbetor.milkorder.bean;

public class RefrshBean {

	public RefrshBean(String is) {
		super();
		this.is = is;
	}

	public String is;
}
