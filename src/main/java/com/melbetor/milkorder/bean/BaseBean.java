/*
 * Minimal response holder with a numeric code and a message.
 */
package com.melbetor.milkorder.bean;

public class BaseBean
{
    public int code;
    public String  msg;

/**
     * code : 0
     * msg : 0
     */
}
