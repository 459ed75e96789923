/*
 * Public code and message pair that subclasses share as base fields.
 */
package com.example.aerospace.bean;

public class BaseBean {
    /*业务超市实体基类*/
    public int code;
    public String msg;
}
