/*
 * Personal statistics reply: a single MyStatisticsBean under data.
 */
package com.melbetor.milkorder.model;

import com.melbetor.milkorder.bean.MyStatisticsBean;

public class StatisticsModel extends BaseModel {

    public MyStatisticsBean data;
}
