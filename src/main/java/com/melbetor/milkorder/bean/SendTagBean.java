/*
 * Carries an int tag, an order id and order number, and the related pending order.
 */
package com.melbetor.milkorder.bean;

public class SendTagBean {
	public int tag;
	public String id;
	public String order_sn;
	public MyPendingOrderBean currentInfo;
}
