package com.melbetor.milkorder.http.base;

public interface IHttpCall {
    /**
     * @param msgInfo 网络返回的结果
     */
    void response(MessageBean msgInfo);
}
