/*
 * Public-field message record; getDate turns its long timestamp into display text.
 */
package com.example.aerospace.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageHistoryItem implements Serializable {
    public int id;
    public long create_date;
    public String user_name; //发送人
    public String msg_content; //消息内容
    public String show_date; //显示日期

    /**
     * Reads create_date as milliseconds since 1970 and formats it as yyyy-MM-dd HH:mm in the
     * default time zone, for example 0 gives 1970-01-01 00:00 under UTC.
     */
    public String getDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format;
        format = simpleDateFormat.format(new Date(create_date));
        return format;
    }
}
