/*
 * Maps one row of the xUtils table SimpleApply, keyed by an id the caller supplies, since autoGen
 * is false.
 */
package com.example.aerospace.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SimpleApply")
public class SimpleApply {

    @Column(name = "id",isId = true,autoGen = false)
    public int id;

    @Column(name = "receive_time")
    public String receive_time;

    public SimpleApply() {
    }

    /**
     * Stamps receive_time with the current local time as yyyy-MM-dd HH:mm:ss; the no-arg
     * constructor leaves it null.
     */
    public SimpleApply(int id) {
        this.id = id;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        receive_time = format.format(new Date());
    }
}
