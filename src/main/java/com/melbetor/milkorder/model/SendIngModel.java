/*
 * In-delivery reply: list is one object grouping SendIngBean entries under today, tomorrow and
 * aftertomorrow.
 */
package com.melbetor.milkorder.model;

import com.melbetor.milkorder.bean.SendIngBean;

import java.util.List;

public class SendIngModel extends BaseModel {

    public SendIngData list;

    public static class SendIngData {
        public List<SendIngBean> today;
        public List<SendIngBean> tomorrow;
        public List<SendIngBean> aftertomorrow;

    }

}
