/*
 * Lists the answer choices of a question, one item_question_answer row per ChooseAnserModel.
 */
package com.example.aerospace.adapter;

import com.example.aerospace.R;
import com.example.aerospace.bean.ChooseAnserModel;

import java.util.ArrayList;

public class AdapterAnswers extends MySimpleAdapter<ChooseAnserModel> {
    public AdapterAnswers(ArrayList<ChooseAnserModel> mList) {
        super(mList);
    }

    @Override
    public void handleData(MyViewHolder mMyViewHolder, ChooseAnserModel mChooseAnserModel, int position) {
        // Prefix and description are joined by a dot, so prefix "B" with description "Yes" shows
        // "B.Yes".
        mMyViewHolder.setText(R.id.tv_answer, mChooseAnserModel.getItem_prefix() + "." + mChooseAnserModel.getItem_desc());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_question_answer;
    }
}
