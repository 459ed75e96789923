/*
 * Public-field record of one exchange entry: user, welfare item, count, score and audit data. Its
 * dates are Strings.
 */
package com.example.aerospace.bean;

public class MemberExchangeHistory {
    public String user_name; //用户名称
    public int id;
    public int user_id;
    public int creater_userid;
    public int welfare_count;
    public String create_date;
    public String modifie_date;
    public int welfare_id;//积分商城福利的id
    public int record_status;
    public String modifier_userid;
    public int welfare_score;
    public String welfare_name;//积分商品名称
}
