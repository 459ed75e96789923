/*
 * Shows one message board entry as read-only text. create stores a MessageHistoryItem in the
 * fragment arguments under the key "data". onActivityCreated reads that item back and puts its
 * msg_content into the injected et_message field.
 */
package com.example.aerospace.fragment;

import android.os.Bundle;
import android.widget.EditText;

import com.example.aerospace.R;
import com.example.aerospace.bean.MessageHistoryItem;

import org.xutils.view.annotation.ViewInject;

public class FragmentMsgBoardShow extends FragmentBase {

    @ViewInject(R.id.et_message)
    EditText et_message;

    public static FragmentMsgBoardShow create(MessageHistoryItem data) {
        FragmentMsgBoardShow fragment = new FragmentMsgBoardShow();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.activity_message_board_show;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            MessageHistoryItem data = (MessageHistoryItem) getArguments().getSerializable("data");
            if (data != null) {
                et_message.setText(data.msg_content);
            }
        }

        // Runs even when no arguments or no item are present, so the field cannot take focus in
        // either case and the text cannot be edited.
        et_message.setFocusable(false);
    }
}
