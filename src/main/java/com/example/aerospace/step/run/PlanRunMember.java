/*
 * Mutable bean joining an action's details with one member's card code, two department names,
 * name, phone, photo and step count. It only stores values through setters and returns them
 * through getters. Unlike PlanRunItem it does not implement Serializable, so it cannot be put into
 * an Intent as a Serializable extra.
 */
package com.example.aerospace.step.run;

public class PlanRunMember {
    /**
     * The action fields repeat those in PlanRunItem with the same names and types, but the two
     * classes share no supertype.
     */
    private String action_desc;
    private long action_endtime;
    private String action_name;
    private long action_starttime;
    private int action_status;
    private String action_url;
    /**
     * Member fields are all Strings, null until set; no format is checked for phone or photo.
     */
    private String card_code;
    private String dept_name1;
    private String dept_name2;
    private String user_name;
    private String user_phone;
    private String user_photo;
    /**
     * Only steps has its accessors placed first; the rest follow in alphabetical setter then
     * getter blocks.
     */
    private int steps;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setAction_desc(String action_desc){
        this.action_desc=action_desc;
    }
    public void setAction_endtime(long action_endtime){
        this.action_endtime=action_endtime;
    }
    public void setAction_name(String action_name){
        this.action_name=action_name;
    }
    public void setAction_starttime(long action_starttime){
        this.action_starttime=action_starttime;
    }
    public void setAction_status(int action_status){
        this.action_status=action_status;
    }
    public void setAction_url(String action_url){
        this.action_url=action_url;
    }
    public void setCard_code(String card_code){
        this.card_code=card_code;
    }
    public void setDept_name1(String dept_name1){
        this.dept_name1=dept_name1;
    }
    public void setDept_name2(String dept_name2){
        this.dept_name2=dept_name2;
    }
    public void setUser_name(String user_name){
        this.user_name=user_name;
    }
    public void setUser_phone(String user_phone){
        this.user_phone=user_phone;
    }
    public void setUser_photo(String user_photo){
        this.user_photo=user_photo;
    }
    public String getAction_desc(){
        return action_desc;
    }
    /**
     * Times are returned as raw longs exactly as set.
     */
    public long getAction_endtime(){
        return action_endtime;
    }
    public String getAction_name(){
        return action_name;
    }
    public long getAction_starttime(){
        return action_starttime;
    }
    public int getAction_status(){
        return action_status;
    }
    public String getAction_url(){
        return action_url;
    }
    public String getCard_code(){
        return card_code;
    }
    public String getDept_name1(){
        return dept_name1;
    }
    public String getDept_name2(){
        return dept_name2;
    }
    public String getUser_name(){
        return user_name;
    }
    public String getUser_phone(){
        return user_phone;
    }
    public String getUser_photo(){
        return user_photo;
    }
}
