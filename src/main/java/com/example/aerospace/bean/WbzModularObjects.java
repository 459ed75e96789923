/*
 * Holds a code, an index and a name for one entry, and is Serializable for Java object streams.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class WbzModularObjects implements Serializable {
    private String wbz_code;
    private int wbz_index;

    public String getWbz_code() {
        return wbz_code;
    }

    /**
     * Returns this so calls can be chained, unlike the other two setters, which return void.
     */
    public WbzModularObjects setWbz_code(String wbz_code) {
        this.wbz_code = wbz_code;
        return this;
    }

    public int getWbz_index() {
        return wbz_index;
    }

    public void setWbz_index(int wbz_index) {
        this.wbz_index = wbz_index;
    }

    public String getWbz_name() {
        return wbz_name;
    }

    public void setWbz_name(String wbz_name) {
        this.wbz_name = wbz_name;
    }

    private String wbz_name;
}
