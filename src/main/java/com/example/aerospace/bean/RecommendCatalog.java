/*
 * Holds an id, module code, module name and picture reference behind plain accessors. It has the
 * same fields as RecommendTop but implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class RecommendCatalog implements Serializable {

    private int id;
    private String modular_code;
    private String modular_name;
    private String picture;

    public String getModular_code() {
        return modular_code;
    }

    public void setModular_code(String modular_code) {
        this.modular_code = modular_code;
    }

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
