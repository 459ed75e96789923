/*
 * Mutable bean for one numbered record of an action, holding its id, record number, record time as
 * text and a position; it has no logic beyond getters and setters.
 */
package com.example.aerospace.step.entry;

public class ActionDetail {
    private String action_id;
    private int record_no;
    private String record_time;
    /**
     * Boxed Double, so lon and lat stay null until set, unlike record_no, which starts at 0.
     */
    private Double lon;//经度
    private Double lat;//纬度

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public int getRecord_no() {
        return record_no;
    }

    public void setRecord_no(int record_no) {
        this.record_no = record_no;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }
}
