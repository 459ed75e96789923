/*
 * Supplies one FragmentChooseQuestion page per ChooseDetailsmodel for a ViewPager. Each fragment
 * gets its question and its index through its arguments bundle.
 */
package com.example.aerospace.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.aerospace.bean.ChooseDetailsmodel;
import com.example.aerospace.fragment.choose.FragmentChooseQuestion;

import java.util.ArrayList;

public class AdapterQuestionChoose extends FragmentPagerAdapter {

    ArrayList<ChooseDetailsmodel> lists;

    public AdapterQuestionChoose(FragmentManager fm, ArrayList<ChooseDetailsmodel> lists) {
        super(fm);
        this.lists = lists;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment reads the item under "data" and its index under "position"; putSerializable
        // requires ChooseDetailsmodel to implement Serializable.
        Bundle argument=new Bundle();
        argument.putSerializable("data", lists.get(position));
        argument.putInt("position",position);
        return FragmentChooseQuestion.create(argument);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return lists==null?0:lists.size();
    }
}
