/*
 * Mutable bean pairing a step count with the action id, record number and text record time it
 * belongs to, plus a toString for logging.
 */
package com.example.aerospace.step.entry;

public class ActionStep {
    private String action_id;
    private int record_no;
    private String record_time;
    private int step;

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public int getRecord_no() {
        return record_no;
    }

    public void setRecord_no(int record_no) {
        this.record_no = record_no;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Prints record_no, step, action_id and record_time in that order; a null String field prints
     * as the word null rather than throwing.
     */
    @Override
    public String toString() {
        return "ActionStep[ record_no=" + this.record_no + " ,step=" + this.step + " ,action_id=" + this.action_id + " ,record_time=" + this.record_time;
    }
}
