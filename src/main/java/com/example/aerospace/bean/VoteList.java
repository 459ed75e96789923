/*
 * Carries one vote entry in public fields and can be written with Java serialization.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class VoteList implements Serializable{

    public int countBrowse;
    public int countR;
    public int eapexam_id;
    public String exam_name;
    public int exam_type;
    public String examination_dataurl;
    public String examination_img;
    public Object examination_index;
    public int examination_maxselectcount;
    public int examination_minselectcount;
    public String examination_name;
    public int id;
    public String isPoint;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VoteList)) {
            return false;
        }
        VoteList voteList = (VoteList) o;
        return (id == voteList.id);
    }
}
