/*
 * Serializable mutable pair of a float distance and a start day kept as text; no serialVersionUID
 * is declared, so the default computed one applies.
 */
package com.example.aerospace.step.entry;

import java.io.Serializable;

public class ChartViewKilometer implements Serializable {
    private float distance_day;
    private String start_day;

    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }

    public float getDistance_day() {
        return distance_day;
    }

    public void setDistance_day(float distance_day) {
        this.distance_day = distance_day;
    }
}
