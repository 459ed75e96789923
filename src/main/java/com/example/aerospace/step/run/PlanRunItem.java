/*
 * Serializable mutable bean describing an action and one user's part in it: name, description,
 * url, status, start and end times, type, month, user name, steps and count, plus creator and
 * modifier ids and timestamps. It holds no logic; each getter returns what its setter last stored,
 * and unset fields keep Java defaults, 0 for numbers and null for Strings. No serialVersionUID is
 * declared, so the default computed one applies.
 */
package com.example.aerospace.step.run;

import java.io.Serializable;

public class PlanRunItem implements Serializable {
    private int id;
    private String action_name;
    private String action_desc;
    private String action_url;
    private int action_status;
    /**
     * Start and end times are raw long values; nothing here converts them or checks that start
     * precedes end.
     */
    private long action_starttime;
    private long action_endtime;
    private String userName;
    private int userSteps;
    private int record_status;
    private int creater_userid;
    /**
     * create_date and modifie_date are separate fields from createDate and updateDate further
     * down, each with its own accessors, and nothing keeps them in sync.
     */
    private long create_date;
    private int modifier_userid;
    private long modifie_date;

    private int action_type;
    /**
     * month is kept as free text with no format enforced here.
     */
    private String month;
    private int userCount;

    private long createDate;
    private long updateDate;

    /**
     * Accessors for the camel-case date fields come first; the underscore-named fields get their
     * setters and getters in two blocks below.
     */
    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public int getUserSteps() {
        return userSteps;
    }

    public void setUserSteps(int userSteps) {
        this.userSteps = userSteps;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Setters, listed alphabetically by field, each store the argument unchanged.
     */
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
    public void setCreate_date(long create_date){
        this.create_date=create_date;
    }
    public void setCreater_userid(int creater_userid){
        this.creater_userid=creater_userid;
    }
    public void setId(int id){
        this.id=id;
    }
    public void setModifie_date(long modifie_date){
        this.modifie_date=modifie_date;
    }
    public void setModifier_userid(int modifier_userid){
        this.modifier_userid=modifier_userid;
    }
    public void setRecord_status(int record_status){
        this.record_status=record_status;
    }
    public void setUserCount(int userCount){
        this.userCount=userCount;
    }
    public void setUserName(String userName){
        this.userName=userName;
    }
    /**
     * Getters in the same alphabetical order as the setters above.
     */
    public String getAction_desc(){
        return action_desc;
    }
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
    public long getCreate_date(){
        return create_date;
    }
    public int getCreater_userid(){
        return creater_userid;
    }
    public int getId(){
        return id;
    }
    public long getModifie_date(){
        return modifie_date;
    }
    public int getModifier_userid(){
        return modifier_userid;
    }
    public int getRecord_status(){
        return record_status;
    }
    public int getUserCount(){
        return userCount;
    }
    public String getUserName(){
        return userName;
    }

}
