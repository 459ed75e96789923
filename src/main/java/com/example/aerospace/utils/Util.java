/*
 * Static Android helpers used across the app: input checks, toasts and snackbars, one shared
 * loading dialog, a countdown for code buttons, network checks, screenshots and module navigation.
 * Navigation is the main path. checkModleCode finds the current user's module entry by code, and
 * starActivity either opens an H5 page or resolves the code through getIntent. getIntent builds
 * the code-to-Intent table from getMap2 once and caches it. goModelDetail sends recommendation
 * items to detail screens, or back into starActivity for codes it does not handle. Two static
 * fields hold shared state: the cached intentMap and the single LoadingDiaLog that showProgressFor
 * replaces and cancelProgressFor dismisses.
 */
package com.example.aerospace.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.libmentality.bean.TestModel;
import cn.ixrevel.libmentality.ui.ActivityInterestBig;
import cn.ixrevel.libmentality.ui.ActivityInterestQuest;
import cn.ixrevel.libmentality.ui.ActivityOneCallH5;
import cn.ixrevel.libmentality.ui.ActivitySelfConsult;

import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.bean.EnterModularObjes;
import com.example.aerospace.bean.RecommendItem;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.ui.ActivityWebComment;
import com.example.aerospace.ui.WspActivity;
import com.example.aerospace.ui.advice.ActivityMessageBoardEdit;
import com.example.aerospace.ui.book.ActivityBookFestival;
import com.example.aerospace.ui.book_recommend.ActivityRBookHome;
import com.example.aerospace.ui.bookstore.ActivityESchool;
import com.example.aerospace.ui.bookstore.ActivityEbookIntro;
import com.example.aerospace.ui.club.ActivityStarClub;
import com.example.aerospace.ui.declaimer.DeclaimerHomeActivity;
import com.example.aerospace.ui.friendcircle.ActivityCircle;
import com.example.aerospace.ui.function.Activityvideo;
import com.example.aerospace.ui.function.MembershipActivity;
import com.example.aerospace.ui.gather.ActivityModuleGather;
import com.example.aerospace.ui.laws.ActivityMyLaws;
import com.example.aerospace.ui.laws.ActivityNoticeList;
import com.example.aerospace.ui.life.ActivityEmployeLife;
import com.example.aerospace.ui.member.ActivityWelfareDetail;
import com.example.aerospace.ui.mentalityhealth.ActivityMentalityHealth;
import com.example.aerospace.ui.message.ActivityEntInfo;
import com.example.aerospace.ui.mood.ActivityMyMood;
import com.example.aerospace.ui.music.MainMusicActivity;
import com.example.aerospace.ui.online_photography.ActivityOnlinePhotography;
import com.example.aerospace.ui.onlineedu.ActivityOnlineTraining;
import com.example.aerospace.ui.space.ActivityNewInnovateSpace;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.ui.step.ActivityRunDetail;
import com.example.aerospace.ui.step.ActivityTenThousandSteps;
import com.example.aerospace.ui.themeActivity.ActivityEmployeActivity;
import com.example.aerospace.view.LoadingDiaLog;
import com.google.android.material.snackbar.Snackbar;
import com.yuntongxun.ecdemo.common.utils.LogUtil;
import com.yuntongxun.ecdemo.ui.UriUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * Cache from module code to launch Intent, built lazily by getIntent from the first Context it
     * receives and kept for the life of the process. It stays null until first use, and setting it
     * back to null makes the next lookup rebuild it.
     */
    public static HashMap<String, Intent> intentMap;

    public static void hiddenInputMethod(Activity activity, View view) {
        // The soft keyboard is hidden through the window token of the given view, so the view must
        // be attached to a window for this to take effect.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean checkEmail(String mobiles) {
        // Returns true only when the regex matches the whole string. Any exception from compiling
        // or matching, including the one thrown for a null argument, is turned into false.
        boolean flag = false;
        try {
            Pattern regex = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            Matcher matcher = regex.matcher(mobiles);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * This overload takes a single view but never touches it; it only logs the type id and the
     * colour string.
     */
    public static void changeClinet(View action, int type_id, String data) {
        LogUtil.i(type_id + "==color======#000=========" + data);
    }

    /**
     * Varargs overload that recolours every given view when type_id is one of the listed codes.
     * Any other id only produces the log line.
     */
    public static void changeClinet(int type_id, String data, View... action) {
        LogUtil.i(type_id + "==color======#000=========" + data);
        switch (type_id) {
            case 5:
            case 87000007:
            case 87000008:
            case 87000009:
            case 86000044:
                for (View action2 : action) {
                    try {
                        // data must be a colour string that Color.parseColor accepts, such as
                        // "#FF0000". A bad value throws for each view, and each throw is printed
                        // and skipped, so one bad string leaves every view unchanged.
                        action2.setBackgroundColor(Color.parseColor(data));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    // 验证手机号码
    public static boolean isMobileNO(String mobile) {
        // Requires exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more. For
        // example, "13812345678" passes, while "12812345678" and a 10-digit number fail, and null
        // or empty returns false before the regex runs.
        return !TextUtils.isEmpty(mobile) && mobile.matches("[1][3-9]\\d{9}");
    }

    /**
     * 发送验证码
     *
     * @param tv_code
     * @param time
     */
    public static CountDownTimer timer(final TextView tv_code, int time) {
        // The label is captured before the countdown starts so that onFinish can restore it.
        final String original_show = tv_code.getText().toString();
        // time is in seconds and is multiplied into milliseconds, with a tick every second. The
        // timer is started here, and the returned instance lets the caller cancel it; cancel does
        // not run onFinish, so the label keeps the last countdown text and stays unclickable.
        CountDownTimer verify_code_timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_code.setClickable(false);
                // Integer division truncates, so 59,999 ms remaining is shown as "59 s".
                tv_code.setText(((int) (millisUntilFinished / 1000)) + " s");
            }

            @Override
            public void onFinish() {
                tv_code.setText(original_show);
                tv_code.setClickable(true);
            }
        }.start();
        return verify_code_timer;
    }

    /**
     * 弹出toast提示
     *
     * @param context
     * @param msg
     */
    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }

        // Concatenating with "" means a null message is shown as the text "null" instead of
        // failing.
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * apk 下载完成后 调用安装程序
     *
     * @param file
     * @param context
     */
    public static void install(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-Activity context, such as an Application or a
        // download callback.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package URI comes from UriUtil, which is also given the intent. The MIME type is the
        // standard APK type, so the system package installer handles the view.
        intent.setDataAndType(UriUtil.getUriWithFile(context, file, intent),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * The only loading dialog the app tracks. showProgressFor replaces it and cancelProgressFor
     * clears it, so at most one dialog started through these helpers is tracked at a time.
     */
    private static LoadingDiaLog diaLog;

    /**
     * 显示进度条
     *
     * @param context
     */
    public static void showProgressFor(Context context, String s) {
        // 若已有一个dialog 存在
        if (diaLog != null && diaLog.isShowing()) {
            // A dialog that is still showing is dismissed before the new one is created, so
            // calling this twice in a row does not stack two dialogs.
            diaLog.dismiss();
            diaLog = null;
        }

        diaLog = new LoadingDiaLog(context, s);
        // Touching outside does not close the dialog, so it stays until cancelProgressFor is
        // called or the dialog is dismissed some other way.
        diaLog.setCanceledOnTouchOutside(false);
        diaLog.show();
    }

    public static void cancelProgressFor(Context contex) {
        // The context argument is not used. A dialog that was already dismissed by other means is
        // left in the field and is replaced on the next showProgressFor.
        if (diaLog != null && diaLog.isShowing()) {
            diaLog.dismiss();
            diaLog = null;
        }
    }

    /**
     * 获取时间
     *
     * @return 0：year 1: month 2:day 3:minute 4:hour 5:second
     */
    public static int[] getTime() {
        Time t;
        // Time fields are computed in the named zone, not the device default.
        t = new Time("GMT+8"); // 应用程序中要声明时区为GMT+8
        t.setToNow(); // 取得系统时间。

        int year = t.year;
        // Time.month is zero-based, so March is stored as 2. Callers must add 1 for display.
        int month = t.month;
        int date = t.monthDay;
        int minute = t.minute;
        int hour = t.hour; // 0-23
        int second = t.second;
        // The array has 20 slots but only indices 0 to 5 are filled. Index 3 is minute and index 4
        // is hour, in that order, and the other slots stay 0.
        int[] time = new int[20];
        time[0] = year;
        time[1] = month;
        time[2] = date;
        time[3] = minute;
        time[4] = hour;
        time[5] = second;
        return time;
    }

    public static Bitmap myShot(Activity activity) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        // The cache is built before the visible frame is read, so the bitmap below is taken from a
        // freshly drawn decor view.
        view.buildDrawingCache();

        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is used as the status-bar height.
        int statusBarHeights = rect.top;
        Display display = activity.getWindowManager().getDefaultDisplay();

        // 获取屏幕宽和高
        int widths = display.getWidth();
        int heights = display.getHeight();

        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);

        // 去掉状态栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeights, widths,
                heights - statusBarHeights);

        // 销毁缓存信息
        view.destroyDrawingCache();

        return bmp;
    }

    /**
     * 检查 网络
     *
     * @param context
     * @return
     */
    public static boolean isNework(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();

        // Both an active network and the background-data setting are required before the type is
        // checked. Otherwise the method returns false.
        if (activeNetInfo != null && connectivity.getBackgroundDataSetting()) {
            int netType = activeNetInfo.getType();
            int netSubtype = activeNetInfo.getSubtype();
            // Returns true in only two cases: a connected Wi-Fi network, or a connected mobile
            // network whose subtype is UMTS and that is not roaming. Any other mobile subtype,
            // such as LTE, and every other network type fall through to false.
            if (netType == ConnectivityManager.TYPE_WIFI) {
                return activeNetInfo.isConnected();
            } else if (netType == ConnectivityManager.TYPE_MOBILE
                    && netSubtype == TelephonyManager.NETWORK_TYPE_UMTS
                    && !mTelephony.isNetworkRoaming()) {
                return activeNetInfo.isConnected();
            }
        }
        return false;
    }

    public static void showSimple(View view, String key) {
        // Shorthand for a red snackbar.
        show(view, key, Color.RED);
    }

    public static void show(View view, String message, int color) {
        // A null view or an empty message is ignored silently, so nothing is shown.
        if (view == null || TextUtils.isEmpty(message)) return;
        // The name says short, but the snackbar uses LENGTH_LONG.
        Snackbar shortSnackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        shortSnackbar.getView().setBackgroundColor(color);
        shortSnackbar.show();
    }

    public static void checkModleCode(String modle_code, Context context) {
        // The module list comes from the user profile held by SpUtils. An empty or null list, or
        // no matching code, does nothing at all: no toast and no navigation.
        UserBean userInfo = SpUtils.getUserInfo();
        if (userInfo.getEnterModularObjes() != null && userInfo.getEnterModularObjes().size() > 0) {
            // Only the first entry whose code matches is launched.
            for (EnterModularObjes next : userInfo.getEnterModularObjes()) {
                if (TextUtils.equals(modle_code, next.getModular_code())) {
                    starActivity(next, context);
                    return;
                }
            }
        }
    }

    public static void starActivity(EnterModularObjes next, Context context) {
        // H5 modules open in ActivityHealthWeb, which receives the whole module object under
        // "data" and the module name as "title". An H5 module with an empty URL only shows the
        // "module under development" toast.
        if (next.getIshfive()) {//跳转h5
            if (TextUtils.isEmpty(next.getHfive_url())) {
                showToast(context, "模块开发中");
            } else {
                if (TextUtils.equals("module_zthd", next.getModular_code())) {
                    String url = next.getHfive_url();
                    if (!TextUtils.isEmpty(url)) {
                        url.contains("?");
                    }
                    context.startActivity(new Intent(context, ActivityHealthWeb.class).putExtra("data", next).putExtra("title", next.getModular_name()));
                } else {
                    context.startActivity(new Intent(context, ActivityHealthWeb.class).putExtra("data", next).putExtra("title", next.getModular_name()));
                }

            }
        } else {
            // Non-H5 modules are routed by name and code. The name becomes the screen title, and
            // the code is the lookup key.
            starActivity(next.getModular_name(), next.getModular_code(), context);
        }
    }

    /**
     * Despite its name, moduleName holds the module code used as the map key. These three codes
     * require the user profile to have a phone number, or a toast asks the user to complete their
     * profile.
     */
    public static void starActivity(String title, String moduleName, Context context) {
        if (TextUtils.equals("module_hrvfsxl", moduleName) || TextUtils.equals("module_dw", moduleName) ||
                TextUtils.equals("module_qd", moduleName)) {
            //新心脉
            UserBean userInfo = SpUtils.getUserInfo();
            if (TextUtils.isEmpty(userInfo.getPhone())) {
                Toast.makeText(context, "请先完善个人信息，缺少手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only module_hrvfsxl leaves the app. module_dw and module_qd pass the phone check and
            // then continue to the normal map lookup below.
            if (TextUtils.equals("module_hrvfsxl", moduleName)) {
                if (isAppInstalled(MyApplication.getContext(), "cn.ixrevel.hrv")) {
                    // The external app needs the password saved by SpUtils for automatic login.
                    // Without it, the user is told to log in once more and nothing is launched.
                    if (TextUtils.isEmpty(SpUtils.getPsw())) {
                        showToast(context, "无法自动登陆，需要重新登陆一次");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClassName("cn.ixrevel.hrv", "cn.ixrevel.hrv.ui.ActivityIndex");
                    // NEW_TASK together with CLEAR_TASK starts the external activity in a fresh
                    // task, so any earlier screens it had open are cleared. Phone, password and
                    // user id are passed as string extras.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("phone", userInfo.getPhone());
                    intent.putExtra("psw", SpUtils.getPsw());
                    intent.putExtra("userID", "" + userInfo.getUserId());
                    context.startActivity(intent.putExtra("title", title));
                    return;
                } else {
                    //未安装新心脉
                    Uri uri = Uri.parse("https://www.pgyer.com/SHRV");
                    // When that app is not installed, a browser view of its download page is
                    // opened instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri).putExtra("title", title));
                    return;
                }
            }

        }
        // Every code that does not return above is resolved through the cached table.
        Intent intent = getIntent(moduleName, context);
        try {
            // The cached Intent instance is reused, so each launch writes its title into that
            // shared object, and the entry keeps the title of the most recent call. An unknown
            // code gives null and shows the "module under development" toast; a launch failure is
            // only printed.
            if (intent != null) context.startActivity(intent.putExtra("title", title));
            else showToast(context, "模块开发中");
        } catch (Exception e) {
            e.printStackTrace();
            if (moduleName.equals("module_hrvfsxl")) {
                showToast(context, "应用未下载");
            }
        }
    }

    public static Intent getIntent(String moduleName, Context context) {
        // The table is built once, from whichever Context arrives first. Later calls ignore their
        // context argument and reuse the stored Intents.
        if (intentMap == null) {
            intentMap = getMap2(context);
        }
        return intentMap.get(moduleName);
    }

    public static HashMap<String, Intent> getMap2(Context context) {
        // Each module code maps to a ready Intent. Entries for WspActivity differ only by their
        // "type" and "nameTitle" extras, and entries for ActivityHealthWeb differ only by
        // "enumIndex". Because put replaces existing keys, the last put for a code wins.
        HashMap<String, Intent> intentToMap = new HashMap<>();
        intentToMap.put("module_htdsj", new Intent(context, ActivityBookFestival.class));
        //公告栏
        intentToMap.put("module_xxzc", ActivityNoticeList.createBy(context, 3));
        // The three notice-list codes share one screen and differ only by the integer handed to
        // ActivityNoticeList.createBy.
        intentToMap.put("module_shxw", ActivityNoticeList.createBy(context, 1001));
        intentToMap.put("module_syfl", ActivityNoticeList.createBy(context, 1002));
        // Three codes open the same gather screen, told apart by "type" values 1, 2 and 3.
        intentToMap.put("module_xlga", new Intent(context, ActivityModuleGather.class).putExtra("type", 1));
        intentToMap.put("module_jkjyz", new Intent(context, ActivityModuleGather.class).putExtra("type", 2));
        intentToMap.put("module_exy", new Intent(context, ActivityModuleGather.class).putExtra("type", 3));
        //趣味测试
        intentToMap.put("module_qwcs", new Intent(context, ActivityInterestBig.class));
        //朋友圈
        intentToMap.put("module_pyq", new Intent(context, ActivityCircle.class));
        //会员服务
        intentToMap.put("module_hyfw", new Intent(context, MembershipActivity.class));
        intentToMap.put("module_ldz", new Intent(context, DeclaimerHomeActivity.class));
        //计步赚
        intentToMap.put("module_jbz", new Intent(context, ActivityTenThousandSteps.class));
        //在线热线
        intentToMap.put("module_czrx", new Intent(context, ActivityOneCallH5.class));
        //心理健康
        intentToMap.put("module_xljk", new Intent(context, ActivityMentalityHealth.class));
        //星球俱乐部
        intentToMap.put("module_xqjlb", new Intent(context, ActivityStarClub.class));
        intentToMap.put("module_zthd", new Intent(context, ActivityEmployeActivity.class));
        //创客空间

        intentToMap.put("module_ckkj", new Intent(context, ActivityNewInnovateSpace.class));
        intentToMap.put("module_spgb", new Intent(context, Activityvideo.class));
        intentToMap.put("module_fsyy", new Intent(context, MainMusicActivity.class));
        intentToMap.put("module_jwcs", new Intent(context, ActivityESchool.class));
        intentToMap.put("module_wsp", new Intent(context, WspActivity.class).putExtra("type", 16).putExtra("nameTitle", "视频课"));
        //健身操
        intentToMap.put("module_jsc", new Intent(context, WspActivity.class).putExtra("type", 7).putExtra("nameTitle", "健身操"));
        intentToMap.put("module_zdh", new Intent(context, WspActivity.class).putExtra("type", 14).putExtra("nameTitle", "职代会"));

        //名师讲堂
        intentToMap.put("module_msjt", new Intent(context, WspActivity.class).putExtra("type", 10).putExtra("nameTitle", "名师讲堂"));

        //公开课
        intentToMap.put("module_gkk", new Intent(context, WspActivity.class).putExtra("type", 11).putExtra("nameTitle", "公开课"));

        //专题课
        intentToMap.put("module_ztk", new Intent(context, WspActivity.class).putExtra("type", 12).putExtra("nameTitle", "专题课"));

        //直播课
        intentToMap.put("module_zbk", new Intent(context, WspActivity.class).putExtra("type", 13).putExtra("nameTitle", "直播客"));

        //公司要闻
        intentToMap.put("module_gsyw", new Intent(context, ActivityEntInfo.class).putExtra("level", 1));
        intentToMap.put("module_flwq", new Intent(context, ActivityMyLaws.class));
        intentToMap.put("module_xlh", new Intent(context, ActivityMessageBoardEdit.class));
        //线上培训
        intentToMap.put("module_xspx", new Intent(context, ActivityOnlineTraining.class));
        //职工生活
        intentToMap.put("module_zgsh", new Intent(context, ActivityEmployeLife.class));
        // module_wbz opens the same step-count screen as module_jbz.
        intentToMap.put("module_wbz", new Intent(context, ActivityTenThousandSteps.class));
        //线上摄影
        intentToMap.put("module_xssy", new Intent(context, ActivityOnlinePhotography.class));
        //自助资询
        intentToMap.put("module_zzzx", new Intent(context, ActivitySelfConsult.class));
        //心情指数
        intentToMap.put("module_xqzs", new Intent(context, ActivityMyMood.class));
        //HTML栏目列表
        intentToMap.put("module_zxzx", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 0));
        intentToMap.put("module_xxkc", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 1));
        intentToMap.put("module_gex", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 2));
        intentToMap.put("module_yszs", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 3));
        intentToMap.put("module_hrzc", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 4));
        intentToMap.put("module_dwzc", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 5));
        intentToMap.put("module_jk", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 6));
        intentToMap.put("module_xwf", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 7));
        intentToMap.put("module_ghzc", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 8));

        intentToMap.put("module_twzc", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 9));

        intentToMap.put("module_ysdj", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 10));
        intentToMap.put("module_xqhhs", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 11));
        intentToMap.put("module_myzz", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 12));
        intentToMap.put("module_yzzz", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 13));
        intentToMap.put("module_xlcp", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 14));
        intentToMap.put("module_dmrwx", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 15));
        intentToMap.put("module_zgzj", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 16));
        intentToMap.put("module_hyb", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 17));
        intentToMap.put("module_jdsc", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 18));
        intentToMap.put("module_lmfl", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 19));
        intentToMap.put("module_lmfc", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 20));
        intentToMap.put("module_zgfc", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 21));
        // module_dw and module_qd are ordinary table entries. They reach this table only after
        // starActivity's phone-number check.
        intentToMap.put("module_dw", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 22));
        //签到
        intentToMap.put("module_qd", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 23));
        intentToMap.put("module_8hsj", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 24));
        intentToMap.put("module_hyfl", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 25));
        intentToMap.put("module_xljt", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 26));
        intentToMap.put("module_yyzx", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 27));
        //问卷调查
        intentToMap.put("module_wjdc", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 28));
        //团批培训
        intentToMap.put("module_tppx", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 29));
        intentToMap.put("module_bmjz", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 32));

        intentToMap.put("module_jd", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 33));
        intentToMap.put("module_pc", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 30));
        intentToMap.put("module_my_score", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 200));
        //关于我们
        intentToMap.put("module_about_us", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 201));
        intentToMap.put("module_intro_map", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 202));
        intentToMap.put("module_intro_z3m4", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 203));
        //万步排行：
        intentToMap.put("module_rank_wan", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 204));
        //总里程排行
        intentToMap.put("module_rank_total", new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 205));
        // 覆盖上面的 module_htdsj 入口
        intentToMap.put("module_htdsj", new Intent(context, ActivityRBookHome.class));
        return intentToMap;
    }

    /**
     * 判断某个应用是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. The
        // exception is printed and the null packageInfo turns into false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void goModelDetail(RecommendItem bannerItem, Context context) {
        // A null context or item returns without any feedback.
        if (context == null) return;
        if (bannerItem == null) return;
        Intent intent = new Intent();
        // Known codes open a detail screen keyed by the item's info_id. Unknown codes fall back to
        // the module's main entry through starActivity.
        if (TextUtils.equals("module_jwcs", bannerItem.getModular_code())) {
            // setClass returns the same Intent, so the chained putExtra calls add extras to the
            // intent launched below.
            intent.setClass(context, ActivityEbookIntro.class).putExtra("eSchoolBook"
                    , new ESchoolBook("" + bannerItem.getInfo_id())).putExtra("tag", 1);
        } else if (TextUtils.equals("module_qwcs", bannerItem.getModular_code())) {//趣味测试详情
            intent.setClass(context, ActivityInterestQuest.class).putExtra("model"
                    , new TestModel(bannerItem.getInfo_id(),bannerItem.getElec_title(),bannerItem.getElec_img()));
        } else if (TextUtils.equals("module_jbz", bannerItem.getModular_code())) {//跑步详情
            intent.setClass(context, ActivityRunDetail.class)
                    .putExtra("actionID", bannerItem.getInfo_id());
        } else if (TextUtils.equals("module_tppx", bannerItem.getModular_code())) {//团培训详情
            // Both the tppx and wjdc branches build a fresh Intent with the same enumIndex values
            // as their getMap2 entries (29 and 28). The item's info_id is not passed in either
            // case.
            intent = new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 29);
        } else if (TextUtils.equals("module_wjdc", bannerItem.getModular_code())) {//问卷调查详情
            intent = new Intent(context, ActivityHealthWeb.class).putExtra("enumIndex", 28);
        } else if (TextUtils.equals("module_hyfl", bannerItem.getModular_code())) {
            intent = ActivityWelfareDetail.createByType(context, bannerItem.getInfo_id(), bannerItem.getElec_title());
        } else if (TextUtils.equals("module_xxgl_edit", bannerItem.getModular_code())) {
            // A web-comment screen is built for the item title and id, with the literal arguments
            // 521 and "0".
            intent = ActivityWebComment.create(context, bannerItem.getElec_title(), bannerItem.getInfo_id(), 521, "0");
        } else {
            // Fallback through starActivity, which applies its phone check, external-app handling
            // and cached table. The method returns here, so the startActivity below is skipped.
            starActivity( bannerItem.getModular_name(), bannerItem.getModular_code(), context);
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Only checks that an active network exists and reports itself available. Unlike isNework, any
     * network type counts, and a null context gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static String formateMillisecond(long time) {
        // A new formatter is created on each call and uses the device's default time zone. For
        // example, 0 in a UTC+8 zone gives "1970-01-01 08:00:00".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }


    public static boolean isEmpty(CharSequence str) {
        // Only null or zero length counts as empty, so a string of spaces is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * Turns numeric result codes into Chinese messages, such as 4000 for "no data" and 5000 for
     * "connection error". Any code not listed returns an empty string, so callers should check for
     * "" before showing the result.
     */
    public static String getcode(int code) {
        String msg = "";
        switch (code) {
            case 2001:
                msg = "参数错误";
                break;
            case 2002:
                msg = "类型错误";
                break;
            case 2003:
                msg = "流空";
                break;
            case 2004:
                msg = "文件类型不支持";
                break;
            case 2006:
                msg = "邮箱格式不正确";
                break;
            case 2007:
                msg = "手机格式不正确";
                break;
            case 3333:
                msg = "app标识不匹配";
                break;
            case 4000:
                msg = "没有数据";
                break;
            case 5000:
                msg = "连接错误";
                break;
            case 6000:
                msg = "需要下载";
                break;
            case 7000:
                msg = "目标已执行";
                break;
            case 500:
                msg = "系统繁忙,请稍后重试";
                break;
        }
        return msg;
    }
}
