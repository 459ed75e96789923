/*
 * Plain data holder for one notification record: an id, a module name, a numeric module type, a
 * time kept as text and the pushed content, each read and written through its own getter and
 * setter.
 */
package com.example.aerospace.bean;

public class AppNotification {
    private int id;
    private String modular_name;
    /**
     * Set separately from modular_name, so nothing here keeps the number and the name consistent
     * with each other.
     */
    private int modular_type;
    /**
     * Held as a String, so no date parsing or checking happens in this class.
     */
    private String time;
    private String tuisong_content;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public String getModular_name() {
        return modular_name;
    }
    public void setModular_name(String modular_name) {
        this.modular_name = modular_name;
    }

    public int getModular_type() {
        return modular_type;
    }
    public void setModular_type(int modular_type) {
        this.modular_type = modular_type;
    }

    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }

    public String getTuisong_content() {
        return tuisong_content;
    }
    public void setTuisong_content(String tuisong_content) {
        this.tuisong_content = tuisong_content;
    }

}
