/*
 * Groups two lists, one of SimpleNoticeModel and one of RecommendVote, each behind a plain getter
 * and setter. Either list stays null until set.
 */
package com.example.aerospace.bean;

import java.util.List;

public class NvGongBean {
    private List<SimpleNoticeModel> ngzx;
    private List<RecommendVote>    ngtp;

    public List<RecommendVote> getNgtp() {
        return ngtp;
    }

    public void setNgtp(List<RecommendVote> ngtp) {
        this.ngtp = ngtp;
    }

    public List<SimpleNoticeModel> getNgzx() {
        return ngzx;
    }

    public void setNgzx(List<SimpleNoticeModel> ngzx) {
        this.ngzx = ngzx;
    }

}
