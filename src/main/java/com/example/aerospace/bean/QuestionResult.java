/*
 * Holds one item's id, prefix, description and four int counters behind plain getters and setters.
 * No method here combines or checks the counters against each other, so each setter stores its
 * value as given, including negatives.
 */
package com.example.aerospace.bean;

public class QuestionResult {
    private int id;
    /**
     * All counters default to 0 until set, so code that divides by one of them must handle the
     * zero case itself.
     */
    private int itemCnt;
    private String item_desc;
    private String item_prefix;
    private int logCnt;
    private int resultCnt;
    private int sumResultCnt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemCnt() {
        return itemCnt;
    }

    public void setItemCnt(int itemCnt) {
        this.itemCnt = itemCnt;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public String getItem_prefix() {
        return item_prefix;
    }

    public void setItem_prefix(String item_prefix) {
        this.item_prefix = item_prefix;
    }

    public int getLogCnt() {
        return logCnt;
    }

    public void setLogCnt(int logCnt) {
        this.logCnt = logCnt;
    }

    public int getResultCnt() {
        return resultCnt;
    }

    public void setResultCnt(int resultCnt) {
        this.resultCnt = resultCnt;
    }

    public int getSumResultCnt() {
        return sumResultCnt;
    }

    public void setSumResultCnt(int sumResultCnt) {
        this.sumResultCnt = sumResultCnt;
    }
}
