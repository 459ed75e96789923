/*
 * Runs the login screen. onCreateView inflates and injects its own views, registers the fragment
 * on EventBus and builds a LoginControl with the fragment as its LoginLogic; the results come back
 * through UserNameError, PassWordError and LoginSuccess. onActivityCreated pre-fills the account
 * from saved data and shows the agreement overlay when no account is known. A login tap needs the
 * privacy checkbox and a trimmed password of at least six characters, then shows progress and
 * sends the MD5 of the password. On success, preferences are reset and jumpActivity opens the home
 * screen, which can also be triggered by the "jumpToActivityHome" event.
 */
package com.example.aerospace.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.inner.ClickInterface;
import com.example.aerospace.inner.LoginControl;
import com.example.aerospace.inner.LoginLogic;
import com.example.aerospace.ui.ActivityHome;
import com.example.aerospace.ui.ActivityLogin;
import com.example.aerospace.ui.function.MeInfoActivity;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.utils.CommonUtils;
import com.example.aerospace.utils.Md5EncryptionHelper;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.ZipExtractorTask;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Extends the support Fragment directly, not BaseFragment, so it does its own inflation, injection
 * and title-bar setup in onCreateView.
 */
public class FragmentLogin extends Fragment implements LoginLogic {
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_pwd)
    EditText et_pwd;
    @ViewInject(R.id.privacyAgreementCb)
    CheckBox privacyAgreementCb;

    @ViewInject(R.id.privacyAgreementTv)
    TextView privacyAgreementTv;
    /**
     * Created in onCreateView with this fragment as the callback target; baseClick sends the login
     * request through it.
     */
    ClickInterface clickInterface;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_left)
    ImageView btn_left;

    @ViewInject(R.id.agreeCl)
    ConstraintLayout agreeCl;
    @ViewInject(R.id.agreeWb)
    WebView agreeWb;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Injection must come before any use of the annotated fields. It also binds the @Event
        // method baseClick to its listed view ids.
        x.view().inject(this, view);
        // Registration is what makes jumpActivity receive events. onDestroy undoes it, and so does
        // jumpActivity itself.
        EventBus.getDefault().register(this);
        clickInterface = new LoginControl(this);
        tv_title.setText(getResources().getString(R.string.title_login));
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The account is resolved in this order: the user bean's phone, else its employee card
        // number, and then any non-empty "phone" preference overrides both. For example, an empty
        // phone, card "E1" and preference "P2" give "P2".
        UserBean userBean = SpUtils.getUserInfo();
        String uuname = userBean.getPhone();
        if (TextUtils.isEmpty(uuname)) {
            uuname = userBean.getEmpCardNo();
        }
        String phoneNum = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("phone", "");
        if (!TextUtils.isEmpty(phoneNum)) {
            uuname = phoneNum;
        }
        et_phone.setText(uuname);
        // An empty account is treated as a first visit: the agreement overlay is shown with the
        // privacy policy loaded into its WebView.
        if(TextUtils.isEmpty(uuname))
        {
            agreeCl.setVisibility(View.VISIBLE);
            agreeWb.loadUrl("https://agreements.example/ys.html");
        }
        else
        {
            agreeCl.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils routes clicks only for the ids listed here, so a new case in the switch also needs
     * its id added to this list.
     */
    @Event(value = {R.id.tv_forget, R.id.btn_login,R.id.privacyAgreementTv, R.id.privacyUserAgreementTv,R.id.privacyAgreementTwoTv, R.id.privacyUserAgreementTwoTv,R.id.btn_left,R.id.agreeCloseOneTv,R.id.agreeCloseTwoTv})
    private void baseClick(View v) {
        switch (v.getId()) {
            // The cast assumes the host is ActivityLogin; any other host throws
            // ClassCastException.
            case R.id.tv_forget:
                ((ActivityLogin) getActivity()).GoForgetPsw();
                break;
            case R.id.btn_left:
                getActivity().onBackPressed();
                break;
            case R.id.privacyAgreementTwoTv:
            case R.id.privacyAgreementTv:
                startActivity(new Intent(getActivity(), ActivityHealthWeb.class).putExtra("title","隐私政策").putExtra("url","https://agreements.example/ys.html"));
                break;
            case R.id.privacyUserAgreementTwoTv:
            case R.id.privacyUserAgreementTv:
                startActivity(new Intent(getActivity(), ActivityHealthWeb.class).putExtra("title","用户协议").putExtra("url","https://agreements.example/xieyi.html"));
                break;
            case R.id.btn_login:
                // The keyboard is hidden on every login tap, even when validation then fails.
                CommonUtils.hideSoftInput(getContext(), v);
                if(privacyAgreementCb.isChecked()){
                    String psw = et_pwd.getText().toString().trim();
                    // The check runs on the trimmed value, so "  12345 " counts as 5 characters
                    // and is rejected without any request.
                    if (TextUtils.isEmpty(psw) || psw.length() < 6) {
                        PassWordError();
                        return;
                    }else{
                        Util.showProgressFor(getActivity(),getResources().getString(R.string.longdings));
                        // Only the digest from Md5EncryptionHelper is passed on. The progress
                        // shown just before is dismissed by whichever LoginLogic callback comes
                        // back.
                        clickInterface.Login(et_phone.getText().toString().trim(),Md5EncryptionHelper.getPwdMD5(psw));
                    }
                }else{
                    toast("请同意用户隐私协议！");
                }
                break;
            case R.id.agreeCloseOneTv:
            case R.id.agreeCloseTwoTv:
                // Either close link records the choice through SpUtils.setAgreeShow and hides the
                // overlay for this visit.
                SpUtils.setAgreeShow();
                agreeCl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Every message on this screen goes through Util.showSimple, anchored on et_phone.
     */
    private void toast(String msg) {
        Util.showSimple(et_phone, msg);
    }

    @Override
    public void UserNameError() {
        toast(getString(R.string.phoneNull));
        Util.cancelProgressFor(getActivity());
    }

    @Override
    public void PassWordError() {
        toast(getString(R.string.pswLengthWrong));
        Util.cancelProgressFor(getActivity());
    }

    @Override
    public void LoginSuccess(Boolean isSuccess, int type, String msg) {
        // Progress is dismissed first, whatever the outcome.
        Util.cancelProgressFor(getActivity());
        if(isSuccess){
            // Clears the whole default preference file, including the "phone" key read in
            // onActivityCreated, before SpUtils stores the password and system. jumpActivity is
            // then called directly with an empty message.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().clear().commit();
            SpUtils.savePsw(et_pwd.getText().toString().trim());
            SpUtils.initSystem();
            jumpActivity("");
        }else{
            if (!isSuccess) {
                // Type 0 is a failure without a usable server message, and the text depends only
                // on network availability. Type 1 shows the server's msg. Any other type shows
                // nothing.
                if (type == 0) {
                    boolean networkAvailable = Util.isNework(getActivity());
                    if (!networkAvailable) {
                        toast(getString(R.string.noNeword));
                    } else if (networkAvailable) {
                        toast(getString(R.string.noErro));
                    }
                } else if (type == 1) {
                    toast(msg);
                }
                return;
            }
        }
    }


    @Subscriber(tag = "jumpToActivityHome")
    public void jumpActivity(String message) {
        EventBus.getDefault().unregister(this);
        MyApplication.app.appInit();
        Intent intent = new Intent(getActivity(), ActivityHome.class);
        startActivity(intent);
        // A third department id of 0 starts MeInfoActivity after home, so it sits on top and is
        // shown first; otherwise only home opens.
        if (SpUtils.getUserInfo().getThirdDeptmentId() == 0) {
            Intent intent1 = new Intent(getActivity(), MeInfoActivity.class);
            startActivity(intent1);
        }
        // Every step here uses getActivity(), so this method must run while the fragment is still
        // attached.
        getActivity().finish();
    }

    /**
     * Saves url to filePath. On success it looks for the system_flag zip under
     * CommonPath.SAVE_FILES_PATH and either jumps home or has ZipExtractorTask unpack it into a
     * folder named by system_flag; on error it prints the exception and jumps home.
     */
    private void downloadFile(String url, String filePath) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(filePath);
        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(File result) {
                File file = new File(CommonPath.SAVE_FILES_PATH + File.separator + SpUtils.getUserInfo().getSystem_flag() + "_android.zip");
                if (!file.exists() && file.length() != 10) {
                    jumpActivity("");
                } else {
                    new ZipExtractorTask(CommonPath.SAVE_FILES_PATH + "/" + SpUtils.getUserInfo().getSystem_flag() + "_android.zip", CommonPath.SAVE_FILES_PATH + "/" + SpUtils.getUserInfo().getSystem_flag(), getActivity(), true).execute();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                jumpActivity("");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
