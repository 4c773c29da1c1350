/*
 * Serializable record for one order awaiting delivery, as parsed from the server's JSON. It
 * carries customer and address, delivery schedule, payment and status, plus a list of Goods lines.
 * Every field is a String, so values such as admintime or delivery_day arrive as text and callers
 * must convert them.
 */
package com.melbetor.milkorder.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 代理人待配订单
 *
 */
public class MyPendingOrderBean implements Serializable {

    /**
     * c_id : 1602
     * desc :
     * method_id : 1
     * order_type : 2
     * start_time :
     */

    public String c_id;
    public String c_name;
    public String order_type;
    public String mobile;
    public String address;
    public String desc;
    public String method_id;
    /**
     * One entry per product in the order; Gson leaves this null if the JSON lacks the key.
     */
    public List<Goods> goods;

    /**
     * id : 633
     * method_title : 回程送奶
     * order_sn : GR1703081524065299381
     * delivery_day : 1,2,5
     * admintime : 1488958446
     * pause_status : 2
     * finish_time : 2017-05-01
     */

    public String id;
    public String start_time;
    public String title;
    public String method_title;
    public String order_sn;
    public String delivery_day;
    public String admintime;
    public String pause_status;
    public String finish_time;

    public String judge;

    public String orderstime;

    public String shopper_id;

    public String shoppertime;

    /**
     * Single-product fields that sit beside the goods list, at the top level of the order.
     */
    public String g_num;

    public String g_id;

    public String g_title;
    public String g_price;
    public String g_images;

    public String sort;

    public String order_pay;

    public String manage_id;
    public String order_money;

    public String status;

    public String username;


    public class Goods {
        /**
         * g_id : 36
         * g_title : 3斤酸牛奶礼盒
         * g_price : 69.00
         * g_num : 1
         * o_id : 5175
         * id : 11012
         */

        public String g_id;
        public String g_title;
        public String g_price;
        public String g_num;
        public String o_id;
        public String id;
        public String g_images;
    }
}
