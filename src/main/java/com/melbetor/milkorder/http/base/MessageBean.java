/*
 * Result handed to IHttpCall: request tag, state constant and parsed payload.
 */
package com.melbetor.milkorder.http.base;

public class MessageBean {
    public int tag;

    public Object arg;
    public String state;
    public Object obj;
}
