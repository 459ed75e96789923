/*
 * Edits one piece of the user's profile, with the mode chosen by the integer "tag" extra. For
 * every tag except 3, a single text field is prefilled with the "old" value, and the toolbar's
 * right button returns the trimmed text to the caller as the "new" result. Tag 1 must pass an
 * email check, and tag 2 gets a five-line field capped at 50 characters. Tag 3 instead shows the
 * phone-change form: an SMS code is requested for the new number, then the number, code and hashed
 * password are submitted, and the new number is returned on success.
 */
package com.example.aerospace.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.utils.Md5EncryptionHelper;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;
import com.yuntongxun.ecdemo.widget.EditTextWithClearBtn;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人信息修改（包括改手机、邮箱等）
 *
 */
@ContentView(R.layout.activity_for_change_content)
public class ActivityForChangeContent extends ActivityBase {
    /**
     * Selects both the mode and the title from titles, so it must be a valid index into that
     * array.
     */
    public int tag;

    @ViewInject(R.id.btn_check_code)
    private TextView btn_check_code;

    /**
     * 标题数组，按tag取值
     */
    String[] titles;

    @ViewInject(com.yuntongxun.ecdemo.R.id.toolbar_right)
    public TextView toolbar_right;
    @ViewInject(R.id.et_change)
    EditTextWithClearBtn et_change;

    /**
     * A null old value becomes "", so the field is never filled with null.
     */
    public static Intent createByTag(Context context, int tag, String old) {
        Intent mIntent = new Intent(context, ActivityForChangeContent.class);
        mIntent.putExtra("tag", tag);
        mIntent.putExtra("old", old == null ? "" : old);
        return mIntent;
    }

    private String old;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getResources().getStringArray(R.array.title_for_edit_content);
        tag = getIntent().getIntExtra("tag", 0);
        old = getIntent().getStringExtra("old");

        // Tag 3 hides the single-field editor and its confirm button and shows the phone form
        // instead.
        if (tag == 3) {
            toolbar_right.setVisibility(View.GONE);
            et_change.setVisibility(View.GONE);
            ll_change_Phone.setVisibility(View.VISIBLE);
        } else {
            toolbar_right.setVisibility(View.VISIBLE);
            et_change.setVisibility(View.VISIBLE);
            ll_change_Phone.setVisibility(View.GONE);
        }
        setToolbar_title(titles[tag]);
        et_change.setText(old);
        // Moves the cursor to the end of the prefilled text.
        Selection.setSelection(et_change.getText(), et_change.getText().length());// 将光标追踪到内容的最后
        if (tag == 2) {
            et_change.setSingleLine(false);
            et_change.setLines(5);
            et_change.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});// 设定最大长度为50
        }
    }

    @Event({com.yuntongxun.ecdemo.R.id.toolbar_right, R.id.btn_check_code, R.id.btn_change_commit, R.id.toolbar_left})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;
            case com.yuntongxun.ecdemo.R.id.toolbar_right:
                String temp = et_change.getText().toString().trim();
                // Only tag 1 is checked for format; other tags return whatever was typed, even an
                // empty string.
                if (tag == 1) {
                    if (!Util.checkEmail(temp)) {
                        showToast("邮箱格式错误");
                        return;
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("new", temp));
                finish();

                break;
            case R.id.btn_change_commit:
                changePhone = et_change_newPhone.getText().toString().trim();
                msgCode = et_check_code.getText().toString().trim();
                password = et_password.getText().toString().trim();

                // All three phone-form fields must be filled before the request is sent.
                if (changePhone.equals("") || msgCode.equals("") || password.equals("")) {
                    showToast("密码、新手机号或验证码不能为空！");
                } else
                    upDataPhone();
                break;
            case R.id.btn_check_code:
                changePhone = et_change_newPhone.getText().toString().trim();
                // An SMS code can be requested only once a new number is entered; the number's
                // format isn't checked here.
                if (!TextUtils.isEmpty(changePhone)) {
                    getCheckCode();
                } else {
                    showToast("新手机号不能为空！");
                }
                break;
        }
    }

    /**
     * Kept so onDestroy can stop the countdown after the screen is gone.
     */
    private CountDownTimer timer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from touching the button after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    String changePhone, msgCode, password;
    @ViewInject(R.id.et_change_newPhone)
    public EditTextWithClearBtn et_change_newPhone; // 新手机号

    @ViewInject(R.id.et_check_code)
    public EditTextWithClearBtn et_check_code;

    @ViewInject(R.id.et_password)
    public EditTextWithClearBtn et_password;

    @ViewInject(R.id.ll_change_Phone)
    public LinearLayout ll_change_Phone;

    public void upDataPhone() {
        RequestParams params = Utils
                .getParams(Http.HOST + Http.HTTP_UpPhone);
        params.addBodyParameter("msgCode", msgCode + "");
        params.addBodyParameter("phone", changePhone + "");
        // The password is sent as the helper's MD5 form, not as plain text.
        params.addBodyParameter("password", Md5EncryptionHelper.getPwdMD5(password));

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Util.showToast(ActivityForChangeContent.this, "手机号修改失败");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtil.i("result********" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A non-zero code shows the server's msg and keeps the screen open, so the
                    // user can try again.
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                        return;
                    }
                    // The caller gets the new number under the same "new" key as the single-field
                    // edits.
                    setResult(RESULT_OK, new Intent().putExtra("new", changePhone));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void getCheckCode() {
        // The 60 countdown starts on the code button before the SMS request is sent, so it runs
        // whatever the request's outcome.
        timer = Util.timer(btn_check_code, 60);
        Http.JHSendSMS(changePhone, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                showToast("验证码已发送");
            }
        });
    }
}
