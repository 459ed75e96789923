/*
 * Lists the message-board history through the refresh base class, which loads from
 * getMessageBoardList and parses each entry as MessageHistoryItem. Each row shows the name, date
 * and text. Tapping a row opens ActivityMessageBoardShow with that entry under "data", where it is
 * read back.
 */
package com.example.aerospace.ui.advice;

import android.content.Intent;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.MessageHistoryItem;
import com.example.aerospace.ui.ActivityBaseRefresh;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityMessageHistory extends ActivityBaseRefresh<MessageHistoryItem> {

    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.title_message_history);
        adapter = new MySimpleRvAdapter<MessageHistoryItem>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, final MessageHistoryItem data) {
                holder.setText(R.id.tv_name, data.user_name);
                holder.setText(R.id.tv_date, data.getDate());
                holder.setText(R.id.tv_msg, data.msg_content);
                // The listener is set again on every bind, so a recycled row always opens the
                // entry it currently shows; data is final so the listener can use it.
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(v.getContext(), ActivityMessageBoardShow.class)
                                .putExtra("data", data));
                    }
                });
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_msg_history;
            }
        };
    }

    @Override
    protected Class<MessageHistoryItem> getParseClass() {
        return MessageHistoryItem.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/messageBoard/getMessageBoardList";
    }

    @Override
    public RequestParams getParams(RequestParams requestParams) {
        // Returned unchanged, so no filter is added to the list request.
        return requestParams;
    }
}
