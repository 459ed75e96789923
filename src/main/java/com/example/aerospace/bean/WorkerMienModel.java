/*
 * Holds one person's profile record entirely as strings. Each private field has a getter and
 * setter that pass the value through unchanged, so birthday, sex, id and photos stay raw text.
 * Every field is a String, so Java serialization needs nothing further.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class WorkerMienModel implements Serializable{

    /**
     * The birthday is kept as text, not parsed into a date.
     */
    private String e_birthday;
    private String e_company;
    private String e_education;
    private String e_deeds;
    private String e_honorary_title;
    private String e_position;
    private String e_name;
    private String e_sex;
    /**
     * The id is a String here, unlike the int ids in the vote beans, so comparisons must use
     * equals.
     */
    private String id;
    private String e_honor;

    public String getE_political_status() {
        return e_political_status;
    }

    public void setE_political_status(String e_political_status) {
        this.e_political_status = e_political_status;
    }

    private String e_political_status;

    public String getE_name() {
        return e_name;
    }

    public void setE_name(String e_name) {
        this.e_name = e_name;
    }


    /**
     * Each photo field is a single string; no list or split format is defined here.
     */
    public String getE_user_photos() {
        return e_user_photos;
    }

    public void setE_user_photos(String e_user_photos) {
        this.e_user_photos = e_user_photos;
    }

    private String e_user_photos;

    public String getE_sex() {
        return e_sex;
    }

    public void setE_sex(String e_sex) {
        this.e_sex = e_sex;
    }

    public String getE_company() {
        return e_company;
    }

    public void setE_company(String e_company) {
        this.e_company = e_company;
    }

    public String getE_position() {
        return e_position;
    }

    public void setE_position(String e_position) {
        this.e_position = e_position;
    }

    public String getE_birthday() {
        return e_birthday;
    }

    public void setE_birthday(String e_birthday) {
        this.e_birthday = e_birthday;
    }

    public String getE_education() {
        return e_education;
    }

    public void setE_education(String e_education) {
        this.e_education = e_education;
    }

    public String getE_deeds() {
        return e_deeds;
    }

    public void setE_deeds(String e_deeds) {
        this.e_deeds = e_deeds;
    }

    public String getE_honorary_title() {
        return e_honorary_title;
    }

    public void setE_honorary_title(String e_honorary_title) {
        this.e_honorary_title = e_honorary_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getE_honor() {
        return e_honor;
    }

    public void setE_honor(String e_honor) {
        this.e_honor = e_honor;
    }

    public String getE_work_photos() {
        return e_work_photos;
    }

    public void setE_work_photos(String e_work_photos) {
        this.e_work_photos = e_work_photos;
    }

    private String e_work_photos;
}
