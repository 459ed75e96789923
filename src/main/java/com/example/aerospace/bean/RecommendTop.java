/*
 * Same four fields and accessors as RecommendCatalog, but this class does not implement
 * Serializable. Each setter stores its value unchanged, and getters return null or 0 until set.
 */
package com.example.aerospace.bean;

public class RecommendTop {

    private int id;
    private String modular_code;
    private String modular_name;
    private String picture;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModular_code() {
        return modular_code;
    }

    public void setModular_code(String modular_code) {
        this.modular_code = modular_code;
    }

    public String getModular_name() {
        return modular_name;
    }

    public void setModular_name(String modular_name) {
        this.modular_name = modular_name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
