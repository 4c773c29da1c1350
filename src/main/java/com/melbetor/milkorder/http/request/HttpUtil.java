/*
 * Sends a POST to any endpoint and turns the reply into a MessageBean for the shared icall
 * callback. The caller's tag both tags the Volley request and selects, in the switch, which model
 * class Gson builds from the whole JSON body. Success means a top-level code of 0 or 1001. Any
 * other code, a parse exception or a Volley error, including the no-network path in BaseRequest,
 * yields MSG_ERROR with a BaseModel whose msg can be shown to the user.
 */
package com.melbetor.milkorder.http.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbetor.milkorder.bean.AuthcodeBean;
import com.melbetor.milkorder.bean.UserInfo;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.http.base.BaseRequest;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.model.BaseModel;
import com.melbetor.milkorder.model.MessageModel;
import com.melbetor.milkorder.model.PendingModel;
import com.melbetor.milkorder.model.SendIngModel;
import com.melbetor.milkorder.model.StatisticsModel;
import com.melbetor.milkorder.model.UpDateModel;
import com.melbetor.milkorder.model.WalletModel;
import com.melbetor.milkorder.model.WithdrawModel;
import com.melbetor.milkorder.utils.JsonUtils;
import com.melbetor.milkorder.utils.LogUtil;
import com.google.gson.Gson;

import java.util.Map;

public class HttpUtil extends BaseRequest {

    /**
     * The MessageBean is created per call and captured by both listeners, so each request reports
     * through its own instance carrying its tag.
     */
    public static void request(String mURL, final Map<String, String> paramsMap, final int tag) {
        final MessageBean msgInfo = new MessageBean();
        msgInfo.tag = tag;
        executeString(mURL, paramsMap, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the raw reply body with the tag at error level before anything is parsed.
                LogUtil.e("httpResponse--配送端--" + tag + "+" + tag, response);
                int code = JsonUtils.getJsonInt(response, "code");
                // Both 0 and 1001 count as success; for example, code 1001 with tag MY_OPEN sets
                // state MSG_SUCCESS and obj to the Integer 1001.
                if (code == 0 || code == 1001) {
                    msgInfo.state = CommonConfig.MSG_SUCCESS;
                    try {
                        Gson gson = new Gson();
                        // Tags with an empty case or no case keep obj null, so callers of those
                        // tags see only the state.
                        switch (tag) {
                            case RequestTag.TAG_LOGIN: {
                                // 登陆
                                msgInfo.obj = gson.fromJson(response, UserInfo.class);
                                break;
                            }
                            case RequestTag.TAG_LOGOUT: {
                                // 退出登录
                                break;
                            }
                            case RequestTag.TAG_ACHIVE_CAPTCHA: {
                                // 获取验证码
                                msgInfo.obj = gson.fromJson(response, AuthcodeBean.class);
                                break;
                            }
                            case RequestTag.MY_DENDING_ORDER_LIST:
                            // Both tags share one reply shape, parsed into PendingModel.
                            case RequestTag.MY_HOSTORT: {
                                // 待派送订单
                                msgInfo.obj = gson.fromJson(response, PendingModel.class);
                                break;
                            }

                            case RequestTag.MY_MARKET_LIST: {
                                // 商品列表
                                break;
                            }
                            case RequestTag.MY_DELIVERY_LIST: {
                                // 配送列表
                                break;
                            }
                            case RequestTag.DELIVERY_HISTORY_LIST: {
                                break;
                            }
                            case RequestTag.MY_STATISTICS_LIST: {
                                // 个人统计
                                msgInfo.obj = gson.fromJson(response, StatisticsModel.class);
                                break;
                            }
                            case RequestTag.MY_WITHDRAW: {
                                // 申请提现
                                msgInfo.obj = gson.fromJson(response, WithdrawModel.class);
                                break;
                            }
                            case RequestTag.MY_Wallet: {
                                // 我的钱包
                                msgInfo.obj = gson.fromJson(response, WalletModel.class);
                                break;
                            }
                            case RequestTag.MY_MESSAGE: {
                                // 消息通知
                                msgInfo.obj = gson.fromJson(response, MessageModel.class);
                                break;
                            }
                            case RequestTag.MY_CODE: {
                                // 二维码
                                String data = JsonUtils.getJsonStr(response, "data");
                                msgInfo.obj = JsonUtils.getJsonStr(data, "imagepath");
                                break;
                            }
                            case RequestTag.MY_OPEN: {
                                // The numeric code itself is the payload, letting the caller tell
                                // 0 from 1001.
                                msgInfo.obj = code;
                                break;
                            }
                            case RequestTag.MY_SENDING: {
                                // 派送中订单
                                msgInfo.obj = gson.fromJson(response, SendIngModel.class);
                                break;
                            }
                            case RequestTag.MY_START: {
                                msgInfo.obj = code;
                                break;
                            }

                            case RequestTag.MY_UPDATE: {
                                // 检查更新
                                msgInfo.obj = gson.fromJson(response, UpDateModel.class);
                                break;
                            }
                            default:
                                break;
                        }
                        // Reached only when parsing succeeded; a Gson failure jumps to the catch,
                        // which downgrades the reply to MSG_ERROR.
                        icall.response(msgInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        msgInfo.state = CommonConfig.MSG_ERROR;
                        msgInfo.obj = failure();
                        icall.response(msgInfo);
                    }
                } else {
                    msgInfo.state = CommonConfig.MSG_ERROR;
                    Gson gson = new Gson();
                    // A code of -1 gets the fixed failure model; any other code has its body
                    // parsed as BaseModel, so the server's own code, desc and msg reach the
                    // caller.
                    msgInfo.obj = code == -1 ? failure() : gson.fromJson(response, BaseModel.class);
                    icall.response(msgInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("error", error.getMessage());
                // Volley errors and the no-network path both end here, reporting MSG_ERROR with
                // the failure model instead of a null obj.
                msgInfo.state = CommonConfig.MSG_ERROR;
                msgInfo.obj = failure();
                icall.response(msgInfo);
            }
        });
    }

    /** The message of an answer that did not come or could not be read: failure branches show its msg. */
    private static BaseModel failure() {
        // A new instance on each call, so a caller can change it without affecting other replies.
        BaseModel model = new BaseModel();
        model.msg = "网络不给力!";
        return model;
    }
}
