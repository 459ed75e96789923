/*
 * Shows one exam question taken from the serialized model in the fragment arguments, lists its
 * options, and reports the ticked options back to the hosting question activity. onActivityCreated
 * binds the views, picks single or multiple choice from canSelectCount and re-ticks any answers
 * already stored in data.checked. Each later tap rebuilds the whole selection from the ListView's
 * checked positions and hands it, with this question's index, to updateCheck.
 */
package com.example.aerospace.fragment.choose;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterAnswers;
import com.example.aerospace.bean.ChooseAnserModel;
import com.example.aerospace.bean.ChooseDetailsmodel;
import com.example.aerospace.fragment.FragmentBase;
import com.example.aerospace.ui.choose.ActivityQuestionTopic;

import java.util.ArrayList;

public class FragmentChooseQuestion extends FragmentBase implements AdapterView.OnItemClickListener{
    ChooseDetailsmodel data;

    /**
     * Position of this question, read from the "position" argument and sent back with every
     * selection update so the activity knows which question changed.
     */
    int index;

    TextView tv_quest;
    ListView lv_answer;

    public static FragmentChooseQuestion create(Bundle bundle) {
        FragmentChooseQuestion fragmentChooseQuestion = new FragmentChooseQuestion();
        fragmentChooseQuestion.setArguments(bundle);
        return fragmentChooseQuestion;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any failure here, such as missing arguments, is only printed, leaving the fragment with
        // whatever views were already bound.
        try {
            data = (ChooseDetailsmodel) getArguments().getSerializable("data");
            index = getArguments().getInt("position");

            tv_quest = (TextView) getView().findViewById(R.id.tv_quest);
            lv_answer = (ListView) getView().findViewById(R.id.lv_answer);
            tv_quest.setText(data.examinationName);
            lv_answer.setAdapter(new AdapterAnswers(data.options));
            // The choice mode must be set before the restore loop below, because ListView ignores
            // setItemChecked while the mode is none. A canSelectCount of 1 or less, zero included,
            // gives single choice.
            if (data.canSelectCount > 1) {
                lv_answer.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            } else {
                lv_answer.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            for (int i = 0; i < data.checked.size(); i++) {
                ChooseAnserModel anserModel = data.checked.get(i);
                int indexOf = data.options.indexOf(anserModel);
                lv_answer.setItemChecked(indexOf, true);
            }
            lv_answer.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_list_view;
    }

    /**
     * <ul>
     * <li>DESCRITION :更新实体</li>
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keys are adapter positions, which index data.options directly since the adapter is built
        // from that list. Example: ticking options 0 and 2 and then unticking 2 leaves {0:true,
        // 2:false}, so models ends up holding only options[0].
        SparseBooleanArray checkedItemPositions = lv_answer.getCheckedItemPositions();
        ArrayList<ChooseAnserModel> models = new ArrayList<>();
        for (int i = 0; i < checkedItemPositions.size(); i++) {
            // unchecked positions stay in the array with a false value
            if (!checkedItemPositions.valueAt(i)) {
                continue;
            }
            int keyAt = checkedItemPositions.keyAt(i);
            models.add(data.options.get(keyAt));
        }
        ((ActivityQuestionTopic) getActivity()).updateCheck(models, index);
    }
}
