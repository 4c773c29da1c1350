/*
 * Common reply fields that Gson fills; response models extend it.
 */
package com.melbetor.milkorder.model;

public class BaseModel {
    public String code;
    public String desc;
    public String msg;

    
    public BaseModel(){
    	
    }
}
