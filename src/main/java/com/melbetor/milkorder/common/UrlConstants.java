/*
 * Endpoint URLs for the server API. Every URL except QR_BASE_URL is built from one base address.
 */
package com.melbetor.milkorder.common;

//服务器通用接口
public class UrlConstants {

	/**
	 * Read once from the system property milkorder.server, with a default as fallback. Every URL
	 * below is concatenated from it at class load, so changing the property later has no effect.
	 */
	public static final String SERVER = System.getProperty("milkorder.server", "http://203.0.113.10"); //服务器, -Dmilkorder.server
	public static final String BASE_URL = SERVER + "/index.php"; //公共
	public static final String MYAvatar = BASE_URL + "/mapi/shopper/uploadShopperAvatar"; //上传头像
	public static final String LOGIN = BASE_URL + "/mapi/shopper/login"; //单点登录
	/**
	 * Points to the same path as LOGIN.
	 */
	public static final String ACHIEVECAPTCHA = BASE_URL + "/mapi/shopper/login"; //手机验证码
	/**
	 * Query-string endpoints name the module and action through the g, m and a parameters; the
	 * /mapi endpoints name them in the path instead.
	 */
	public static final String MYSTRAT = BASE_URL + "?g=MobileApi&m=Distribution&a=EditDistributionPause";//暂停出奶
	public static final String MYMESSAGE = BASE_URL + "?g=MobileApi&m=Distribution&a=GetMessageBox";//消息
	public static final String MYOPEN = BASE_URL + "?g=MobileApi&m=Distribution&a=SetMessageBoxState";//消息已读
	public static final String MYCODE = BASE_URL + "/mapi/shopper/shopperQRCode";//二维码
	public static final String MYSURE = BASE_URL + "?g=MobileApi&m=Distribution&a=EditDistributionInfo";//确认配送
	public static final String SORT = BASE_URL + "?g=MobileApi&m=Distribution&a=sortOrders";//排序
	public static final String MYHOSTORY = BASE_URL + "?g=MobileApi&m=Distribution&a=GetDistributionLogs";//配送历史
	public static final String MYDELIVERY = BASE_URL + "?g=MobileApi&m=Distribution&a=GetDistributionInfo";//配送列表
	public static final String MYSENDING = BASE_URL + "?g=MobileApi&m=Distribution&a=GetDistributionInfoIng";//配送详情
	public static final String MYPENDINGORDER = BASE_URL + "/mapi/Orders/shopperWaitOrders";//配送订单
	public static final String UPDATE  = BASE_URL + "?g=MobileApi&m=Orders&a=getVersion";//自动更新
	public static final String MYMonth  = BASE_URL + "/mapi/shopper/myStats";// 按月统计
	public static final String MYWALLET = BASE_URL + "/mapi/shopper/wallet";// 钱包
	public static final String MYSENDINGSQ = BASE_URL + "?g=MobileApi&m=Distribution&a=GetOrderList";// 排序
	public static final String MYWITHDRAW = BASE_URL + "/mapi/shopper/withdraw";// 提现
	/**
	 * A separate fixed host, not derived from SERVER, so the system property does not change it.
	 */
	public static final String QR_BASE_URL = "http://203.0.113.11/dingnai/";

}
