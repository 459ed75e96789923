/*
 * Public-field record for one route step: year, title, description, step number and action id.
 */
package com.example.aerospace.bean;

public class BaseRunLines {
    public int action_route_year;
    public String action_route_title;
    public String action_route_desc;
    public int action_route_step;
    public int action_id;
}
