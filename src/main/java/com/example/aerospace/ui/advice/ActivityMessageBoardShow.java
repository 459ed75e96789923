/*
 * Shows one message-board entry: it reads the item passed under "data" and hosts
 * FragmentMsgBoardShow for it, adding the fragment only on first creation.
 */
package com.example.aerospace.ui.advice;

import android.os.Bundle;

import com.example.aerospace.R;
import com.example.aerospace.bean.MessageHistoryItem;
import com.example.aerospace.fragment.FragmentMsgBoardShow;
import com.example.aerospace.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_container_toolbar)
public class ActivityMessageBoardShow extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_message_board);
        // An extra of the wrong type fails the cast, and the screen then closes instead of showing
        // an entry.
        try {
            MessageHistoryItem item = (MessageHistoryItem) getIntent().getSerializableExtra("data");
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.base_container,
                        FragmentMsgBoardShow.create(item), "FragmentMsgHistory").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

}
