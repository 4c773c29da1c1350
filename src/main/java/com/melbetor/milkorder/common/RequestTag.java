/*
 * Integer tags that label each request, so a shared response callback can tell which call a
 * MessageBean answers.
 */
package com.melbetor.milkorder.common;

/**
 * 请求标识
 */
public class RequestTag {
    /** 登陆 */
    public static final int TAG_LOGIN = 101;
    /**
     * Values run from 101 to 118 and must stay distinct, because the fragments' response() methods
     * switch on them.
     */
    public static final int TAG_LOGOUT = 102;
    public static final int TAG_ACHIVE_CAPTCHA = 103;
    public static final int MY_DENDING_ORDER_LIST = 104; // 我的待配订单
    public static final int MY_MARKET_LIST = 105; // 商品列表
    public static final int MY_DELIVERY_LIST = 106;
    public static final int DELIVERY_HISTORY_LIST = 107;
    public static final int MY_STATISTICS_LIST = 108; // 我的统计
    public static final int MY_WITHDRAW = 109; // 提现
    public static final int MY_Wallet = 110; // 我的钱包
    public static final int MY_SURE = 111; // 配送
    public static final int MY_HOSTORT = 112;
    public static final int MY_MESSAGE = 113; // 消息
    public static final int MY_CODE = 114; // 二维码
    public static final int MY_OPEN = 115; // 消息已读
    public static final int MY_SENDING = 116; // 配送详情
    public static final int MY_START = 117; // 暂停出奶
    public static final int MY_UPDATE = 118; // 自动更新
}
