/*
 * Holds a module's code, display index and name, with public fields, accessors and a toString that
 * renders the object as JSON through Gson.
 */
package com.example.aerospace.bean;

import com.google.gson.Gson;

public class ZDTJmodel {
    public String getModular_code() {
        return modular_code;
    }

    public void setModular_code(String modular_code) {
        this.modular_code = modular_code;
    }

    public int getDisplay_index() {
        return display_index;
    }

    public void setDisplay_index(int display_index) {
        this.display_index = display_index;
    }

    public String getModular_name() {
        return modular_name;
    }

    public void setModular_name(String modular_name) {
        this.modular_name = modular_name;
    }

    public String modular_code;

    public ZDTJmodel() {
    }

    /**
     * Sets only modular_code, leaving display_index at 0 and modular_name null.
     */
    public ZDTJmodel( String modular_code) {
        this.modular_code = modular_code;
    }

    public int display_index;
    public String modular_name;

    /**
     * Builds a new Gson on each call; a null modular_name is left out of the JSON by default.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
