/*
 * Shows consultation replies, labelling each entry as a question or a reply by comparing its
 * creator with the signed-in user. For a legal adviser the labels swap, since the adviser's own
 * entries are replies.
 */
package com.example.aerospace.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.bean.ConsultReply;
import com.example.aerospace.utils.SpUtils;

public class AdapterConsultReply extends MySimpleAdapter<ConsultReply> {

    private String myUserID = SpUtils.getUserInfo().getUserId() + "";

    /**
     * @param helper 是否指法律顾问
     */
    public AdapterConsultReply(boolean helper) {
        this.isLawHelper = helper;
    }

    /**
     * Field initializers run before the constructor body, so this false default never overwrites
     * the value the constructor sets.
     */
    private boolean isLawHelper = false;

    @Override
    public void handleData(MyViewHolder holder, ConsultReply data, int position) {

        TextView tv_reply_from = (TextView) holder.getView(R.id.tv_from);
        if (isLawHelper) {
            tv_reply_from.setText(TextUtils.equals(myUserID, data.creater_userid) ? "回复：" : "提问：");
        } else {
            tv_reply_from.setText(TextUtils.equals(myUserID, data.creater_userid) ? "提问：" : "回复：");
        }
        holder.setText(R.id.tv_content, data.reply_content);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_consult_reply;
    }
}
