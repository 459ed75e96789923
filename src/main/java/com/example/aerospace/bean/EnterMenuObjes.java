/*
 * Serializable record of one home page menu entry: enabled and disabled pictures, display index,
 * code and name, all held as Strings. Two entries are compared by all five values through equals.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 *  新空间   首页两行子模块
 */
public class EnterMenuObjes implements Serializable {

    private String able_pic;
    private String disable_pic;
    /**
     * Kept as text, not as a number.
     */
    private String display_index;
    private String menu_code;
    private String menu_name;

    /**
     * Leaves all five fields null, to be filled through the setters.
     */
    public EnterMenuObjes() {
    }

    public EnterMenuObjes(String able_pic, String disable_pic, String display_index, String menu_code, String menu_name) {
        this.able_pic = able_pic;
        this.disable_pic = disable_pic;
        this.display_index = display_index;
        this.menu_code = menu_code;
        this.menu_name = menu_name;
    }

    /**
     * Returns true only when the other object has exactly the same class and all five strings
     * match, where two nulls count as a match; for example two entries with the same menu_code but
     * different able_pic values are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EnterMenuObjes that = (EnterMenuObjes) o;

        // Each check uses equals when this side is non-null, and otherwise requires the other side
        // to be null too.
        if (able_pic != null ? !able_pic.equals(that.able_pic) : that.able_pic != null) return false;
        if (disable_pic != null ? !disable_pic.equals(that.disable_pic) : that.disable_pic != null) return false;
        if (display_index != null ? !display_index.equals(that.display_index) : that.display_index != null) return false;
        if (menu_code != null ? !menu_code.equals(that.menu_code) : that.menu_code != null) return false;
        return menu_name != null ? menu_name.equals(that.menu_name) : that.menu_name == null;
    }

    public String getAble_pic() {
        return able_pic;
    }

    public void setAble_pic(String able_pic) {
        this.able_pic = able_pic;
    }

    public String getDisable_pic() {
        return disable_pic;
    }

    public void setDisable_pic(String disable_pic) {
        this.disable_pic = disable_pic;
    }

    public String getDisplay_index() {
        return display_index;
    }

    public void setDisplay_index(String display_index) {
        this.display_index = display_index;
    }

    public String getMenu_code() {
        return menu_code;
    }

    public void setMenu_code(String menu_code) {
        this.menu_code = menu_code;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }
}
