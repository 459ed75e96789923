/*
 * Wraps a list of UpLoadActionSteps in a single data field, which is null until set.
 */
package com.example.aerospace.bean;

import java.util.ArrayList;

public class UpStepAllDayData {
    public ArrayList<UpLoadActionSteps> data;
    public ArrayList<UpLoadActionSteps> getData() {
        return data;
    }

    public void setData(ArrayList<UpLoadActionSteps> data) {
        this.data = data;
    }
}
