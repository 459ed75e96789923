/*
 * Holds one home page category as an id, a type name and a cover string, reached only through
 * getters and setters.
 */
package com.example.aerospace.bean;

/**声明／风采 首页*/


public class DeclaimerHomeModel {
    private String ldz_type_name;
    private String ldz_type_cover;
    /**
     * Stays 0 until setId is called.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLdz_type_cover() {
        return ldz_type_cover;
    }

    public void setLdz_type_cover(String ldz_type_cover) {
        this.ldz_type_cover = ldz_type_cover;
    }

    public String getLdz_type_name() {
        return ldz_type_name;
    }

    public void setLdz_type_name(String ldz_type_name) {
        this.ldz_type_name = ldz_type_name;
    }
}
