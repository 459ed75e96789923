/*
 * Lists the stored messages of the group-notice session and keeps that session marked read. The
 * layout is built in code and the list reads a database cursor. While the activity is in front, it
 * observes message changes and swaps in a fresh cursor.
 */
package com.yuntongxun.ecdemo.ui.group;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.storage.OnMessageChange;

/**
 * 群组通知（系统会话 10089）：建群、入群、退群等通知
 */
public class GroupNoticeActivity extends Activity implements OnMessageChange {

    /**
     * 群组通知所在的会话
     */
    public static final String CONTACT_ID = "10089";

    private SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // This is 10 dp in pixels; at density 2.0 it gives 20 px of padding around the title.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        TextView title = new TextView(this);
        title.setText("群组通知");
        title.setTextSize(18);
        title.setTextColor(0xFFFFFFFF);
        title.setBackgroundColor(0xFF3F8FE0);
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("暂无通知");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the list fill the space left under the title and the empty
        // view.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setEmptyView(empty);
        setContentView(root);

        // The nickname and text columns go to the two lines of the built-in item. Flag 0 means the
        // adapter does not watch the cursor itself, so onChanged does the refreshing.
        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
                IMessageSqlManager.getMessageCursor(CONTACT_ID), new String[]{"nickname", "text"},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so change callbacks arrive only
        // while this screen is in front.
        IMessageSqlManager.registerMsgObserver(this);
        ConversationSqlManager.setChattingSessionRead(CONTACT_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMessageSqlManager.unregisterMsgObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swapping to null closes the last cursor the adapter held.
        mAdapter.changeCursor(null);
    }

    @Override
    public void onChanged(String session) {
        // An empty session counts as a possible change to this session too. The read mark is
        // written only when unread messages remain.
        if (TextUtils.isEmpty(session) || CONTACT_ID.equals(session)) {
            mAdapter.changeCursor(IMessageSqlManager.getMessageCursor(CONTACT_ID));
            if (ConversationSqlManager.getUnreadCount(CONTACT_ID) > 0) {
                ConversationSqlManager.setChattingSessionRead(CONTACT_ID);
            }
        }
    }
}
