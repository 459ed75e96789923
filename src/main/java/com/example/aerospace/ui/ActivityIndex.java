/*
 * Acts as the launch screen and decides where the user goes next. When a phone and password are
 * stored in the default preferences, it logs in with them. On success it initializes the app,
 * saves the password through SpUtils, wipes the default preferences and opens the home screen. Any
 * login failure falls back to skipWhich. With no stored credentials it starts auto-login and a
 * version check, plus a two-second timer whose onFinish runs getPermission, then initData, then
 * skip, which routes the user and finishes. onDestroy cancels the timer so a pending onFinish
 * cannot start screens after the activity is gone.
 */
package com.example.aerospace.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.cece.permissiondialog.PermissionDialog;
import com.example.aerospace.R;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.inner.LogicInterface;
import com.example.aerospace.inner.LoginInterfaceImp;
import com.example.aerospace.ui.function.MeInfoActivity;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.UtilRepeatRequest;
import com.example.aerospace.utils.Utils;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

public class ActivityIndex extends ActivityBase {

    /**
     * Only created on the no-stored-credentials path, so it stays null when the stored-credential
     * login runs; onDestroy checks for that.
     */
    private CountDownTimer countDownTimer;
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保证Activity不被多次打开
        if (!this.isTaskRoot()) {
            try {
                Intent intent = getIntent();
                // getAction can return null for some intents; the catch keeps the resulting
                // exception from aborting onCreate, which then carries on as a normal launch.
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.activity_index);

        // Missing keys default to empty strings, so either value being absent sends control to the
        // timer branch below.
        String phone = PreferenceManager.getDefaultSharedPreferences(this).getString("phone", "");
        final String psw = PreferenceManager.getDefaultSharedPreferences(this).getString("password", "");


        //首先进行登陆，如果登陆失败，就不可以进入首页
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(psw)) {
            // All three failure callbacks and a false success flag end in old_login_error, so
            // every failed login shows the same toast and route.
            new LoginInterfaceImp().doLongin(phone, psw, new LogicInterface.OnLoginFabClick() {
                @Override
                public void OnUserNameError() {
                    old_login_error();
                }

                @Override
                public void OnPasswordError() {
                    old_login_error();
                }

                @Override
                public void OnLoginSuccess(Boolean param, int rsg, String msg) {
                    if (param) {

                        //登陆成功后进行必要的初始化
                        MyApplication.app.appInit();
                        //保存新的密码,并将老的用户名和密码清除
                        SpUtils.savePswMD5(psw);
                        SpUtils.initSystem();

                        // Clears every key in the default preferences, not just phone and
                        // password, so the next launch takes the timer path instead of retrying
                        // these credentials; psw is already captured in a local and saved above.
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .edit()
                                .clear()
                                .commit();

                        // Home is started first and the profile screen second, so a user whose
                        // third department id is 0 sees the profile screen on top of home.
                        startActivity(new Intent(context,ActivityHome.class));
                        if (SpUtils.getUserInfo().getThirdDeptmentId() == 0) {
                            startActivity(new Intent(context, MeInfoActivity.class));
                        }
                        // Finishing keeps the back button from returning to this splash screen.
                        finish();

                    } else {
                        old_login_error();
                    }

                }
            });
        } else {
            timer();
            new LoginInterfaceImp().autoLogin();
            UtilRepeatRequest.getNewVersion();
        }

    }

    //原有账号密码登陆错误
    private void old_login_error() {
        showToast("自动登陆失败，请手动登陆");
        skipWhich();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    private void timer() {
        // Total time and interval are both 2000 ms, so this acts as a single two-second delay;
        // onTick is left empty and only onFinish matters.
        countDownTimer = new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                getPermission();
            }
        }.start();
    }



    /**
     * 显示一个权限管理的dialog，自定义
     */
    private void showPermissionDialog() {
        PermissionDialog permissionDialog = new PermissionDialog(this);
        permissionDialog.setOnCertainButtonClickListener(new PermissionDialog.OnCertainButtonClickListener() {
            @Override
            public void onCertainButtonClick() {
                SpUtils.savePermissionDialogShow();
                getPermission();
            }

            @Override
            public void clickXieyi() {
                startActivity(ActivityHealthWeb.createIntent(ActivityIndex.this, "APP用户注册使用协议", "http://file.vendor.example/Media/h5/jkzdesc/index.html", false));
            }
        });
        permissionDialog.show();
    }


    /**
     * The version check is a lexicographic String comparison: a stored "1.2" against a current
     * "1.3" gives a negative result and takes the guide branch. An empty stored version takes it
     * too. Both branches end in skipWhich, and this screen always finishes afterwards.
     */
    private void skip() {
        final String version = SpUtils.getVersion();
        if (TextUtils.isEmpty(version) || version.compareTo(Utils.getVerName()) < 0) {
            skipToGuide();
        } else {
            skipWhich();
        }
        finish();
    }

    private void skipToGuide() {
        skipWhich();
    }


    /**
     * A logged-in user whose third department id is 0 is sent to login. Other logged-in users get
     * app and system init, then home. Everyone else goes to login. This method does not finish;
     * its callers do.
     */
    public void skipWhich() {
        if (SpUtils.hasLogin()) {
            if (SpUtils.getUserInfo().getThirdDeptmentId() == 0) {
                startActivity(new Intent(this, ActivityLogin.class));
            } else {
                MyApplication.app.appInit();
                SpUtils.initSystem();
                startActivity(new Intent(this, ActivityHome.class));
            }
        } else {
            startActivity(new Intent(this, ActivityLogin.class));
        }
    }

    /**
     * getPermission and initData both just pass control along to skip.
     */
    private void getPermission() {
        initData();
    }


    private void initData() {
        skip();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted and denied both continue to initData; a denial only adds a toast first.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData();
        } else {
            ToastUtil.showMessage("未获取相关权限，会影响某些功能使用，请前往设置！");
            initData();
        }
    }

}
