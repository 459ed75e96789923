/*
 * Shows one question of an interest test with its answer options, restores the answers already
 * chosen, and reports every change of selection to the hosting activity. The question, its options
 * and its existing choices arrive in the arguments bundle under "data", and the question's
 * position under "position"; create only attaches a bundle the caller has filled. The host must be
 * an ActivityInterestQuest, because each tap casts getActivity to it and passes it the full
 * current selection.
 */
package cn.ixrevel.libmentality.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.AdapterAnswers;
import cn.ixrevel.libmentality.bean.InterestQuestionList;
import cn.ixrevel.libmentality.bean.InterestQuestion_Answer;
import cn.ixrevel.libmentality.ui.ActivityInterestQuest;

import java.util.ArrayList;

public class FragmentInterestQuest extends FragmentBase implements AdapterView.OnItemClickListener {
    public static FragmentInterestQuest create(Bundle bundle) {
        FragmentInterestQuest fragmentInterestQuest = new FragmentInterestQuest();
        fragmentInterestQuest.setArguments(bundle);
        return fragmentInterestQuest;
    }

    @Override
    public int getLayout() {
        return R.layout.item_list_view;
    }

    InterestQuestionList data;
    TextView tv_quest;
    ListView lv_answer;
    int index;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        data = (InterestQuestionList) getArguments().getSerializable("data");
        index = getArguments().getInt("position");
        tv_quest = (TextView) getView().findViewById(R.id.tv_quest);
        lv_answer = (ListView) getView().findViewById(R.id.lv_answer);
        // The question text is shown as its index, a dot, then its name, for example "3.Question
        // text".
        String content = data.getQuestionIndex() + "." + data.getQuestionName();
        tv_quest.setText(content);
        lv_answer.setAdapter(new AdapterAnswers(data.getOptions()));
        // More than one allowed choice switches the list to multi-select; otherwise choosing a row
        // replaces the earlier choice.
        if (data.getCanSelectCount() > 1) {
            lv_answer.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else {
            lv_answer.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        // Saved answers are matched to options with indexOf, which relies on equals, and each
        // match is checked in the list so the restored state shows on screen.
        for (int i = 0; i < data.getChecked().size(); i++) {
            InterestQuestion_Answer answer = data.getChecked().get(i);
            int index = data.getOptions().indexOf(answer);
            lv_answer.setItemChecked(index, true);
        }

        lv_answer.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checked positions already reflect this tap, so the selection sent includes the row
        // just tapped, or leaves it out if the tap unchecked it.
        SparseBooleanArray checked = lv_answer.getCheckedItemPositions();
        ArrayList<InterestQuestion_Answer> answers = new ArrayList<>();
        // The sparse array keeps an entry set to false after an item is unchecked, so only true
        // values are taken.
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) answers.add(data.getOptions().get(checked.keyAt(i)));
        }
        ((ActivityInterestQuest) getActivity()).updateCheck(answers, index);
    }
}
