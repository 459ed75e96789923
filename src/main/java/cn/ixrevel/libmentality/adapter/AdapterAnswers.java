/*
 * Shows the options of one interest-test question as a list, one lib_item_answer row per option
 * with its option name in tv_answer; the point value is not shown.
 */
package cn.ixrevel.libmentality.adapter;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.InterestQuestion_Answer;

import java.util.ArrayList;

/**
 * 趣味测试题目的选项列表
 */
public class AdapterAnswers extends MySimpleAdapter<InterestQuestion_Answer> {
    public AdapterAnswers(ArrayList<InterestQuestion_Answer> lists) {
        super(lists);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_item_answer;
    }

    @Override
    public void handleData(MyViewHolder holder, InterestQuestion_Answer answer, int position) {
        holder.setText(R.id.tv_answer, answer.getOptionName());
    }
}
