/*
 * Holds one entry's info_id, title, image, summary and the module code and name it belongs to.
 * Every accessor only reads or writes its field. modular_code and modular_name repeat the names
 * used by RecommendTop and RecommendCatalog.
 */
package com.example.aerospace.bean;

public class RecommendItem {

    /**
     * Named info_id rather than id, unlike the other classes in this package, so its getter is
     * getInfo_id.
     */
    private int info_id;
    private String elec_title;
    private String elec_img;
    private String elec_summary;
    private String modular_code;
    private String modular_name;

    public String getElec_img() {
        return elec_img;
    }

    public void setElec_img(String elec_img) {
        this.elec_img = elec_img;
    }

    public String getElec_summary() {
        return elec_summary;
    }

    public void setElec_summary(String elec_summary) {
        this.elec_summary = elec_summary;
    }

    public String getElec_title() {
        return elec_title;
    }

    public void setElec_title(String elec_title) {
        this.elec_title = elec_title;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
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
}
