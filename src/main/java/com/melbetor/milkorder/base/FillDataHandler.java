package com.melbetor.milkorder.base;

/**
 * handle the data. can be implemented by the view to which the data filled
 * 
 */
public interface FillDataHandler {

	public void fillData(Object data);
}
