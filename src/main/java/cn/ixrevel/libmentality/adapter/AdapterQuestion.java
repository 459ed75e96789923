/*
 * Pages through interest-test questions, building one FragmentInterestQuest per question only when
 * the pager asks for that page.
 */
package cn.ixrevel.libmentality.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.ixrevel.libmentality.bean.InterestQuestionList;
import cn.ixrevel.libmentality.fragment.FragmentInterestQuest;

import java.util.ArrayList;

/**
 * 每道题一页FragmentInterestQuest
 */
public class AdapterQuestion extends FragmentPagerAdapter {
    private ArrayList<InterestQuestionList> lists;

    public AdapterQuestion(FragmentManager fm, ArrayList<InterestQuestionList> lists) {
        super(fm);
        this.lists = lists;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its question under "data" and its zero-based index under "position".
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", lists.get(position));
        bundle.putInt("position", position);
        return FragmentInterestQuest.create(bundle);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return lists == null ? 0 : lists.size();
    }
}
