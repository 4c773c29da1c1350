/*
 * Wraps one string, passed to the constructor and kept in field is.
 */
package com.melbetor.milkorder.bean;

public class RefrshsBean {

	public RefrshsBean(String is) {
		super();
		this.is = is;
	}

	public String is;
}
