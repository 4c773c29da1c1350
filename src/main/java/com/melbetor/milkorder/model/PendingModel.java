/*
 * Order list reply shared by the pending and history tags; marked Serializable.
 */
package com.melbetor.milkorder.model;

import com.melbetor.milkorder.bean.MyPendingOrderBean;

import java.io.Serializable;
import java.util.List;

public class PendingModel extends BaseModel implements Serializable{

	public List<MyPendingOrderBean> list;

}
