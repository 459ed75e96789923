/*
 * Holds app-wide hooks in a shared instance and in static fields. The host app registers the
 * Application, a login Intent, listeners and Class targets. Chat right-click events are forwarded
 * to a registered SDKClick when one is present. On kick-off, a non-cancelable dialog makes the
 * user confirm, then the activity is finished, notifications are cleared and the app restarts.
 * Logout tears down the SDK, notifies the listener and restarts the same way. A restart launches
 * the login Intent as a fresh task, or kills the process when no Application or Intent is set.
 */
package com.yuntongxun.ecdemo.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.yuntongxun.ecdemo.R;
import com.yuntongxun.ecdemo.common.dialog.ECAlertDialog;
import com.yuntongxun.ecdemo.common.utils.ECNotificationManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECDevice;

/**
 * 用户可以在这里可以重写sdk的一些点击事件
 * @项目名称：ECDemo
 * @类名称：OverrideSDKManager
 */

public class OverrideSDKManager {

    /**
     * Static, so it is set once through setApplication and shared by every caller; restartAPP
     * kills the process while it is still null.
     */
    public static Application application;
    public static OverrideSDKManager manager;
    /**
     * Class targets stored by the setIntent setters below; being static, they are shared rather
     * than held per instance.
     */
    public static Class cla;
    public static  Class claMakeGroup;
    public static  Class claMakeEwm;
    /**
     * Both flags are overwritten together with sdkClick in setSdkClick.
     */
    public boolean overrideP2PRightClick=true;//是否重写点击私聊
    public boolean overrideGroupRightClick=true;//是否重写点击群聊

    public static Application getApplication() {
        if(application==null){
            System.err.println("Application .........null");
        }
        return application;
    }

    public static Context getContext(){
        if(application==null){
            System.err.println("Application .........null");
        }
        return application.getApplicationContext();
    }

    public static void setApplication(Application application) {
        OverrideSDKManager.application = application;
    }

    /**
     * Created on the first call and returned on every later call, so state set on it lasts for the
     * process.
     */
    public static OverrideSDKManager getManager(){
        if(manager==null){
            manager=new OverrideSDKManager();
        }
        return manager;
    }

    /**
     * Does nothing when no SDKClick is registered; the group variant below behaves the same way.
     */
    public  void  chat_right_click_p2p(Context context,String account){
        if(sdkClick!=null) {
            sdkClick.right_click_chat_p2p(context,account);
        }
    }

    public  void  chat_right_click_group(Context context,String groupId){
        if(sdkClick!=null){
            sdkClick.right_click_chat_group(context,groupId);
        }
    }

    public interface SDKClick{
       public  void  right_click_chat_p2p(Context context,String account);
       public  void  right_click_chat_group(Context context,String groupId);
    }

    public SDKClick sdkClick;

    public SDKClick getSdkClick() {
        return sdkClick;
    }

    /**
     * Replaces the click handler and both override flags in one call.
     */
    public void setSdkClick(SDKClick sdkClick,boolean overrideP2PRightClick,boolean overrideGroupRightClick) {
        this.sdkClick = sdkClick;
        this.overrideP2PRightClick=overrideP2PRightClick;
        this.overrideGroupRightClick=overrideGroupRightClick;
    }

    /**
     * A null context is ignored. The dialog cannot be closed by back or an outside touch, so the
     * confirm button is the only way out. Its handler casts context to Activity, so callers must
     * pass an Activity.
     */
    public void handlerKickOff(final Context context, String kickText) {
        if(context==null){
            return;
        }
        ECAlertDialog dialog = ECAlertDialog.buildAlert(context, kickText,
                context.getResources().getString(R.string.dialog_btn_confim), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity)context).finish();
                        ECNotificationManager.getInstance().forceCancelNotification();
                        restartAPP();
                    }
                });
        dialog.setTitle("异地登陆");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * With an Application and a login Intent set, the Intent is started from the Application
     * context. NEW_TASK is required when starting from a non-Activity context, and CLEAR_TASK
     * drops the existing back stack. setFlags replaces any flags already on the stored Intent.
     */
    public void restartAPP() {
        if (getApplication() == null) {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        } else {
            if(getIntentLogin()!=null) {
                getIntentLogin().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getIntentLogin().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(getIntentLogin());
            }else{
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            }
        }
    }


    /**
     * SDK teardown errors are printed and swallowed, so the listener and the restart still run.
     */
    public  void  login_out(){
        try {
            ECDevice.unInitial();
            SDKCoreHelper.logout(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(loginOutListener!=null){
            loginOutListener.loginOut();
        }
        restartAPP();
    }

    /**
     * Login screen Intent used by restartAPP; while it is null, a restart kills the process
     * instead.
     */
    private Intent intentLogin;

    public Intent  getIntentLogin(){
        return  intentLogin;
    }

    public  void setIntentLogin(Intent intent){
        this.intentLogin=intent;
    }

    public  LoginOutListener loginOutListener;

    public LoginOutListener getLoginOutListener() {
        return loginOutListener;
    }

    public void setLoginOutListener(LoginOutListener loginOutListener) {
        this.loginOutListener = loginOutListener;
    }

    public void setIntentChatHead(Class cla) {
        OverrideSDKManager.cla = cla;
    }


    public void setIntentMakeGroup(Class claMakeGroup) {
        OverrideSDKManager.claMakeGroup = claMakeGroup;
    }

    public void setIntentMakeEwm(Class claMakeEwm) {
        OverrideSDKManager.claMakeEwm = claMakeEwm;
    }


    public SpecialDueListener specialDueListener;

    public SpecialDueListener getSpecialDueListener() {
        return specialDueListener;
    }

    public void setSpecialDueListener(SpecialDueListener specialDueListener) {
        this.specialDueListener = specialDueListener;
    }

    public interface SpecialDueListener{
        public void  you_had_been_add();
        public void  you_had_been_delete();
        public void you_have_new_apply(String message);
    }

    public interface LoginOutListener {
        void loginOut();
    }


}
