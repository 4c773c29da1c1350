/*
 * Response holder for a captcha request: code, desc and captcha data.
 */
package com.melbetor.milkorder.bean;

public class AuthcodeBean
{
    public String code;

    public String desc;

    public Data data;

    public class Data
    {
        public String captcha;
        public String id;
    }
}
