/*
 * Holds one sample as a mutable pair, a long record time and a float g value, each with a getter
 * and setter.
 */
package com.example.aerospace.step.entry;

public class Acceler {
    private long record_time;
    private float g;

    public long getRecord_time() {
        return record_time;
    }

    public void setRecord_time(long record_time) {
        this.record_time = record_time;
    }

    public float getG() {
        return g;
    }

    public void setG(float g) {
        this.g = g;
    }
}
