/*
 * Drives the card-activation screen, laid out like the forgot-password flow with an extra card
 * number field. A shared watcher enables the code link when a phone is typed, and commit when
 * phone, code and password are filled; both taps also need the privacy checkbox. The code link
 * requires phone and card, starts a 60-second countdown and requests an SMS through
 * Http.JHSendSMS. Commit sends card, phone, code and password through Http.Jihuo. A JSON reply
 * with code 0 toasts success and goes back; any other code shows the server's msg.
 */
package com.example.aerospace.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.fragment.BaseFragment;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.utils.Util;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FragmentRegister extends BaseFragment {
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_card)
    EditText et_card;
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.et_psw)
    EditText et_psw;
    @ViewInject(R.id.btn_commit)
    Button btn_commit;
    @ViewInject(R.id.tv_code)
    TextView tv_code;

    @ViewInject(R.id.privacyAgreementCb)
    CheckBox privacyAgreementCb;
    @ViewInject(R.id.privacyAgreementTv)
    TextView privacyAgreementTv;
    @ViewInject(R.id.privacyUserAgreementTv)
    TextView privacyUserAgreementTv;

    /**
     * Set by each code request and cancelled in onDestroy, so the countdown stops updating tv_code
     * after the fragment is destroyed.
     */
    private CountDownTimer timer;
    /**
     * The card field has no watcher and plays no part in enabling either control.
     */
    private TextWatcher listener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the password is trimmed, so a phone or code made only of spaces still enables
            // commit.
            if (!TextUtils.isEmpty(et_phone.getText().toString()) && !TextUtils.isEmpty(et_code.getText().toString())
                    && (!TextUtils.isEmpty(et_psw.getText().toString().trim()))) {
                btn_commit.setEnabled(true);
            } else {
                btn_commit.setEnabled(false);
            }
            if (TextUtils.isEmpty(et_phone.getText().toString())){
                tv_code.setEnabled(false);
            }else{
                tv_code.setEnabled(true);
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.fragment_register;
    }

    @Override
    public void initActionbar() {
        // Both controls start disabled because the watcher only fires after the first edit.
        btn_commit.setEnabled(false);
        tv_code.setEnabled(false);
        tv_title.setText(getResources().getString(R.string.title_jihuo));
        // Attaching the watchers here makes them the only code that can enable either control.
        et_phone.addTextChangedListener(listener);
        et_code.addTextChangedListener(listener);
        et_psw.addTextChangedListener(listener);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is checked at tap time, so the code link can be enabled while
                // unchecked and only this toast stops the request.
                if(privacyAgreementCb.isChecked()){
                    checkPhone();
                }else{
                    showToast("请同意用户隐私协议！");
                }
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(privacyAgreementCb.isChecked()){
                    check();
                }else{
                    showToast("请同意用户隐私协议！");
                }
            }
        });
        privacyAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityHealthWeb.class).putExtra("title","隐私政策").putExtra("url","https://agreements.example/ys.html"));
            }
        });
        privacyUserAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityHealthWeb.class).putExtra("title","用户协议").putExtra("url","https://agreements.example/xieyi.html"));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Event(value = {R.id.btn_commit, R.id.tv_code, R.id.privacyAgreementTv, R.id.privacyUserAgreementTv})
    void registerClick(View v){
        // Hides the keyboard, anchored on et_phone, for every listed id, including the agreement
        // links; the tv_code case then does nothing else.
        Util.hiddenInputMethod(getActivity(), et_phone);
        switch (v.getId()) {
            case R.id.tv_code:
                break;
            case R.id.btn_commit:
                next();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed before any code was requested.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void checkPhone() {
        String uuname = et_phone.getText().toString().trim();
        String cardStr = et_card.getText().toString().trim();
        // Phone and card must both be non-empty after trim, and either one missing shows the
        // phoneNull message without starting the countdown.
        if (TextUtils.isEmpty(uuname) || TextUtils.isEmpty(cardStr)) {
            Util.showSimple(tv_code, getActivity().getString(R.string.phoneNull));
            return;
        }
        // The countdown starts before the SMS outcome is known, so it runs even if the request
        // fails.
        timer = Util.timer(tv_code, 60);
        Http.JHSendSMS(uuname, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String data) {
                showToast("验证码已发送");
            }
        });
    }

    private void check() {
        String uuname = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd2 = et_psw.getText().toString().trim();
        // The card number is read at send time and goes first; code and password are trimmed like
        // the phone.
        Http.Jihuo(et_card.getText().toString().trim(), uuname, code, pwd2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is logged, then turned into bytes with the default charset and
                // decoded as UTF-8. A missing "code" or "msg" key throws JSONException, which is
                // only printed.
                byte[] bytes = result.getBytes();
                try {
                    LogUtil.i("========="+result);
                    String aa = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(aa);
                    int code = jsonObject.getInt("code");
                    // Code 0 means the card is activated. The getActivity() check skips the toast
                    // and back navigation once the fragment has detached.
                    if (code == 0) {
                        if (getActivity() != null) {
                            Util.showToast(getActivity(), "卡激活成功");
                            getActivity().onBackPressed();
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        Util.showSimple(tv_code, msg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Failures show a toast only while an activity is attached; the countdown keeps
                // running.
                if (getActivity() != null) {
                    Util.showToast(getActivity(), "卡激活失败");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void next() {
    }
}
