/*
 * Stores one run plan as an xUtils table row keyed by actionID, with start and end instants, their
 * display strings, a state and an isDays flag.
 */
package com.example.aerospace.step.run;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "RunPlanItem")
public class RunPlanItem implements Serializable {
    /**
     * autoGen = false, so the database never assigns this key; the caller must set actionID before
     * saving.
     */
    @Column(name = "actionID",isId = true,autoGen = false)
    public int actionID;
    @Column(name = "startTime")
    public long startTime;//单位毫秒
    @Column(name = "endTime")
    public long endTime;
    @Column(name = "showStart")
    public String showStart;
    @Column(name = "showEnd")
    public String showEnd;
    /**
     * state and isDays are plain ints; StepUpdateReceiver treats state 0 with isDays 1 as eligible
     * on restart.
     */
    @Column(name = "state")
    public int state;
    @Column(name = "isDays")
    public int isDays;

    @Override
    public String toString() {
        // Formats with java.sql.Date, which takes epoch milliseconds, in the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "[actionID="+actionID +" ,startTime="+sdf.format(new Date(startTime))+" ,endTime="+sdf.format(new Date(endTime))+" ,state="+state+" ,isDays="+isDays+" ,showStart="+showStart+" ,showEnd="+showEnd+"]";
    }
    /**
     * Equality uses only actionID, and hashCode is derived from actionID to match. A non-RunPlanItem
     * argument throws ClassCastException, and null throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        RunPlanItem item=(RunPlanItem)o;
        return actionID==item.actionID;
    }

    @Override
    public int hashCode() {
        return actionID;
    }
}
