/*
 * Edits the remark name of one friend. It needs a FriendSimpleInfo passed as the "data" extra and
 * closes at once without it. The field is pre-filled with the current remark. The right toolbar
 * button posts the friend id and trimmed text to the update endpoint. A non-zero integer reply
 * broadcasts the new remark under the "updateMarkName" tag and reloads the friend list; a zero
 * reply reports that the person is not a friend.
 */
package com.example.aerospace.ui;

import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.FriendSimpleInfo;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.UtilRepeatRequest;
import com.example.aerospace.utils.Utils;

import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_set_remark)
public class ActivitySetRemark extends ActivityBase {

    @ViewInject(com.yuntongxun.ecdemo.R.id.toolbar_right)
    public TextView toolbar_right;
    @ViewInject(R.id.et_remark)
    EditText et_remark;
    FriendSimpleInfo data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (FriendSimpleInfo) getIntent().getSerializableExtra("data");
        if (data == null) {
            finish();
            return;
        }
        toolbar_right.setVisibility(View.VISIBLE);
        setToolbar_title(R.string.title_set_remark);
        et_remark.setText(data.getRemark());
        // Places the cursor after the pre-filled text so typing appends to the current remark.
        Selection.setSelection(et_remark.getText(), et_remark.getText().length());
    }


    @Event({R.id.toolbar_left, R.id.toolbar_right})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;
            case com.yuntongxun.ecdemo.R.id.toolbar_right:
                update(et_remark.getText().toString().trim());
                break;
        }
    }

    private void update(String remark) {
        final RequestParams params = Utils.getParams(Http.HOST + Http.updateFriend);
        // The empty-string concatenation turns the numeric friend id into the string the form
        // parameter needs.
        params.addBodyParameter("id", data.getFriendsId() + "");
        params.addBodyParameter("remark", remark);
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                try {
                    // The reply body is parsed as an integer: 0 shows the not-a-friend toast, and
                    // any other value, such as 1, counts as success.
                    int changeInt = GsonTools.changeGsonToBean(result, Integer.class);
                    if (changeInt == 0) {
                        showToast("非好友，无法修改");
                    } else {
                        showToast("修改成功");
                        EventBus.getDefault().post(remark, "updateMarkName");
                        new UtilRepeatRequest().getMyFriends();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the screen closes even when the reply cannot be parsed.
                ActivitySetRemark.this.finish();
            }
        });
    }
}
