/*
 * Holds two string values and renders them as JSON through Gson in toString.
 */
package com.example.aerospace.bean;

import com.google.gson.Gson;

public class WYBMContent {
    public WYBMContent() {
    }
    public String qudao = "";

    /**
     * Stores the phone argument in shoujihao and qudao as given.
     */
    public WYBMContent(String phone, String qudao) {
        this.shoujihao = phone;
        this.qudao = qudao;
    }

    public String shoujihao;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
