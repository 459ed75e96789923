/*
 * Serializable union detail record. It adds three fixed numbered leader slots (id, name, photo and
 * position) and the isEmps flag to fields also found in StarClub.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class StarClubInfo implements Serializable{

    /**
     "union_type": "1",//类型1普通记录
     "union_displayindex": 20,//显示顺序
     "userCounts": 12,//文章数量
     "isEmps": 1//如果为0不能退团
     */


    private static final long serialVersionUID = 123450L;
    public String id;
    public String union_name;
    public String union_type;
    public String union_desc;
    public String union_phone;
    /**
     * union_displayindex and record_status are Strings here but ints in StarClub, so moving values
     * between the two classes requires parsing.
     */
    public String union_displayindex;
    public int userCounts;
    public String creater_userid;
    public String create_date;
    public String modifie_date;
    public String modifier_userid;
    public String record_status;
    public int union_starlevel;
    public String userId1;
    public String user_name1;
    public String user_photo1;
    public String user_position1;
    public String userId2;
    public String user_name2;
    public String user_photo2;
    public String user_position2;
    public String userId3;
    public String user_name3;
    public String user_photo3;
    public String user_position3;
    public int isEmps;
}
