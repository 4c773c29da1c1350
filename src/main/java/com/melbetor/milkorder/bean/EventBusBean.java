/*
 * Wraps one string, passed to the constructor and kept in field is.
 */
package com.melbetor.milkorder.bean;

public class EventBusBean {
	public EventBusBean(String is) {
		super();
		this.is = is;
	}

	public String is;
}
