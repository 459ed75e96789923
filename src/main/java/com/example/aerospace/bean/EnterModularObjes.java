/*
 * Serializable node of a module tree: each node has an id, a level, a parent id and a list of
 * child nodes, plus code, name, pictures, a web address and int flags for collected, joined and
 * web page modules. Several constructors fill different subsets of these fields. Equality is
 * decided by id alone, so list lookups match nodes by id.
 */
package com.example.aerospace.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnterModularObjes implements Serializable {

    private int display_index;
    private int id;
    private int modular_level;
    private int parent_modular_id;
    private String modular_code;
    private String modular_name;
    private String hfive_url;
    private String picture;//子模块图片地址
    private String modular_image;//模块图标
    private int isCollect;
    private int isJoin;
    private int ishfive;
    /**
     * Starts as an empty list so children can be added at once; setChild can replace it, including
     * with null.
     */
    private ArrayList<EnterModularObjes> child = new ArrayList<>();
    /**
     * Public int set only by the two constructors that take pic_res; every other constructor
     * leaves it 0.
     */
    public  int pic_res;//父模块－－图片
    public EnterModularObjes() {
    }

    /**
     * Besides the three given values, this constructor also marks the module as joined by setting
     * isJoin to 1.
     */
    public EnterModularObjes(String picture,String modular_name,int isCollect) {
        this.picture=picture;
        this.modular_name=modular_name;
        this.isCollect=isCollect;
        isJoin=1;
    }
    /**
     * Fills only the picture and name, so isCollect and isJoin stay 0.
     */
    public EnterModularObjes(String picture,String modular_name) {
        this.picture=picture;
        this.modular_name=modular_name;

    }
    public EnterModularObjes(int pic_res, String modular_code, String modular_name) {
        this.modular_code = modular_code;
        this.modular_name = modular_name;
        this.pic_res = pic_res;
    }
    /**
     * Stores the boolean as 1 for true and 0 for false, which is the form getIshfive reads back.
     */
    public EnterModularObjes(int pic_res, String modular_code, String modular_name, boolean ishfive, String hfive_url) {
        this.pic_res = pic_res;
        this.modular_code = modular_code;
        this.modular_name = modular_name;
        if (ishfive){
            this.ishfive = 1;
        }else {
            this.ishfive = 0;
        }
        this.hfive_url = hfive_url;
    }

    /**
     * Compares ids only, so for example two nodes with id 7 but different names are equal, and
     * nodes built without an id all share id 0 and compare equal. The argument is cast without a
     * type or null check, so it must be a non-null EnterModularObjes.
     */
    @Override
    public boolean equals(Object o) {
        EnterModularObjes enterModularObjes = (EnterModularObjes) o;
        //判断两个对象的id是否相等。
        return id == enterModularObjes.getId();
    }
    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public ArrayList<EnterModularObjes> getChild() {
        return child;
    }

    public void setChild(ArrayList<EnterModularObjes> child) {
        this.child = child;
    }

    public int getDisplay_index() {
        return display_index;
    }

    public void setDisplay_index(int display_index) {
        this.display_index = display_index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public String getModular_code() {
        return modular_code;
    }

    public void setModular_code(String modular_code) {
        this.modular_code = modular_code;
    }

    public int getModular_level() {
        return modular_level;
    }

    public void setModular_level(int modular_level) {
        this.modular_level = modular_level;
    }

    public String getModular_name() {
        return modular_name;
    }

    public void setModular_name(String modular_name) {
        this.modular_name = modular_name;
    }

    public int getParent_modular_id() {
        return parent_modular_id;
    }

    public void setParent_modular_id(int parent_modular_id) {
        this.parent_modular_id = parent_modular_id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getModular_image() {
        return modular_image;
    }
    public void setModular_image(String modular_image) {
        this.modular_image = modular_image;
    }

    public String getHfive_url() {
        return hfive_url;
    }

    public void setHfive_url(String hfive_url) {
        this.hfive_url = hfive_url;
    }

    /**
     * Returns true only when the stored int is exactly 1; any other value, such as 2, reads as
     * false.
     */
    public boolean getIshfive() {
        return ishfive == 1;
    }

    /**
     * Takes the raw int, not a boolean, so callers must pass 1 for true to match the getter.
     */
    public void setIshfive(int ishfive) {
        this.ishfive = ishfive;
    }
}
