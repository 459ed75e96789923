/*
 * Lists conversations for the message page. The adapter reloads the whole data set from
 * ConversationSqlManager with the current filter whenever the filter changes or the message store
 * reports a change. Each row shows the name, last content, formatted time and an unread badge.
 */
package com.example.aerospace.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.utils.Utils;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.OnMessageChange;
import com.yuntongxun.ecdemo.ui.CCPListAdapter;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

/**
 * 消息页的会话列表，消息变化时重新读取
 */
public class ConversationgtAdapter extends CCPListAdapter<Conversation> implements OnMessageChange {

    /**
     * Null until setFilter is called; it is passed unchanged to the query.
     */
    private String filter;

    public ConversationgtAdapter(Activity context, OnListAdapterCallBackListener listener) {
        super(context, listener);
    }

    /**
     * 只显示名字或账号含有 filter 的会话
     */
    public void setFilter(String filter) {
        this.filter = filter;
        notifyChange();
    }

    @Override
    public void notifyChange() {
        setData(ConversationSqlManager.getConversations(filter));
    }

    @Override
    public void onChanged(String session) {
        // Ignores which session changed and reloads every conversation.
        notifyChange();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false);
        }
        Conversation conversation = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(conversation.getUsername());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(conversation.getContent());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(Utils.getShowTime(conversation.getDateTime()));
        TextView tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
        // The badge is hidden at zero, and counts above 99 are capped in the text, so 7 shows "7"
        // and 150 shows "99+".
        tv_unread.setVisibility(conversation.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        tv_unread.setText(conversation.getUnreadCount() > 99 ? "99+" : "" + conversation.getUnreadCount());
        return convertView;
    }
}
