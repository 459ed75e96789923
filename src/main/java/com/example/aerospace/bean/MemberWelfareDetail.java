/*
 * Public-field, Serializable record of one welfare item, with texts, image references, counts,
 * prices and schedule strings.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

//福利详情
public class MemberWelfareDetail implements Serializable {
    public String create_date;
    public int record_status;
    public int id;

    public String welfare_desc;
    public String welfare_title;//福利标题
    public String welfare_starttime;
    public int display_index;
    public int welfare_type;
    public int welfare_count;
    public String welfare_endtime;

    public int welfare_pcount;

    public String welfare_brand;//品牌
    public String welfare_color;//福利颜色
    public String welfare_bigimg;//福利大图
    public int welfare_score;

    public int welfare_price;
    public int welfare_discount;
    public int welfare_realprice;

    /**
     * Typed Object while creater_userid is int, so readers must check its runtime type before
     * using it as a number.
     */
    public Object modifier_userid;

    public int creater_userid;
    public String welfare_size;//福利规格
    public String welfare_smallimg;//福利小图

    public String welfare_name;//福利名称
}
