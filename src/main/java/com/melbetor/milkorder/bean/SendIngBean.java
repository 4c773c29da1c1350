package com.melbetor.milkorder.bean;

public class SendIngBean {

    /**
     * id : 782
     * title : 2斤常温欧纯礼盒×1
     * finish_time : 2017-08-28
     * start_time :
     * c_id : 1614
     * method_id : 1
     * g_id : 40
     * g_title : 2斤常温欧纯礼盒
     * status : 0
     * g_price : 69.00
     * nums : 1
     * shopper_id : 140
     * gnum : 1
     */

    public String id;
    public String title;
    public String finish_time;
    public String start_time;
    public String c_id;
    public String method_id;
    public String g_id;
    public String g_title;
    public String status;
    public String g_price;
    public String nums;
    public String shopper_id;
    public String gnum;
    public String tag;
}
