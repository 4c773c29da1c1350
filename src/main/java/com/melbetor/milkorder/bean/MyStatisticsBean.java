/*
 * Monthly income statistics for an agent: the month, the total page count and this month's income.
 * It also holds one Data row per delivered order, with that order's money and delivery day.
 */
package com.melbetor.milkorder.bean;

import java.util.List;

public class MyStatisticsBean {

    /**
     * listdata : [{"order_sn":"GR1703081524065299380","money":"2.00","delivery_day":1488979200,"method_id":"1"},{"order_sn":"GR1702151542025189329","money":"1.00","delivery_day":1488979200,"method_id":"1"}]
     * month : 8
     * thisMonthIncome : 3.00
     */

    public String month;
    public String totalPage;

    public String thisMonthIncome;
    public List<Data> listdata;

    public class Data {
        /**
         * order_sn : GR1703081524065299380
         * money : 2.00
         * delivery_day : 1488979200
         * method_id : 1
         */

        public String order_sn;
        public String money;
        public String delivery_day;
        public String method_id;
    }

}
