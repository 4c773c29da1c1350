/*
 * Wraps one string, passed to the constructor and kept in field is.
 */
package com.melbetor.milkorder.bean;

public class EventBusRed {

	public EventBusRed(String is) {
		super();
		this.is = is;
	}

	public String is;
}
