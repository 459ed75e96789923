/*
 * Message-board compose screen: it styles the title with an icon, checks the typed text, and posts
 * it to the add-message endpoint, closing on success. A history button opens
 * ActivityMessageHistory. The isCommit flag blocks a second post while one is in flight.
 */
package com.example.aerospace.ui.advice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_message_board_edit)
public class ActivityMessageBoardEdit extends ActivityBase {

    @ViewInject(R.id.et_message)
    EditText et_message;

    /**
     * True from the start of a post until its onFinished callback runs.
     */
    private boolean isCommit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        Bitmap myImage = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_message_title);
        BitmapDrawable drawable = new BitmapDrawable(myImage);
        // setCompoundDrawables uses the drawable's own bounds, so without this the icon would have
        // zero size and not show.
        drawable.setBounds(0, 0, myImage.getWidth(), myImage.getHeight());
        toolbar_title.setCompoundDrawables(drawable, null, null, null);
        // Padding is given in pixels.
        toolbar_title.setCompoundDrawablePadding(10);
        setToolbar_title(R.string.title_message_board);
    }

    @Event({R.id.iv_msg_commit, R.id.iv_msg_history})
    private void msgClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg_commit:
                // The text is trimmed, so text made only of spaces counts as empty and is not
                // sent.
                String msg = et_message.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    showToast("内容为空");
                } else {
                    commitMsg(msg);
                }
                break;
            case R.id.iv_msg_history:
                startActivity(new Intent(this, ActivityMessageHistory.class));
                break;
        }
    }

    /**
     * 提交留言
     */
    private void commitMsg(String msg) {
        // Repeated taps while a post is in flight are ignored.
        if (isCommit) return;
        isCommit = true;
        RequestParams rp = Utils.getParams(Http.HOST + "/messageBoard/addMessageBoard");
        rp.addBodyParameter("msgContent", msg);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("提交留言==" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any non-zero code is treated as a rejection and its msg is shown as is. For
                    // example {"code":1,"msg":"x"} shows x and keeps the screen open, while code 0
                    // shows success and finishes.
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        showToast(jsonObject.getString("msg"));
                        return;
                    }
                    showToast("提交成功");
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("提交失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.i("提交留言error==" + throwable.toString());
                showToast("提交失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so a new post is allowed again whatever the
                // result.
                isCommit = false;
            }
        });
    }
}
