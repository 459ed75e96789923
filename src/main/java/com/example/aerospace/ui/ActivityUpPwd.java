/*
 * Changes the user's password. The three inputs are checked locally, then the old and new
 * passwords are sent with the stored user email through Http.Resetpwd. A JSON reply with code 0
 * saves the new password locally and closes the screen; any other code shows the server's msg
 * under the confirm field. Network errors and cancellation are reported with toasts.
 */
package com.example.aerospace.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_udatep)
public class ActivityUpPwd extends ActivityBase {
    @ViewInject(R.id.ed_oldpwd) EditText ed_oldpwd;
    @ViewInject(R.id.ed_newpwd) EditText ed_newpwd;
    @ViewInject(R.id.ed_qrpwd) EditText ed_qrpwd;
    @ViewInject(R.id.btn_uppwd) Button btn_uppwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.system_uppwd);
        btn_uppwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPwd = ed_oldpwd.getText().toString().trim();
                String newPwd = ed_newpwd.getText().toString().trim();
                String tureStr = ed_qrpwd.getText().toString().trim();
                // Checks run in order: any field empty, then any field shorter than 6 characters,
                // then a mismatch between new and confirm. For example, "abc123", "abc1234" and
                // "abc1235" pass the length check but fail the match. Values are trimmed, so
                // surrounding spaces neither count nor fail the check.
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(tureStr)) {
                    Util.showSimple(ed_qrpwd, "密码不能为空");
                } else if (oldPwd.length() < 6 || newPwd.length() < 6 || tureStr.length() < 6) {
                    Util.showSimple(ed_qrpwd, "密码长度最少为6位");
                } else if (!newPwd.equals(tureStr)) {
                    Util.showSimple(ed_qrpwd, "两次密码不一致");
                } else {
                    upPwd();
                }
            }
        });
    }

    /**
     * Re-reads the fields instead of receiving the validated values; newpwd is final so the async
     * callback can save it.
     */
    public void upPwd() {
        String oldpwd = ed_oldpwd.getText().toString().trim();
        final String newpwd = ed_newpwd.getText().toString().trim();
        Http.Resetpwd(SpUtils.getUserInfo().getUserEmail(), oldpwd, newpwd, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // If the reply cannot be parsed, or it lacks code or msg, a JSONException is
                // thrown and only printed, which leaves the screen open with no message.
                byte[] object = result.getBytes();
                try {
                    String string = new String(object, "UTF-8");
                    JSONObject object1 = new JSONObject(string);
                    int code = object1.getInt("code");
                    if (code == 0) {
                        ToastUtil.showMessage("密码修改成功");
                        // The password is saved only after the server accepts it, so the local
                        // copy matches the server.
                        SpUtils.savePsw(newpwd);
                        ActivityUpPwd.this.finish();
                    } else {
                        Util.showSimple(ed_qrpwd, object1.getString("msg"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
                // Every error type ends in this toast with the exception message, shown through
                // the application context from x.app().
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }

        });

    }

}
