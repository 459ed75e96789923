/*
 * Describes one helper person by id, name, photo reference, two description texts and a type name.
 * Getters and setters pass values through unchanged.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 * Implements Serializable and holds only int and String fields, so instances can be written with
 * Java serialization, including inside LawListDetail's helper list.
 */
public class LawyerEntity implements Serializable {
    private int id;
    private String lowHelpDesc;
    private String lowHelpGoodatDesc;
    private String lowHelpName;
    private String lowHelperPhoto;
    private String typeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLowHelpDesc() {
        return lowHelpDesc;
    }

    public void setLowHelpDesc(String lowHelpDesc) {
        this.lowHelpDesc = lowHelpDesc;
    }

    public String getLowHelpGoodatDesc() {
        return lowHelpGoodatDesc;
    }

    public void setLowHelpGoodatDesc(String lowHelpGoodatDesc) {
        this.lowHelpGoodatDesc = lowHelpGoodatDesc;
    }

    public String getLowHelpName() {
        return lowHelpName;
    }

    public void setLowHelpName(String lowHelpName) {
        this.lowHelpName = lowHelpName;
    }

    public String getLowHelperPhoto() {
        return lowHelperPhoto;
    }

    public void setLowHelperPhoto(String lowHelperPhoto) {
        this.lowHelperPhoto = lowHelperPhoto;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
