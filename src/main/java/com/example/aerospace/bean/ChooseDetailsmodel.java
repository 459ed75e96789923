/*
 * Serializable record of one selection question: its name and id, several count limits, the list
 * of options and the list of options already checked. Only some fields have accessors; totalCount,
 * the min and max counts and maxCount are reached as public fields.
 */
package com.example.aerospace.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专题专栏 选择项目
 */

public class ChooseDetailsmodel implements Serializable{
    public String examinationName;
    public int examinationId;
    public int totalCount;
    public int maxselectcount;
    public int minselectcount;
    public int maxCount;
    /**
     * Starts at 100 unless setCanSelectCount or direct assignment changes it.
     */
    public int canSelectCount = 100;
    /**
     * No default, so options is null until setOptions or direct assignment fills it.
     */
    public ArrayList<ChooseAnserModel> options;
    /**
     * Starts as an empty list so callers can add checked options without a null check, though
     * setChecked can replace it with null.
     */
    public ArrayList<ChooseAnserModel> checked = new ArrayList<>();

    public String getExaminationName() {
        return examinationName;
    }

    public void setExaminationName(String examinationName) {
        this.examinationName = examinationName;
    }

    public int getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(int examinationId) {
        this.examinationId = examinationId;
    }

    public int getCanSelectCount() {
        return canSelectCount;
    }

    public void setCanSelectCount(int canSelectCount) {
        this.canSelectCount = canSelectCount;
    }


    public ArrayList<ChooseAnserModel> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ChooseAnserModel> options) {
        this.options = options;
    }

    public ArrayList<ChooseAnserModel> getChecked() {
        return checked;
    }

    public void setChecked(ArrayList<ChooseAnserModel> checked) {
        this.checked = checked;
    }
}
