/*
 * One wallet entry for an agent: linked order, signed amount, type and creation time, all kept as
 * strings.
 */
package com.melbetor.milkorder.bean;

public class MyWalletBean {


    /**
     * id : 7
     * order_id : GR1703081524065299433
     * money : -8.00
     * type : 2
     * shopper_id : 140
     * create_time : 1438755011
     */

    public String id;
    public String order_id;
    public String money;
    public String type;
    public String shopper_id;
    public String create_time;

}
