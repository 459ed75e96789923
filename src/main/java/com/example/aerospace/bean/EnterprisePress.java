package com.example.aerospace.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 消息页头部的企业消息，每种msgType保存一条
 */
@Table(name = "EnterprisePress")
public class EnterprisePress {

    @Column(name = "msgType", isId = true, autoGen = false)
    public int msgType;//1:企业新闻 2:通知公告 3:应用消息

    @Column(name = "id")
    public int id;

    @Column(name = "logo")
    public String logo;

    @Column(name = "name")
    public String name;

    @Column(name = "exercise_title")
    public String exercise_title;

    @Column(name = "createTime")
    public String createTime;

    @Column(name = "lastMsgID")
    public int lastMsgID;

    /**
     * The database layer creates instances through this no-argument constructor when it reads
     * rows.
     */
    public EnterprisePress() {
    }

    /**
     * Leaves id and lastMsgID at 0 and createTime at null.
     */
    public EnterprisePress(int msgType, String logo, String name, String exercise_title) {
        this.msgType = msgType;
        this.logo = logo;
        this.name = name;
        this.exercise_title = exercise_title;
    }
}
