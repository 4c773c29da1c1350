/*
 * Notification list reply: adds a list of message items, each with content, ids, type and
 * timestamps as strings.
 */
package com.melbetor.milkorder.model;

import java.util.List;

public class MessageModel extends BaseModel {

    public List<MessageItem> list;

    public class MessageItem{
        public String content;
        public String create_time;
        public String id;
        public String manage_id;
        public String manage_type;
        public String update_time;
    }

}
