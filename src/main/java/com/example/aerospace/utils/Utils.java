/*
 * Static helpers shared across the app: image-loader option presets, signed request parameters and
 * query strings built from the stored user, time, duration and size formatting, IM profile sync, a
 * per-user database handle, and keyboard, dialer, status-bar and tinted-background tweaks. Most
 * image presets go through getPicOption, then getPicOptionCorner, then getDefaultBuilder, and
 * differ only in the drawable shown for empty or failed URIs. Request helpers read the user from
 * SpUtils on every call and the version through MyApplication.app, so both must be ready before
 * they run. Profile sync chains updateUserInfo, then insertMyInfo, then updateClientUser, pushing
 * the same stored user to the IM profile, the contact table and the saved client user.
 */
package com.example.aerospace.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.example.aerospace.R;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.UserBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.common.utils.PinYinUtil;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.my.EckUtils;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.PersonInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Utils {

    /**
     * Each no-argument preset returns a new options object from getPicOption with a different
     * placeholder drawable; all share memory and disk caching and RGB_565 decoding.
     */
    public static DisplayImageOptions getPicOption() {

        return Utils.getPicOption(R.mipmap.default_error_icon);
    }

    public static DisplayImageOptions getPicOptionTwo() {

        return Utils.getPicOption(R.mipmap.ic_discover_collect_v2);
    }

    public static DisplayImageOptions getGradPicOption() {

        return Utils.getPicOption(R.mipmap.ic_launcher);
    }

    public static DisplayImageOptions getHeaderOption() {
        return Utils.getPicOption(R.mipmap.default_head);
    }
    public static DisplayImageOptions getMessageOption() {
        return Utils.getPicOption(R.mipmap.home_tab_message_press);
    }

    public static DisplayImageOptions getDisplayMessageOption() {
        return Utils.getPicOption(R.mipmap.home_tab_message_normal);
    }

    public static DisplayImageOptions getFriendsOption() {
        return Utils.getPicOption(R.mipmap.home_tab_friends_press);
    }

    public static DisplayImageOptions getDisplayFriendOption() {
        return Utils.getPicOption(R.mipmap.home_tab_friends_normal);
    }

    public static DisplayImageOptions getRecommendOption() {
        return Utils.getPicOption(R.mipmap.home_tab_recommend_press);
    }

    public static DisplayImageOptions getDisplayRecommendOption() {
        return Utils.getPicOption(R.mipmap.home_tab_recommend_normal);
    }
    public static DisplayImageOptions getDisplayMusicIcon() {
        return Utils.getPicOption(R.mipmap.pic);
    }

    public static DisplayImageOptions getDiscoverOption() {
        return Utils.getPicOption(R.mipmap.home_tab_discover_press);
    }

    public static DisplayImageOptions getDisplayDiscoverOption() {
        return Utils.getPicOption(R.mipmap.home_tab_discover_normal);
    }

    public static DisplayImageOptions getMeOption() {
        return Utils.getPicOption(R.mipmap.home_tab_me_press);
    }

    public static DisplayImageOptions getDisplayMeOption() {
        return Utils.getPicOption(R.mipmap.home_tab_me_normal);
    }
    public static DisplayImageOptions getIndexOption() {
        return Utils.getPicOption(R.mipmap.b_2);
    }



    /**
     * The int is a corner radius in pixels; 0 or less gives square corners, as getPicOptionCorner
     * only rounds positive radii.
     */
    public static DisplayImageOptions getHeaderOption(int anInt) {
        return Utils.getPicOptionCorner(R.drawable.default_head,anInt);
    }

    /**
     * 获取显示图片设置     图片缓存在内存 磁盘中
     *
     * @return
     */
    public static DisplayImageOptions getPicOption(int errorId) {
        // -1 as the radius means no rounding, because getPicOptionCorner adds the rounded
        // displayer only for values above zero.
        return Utils.getPicOptionCorner(errorId, -1);
    }

    /**
     * @param errorId
     * @param imgRoundRadiUs 圆角
     * @return
     */
    public static DisplayImageOptions getPicOptionCorner(int errorId, int imgRoundRadiUs) {
        DisplayImageOptions.Builder builder = Utils.getDefaultBuilder(errorId);
        // Zero or negative radii keep the builder's default displayer, so callers pass -1 to opt
        // out.
        if (imgRoundRadiUs > 0) {
            builder.displayer(new RoundedBitmapDisplayer(imgRoundRadiUs)); // 圆角px
        }
        return builder.build();
    }

    /**
     * 获取显示Option Builder
     *
     * @param errorId
     * @return
     */
    public static DisplayImageOptions.Builder getDefaultBuilder(int errorId) {
        // One drawable covers both empty URIs and load failures; RGB_565 drops alpha and uses two
        // bytes per pixel, and IN_SAMPLE_INT decodes downscaled by a whole-number factor to save
        // memory.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(errorId) // 空uri的情况下显示的图片
                .showImageOnFail(errorId) // url都不能解析时显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)// 图片压缩质量
                .cacheOnDisk(true) // 允许在磁盘缓存
                .cacheInMemory(true) // 允许在内存缓存
                .considerExifParams(true) // 方向
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);
    }

    public static String getVerName() {
        // MyApplication.app must already be set; the "0.1" fallback is returned when the package
        // lookup throws NameNotFoundException.
        Application app = MyApplication.app;
        String verCode = "0.1";
        try {
            verCode = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * Compares dotted version names part by part as numbers, so "2.5.10" is above "2.5.5".
     */
    public static int compareVersion(String a, String b) {
        // Missing trailing parts count as "0", so "2.5" equals "2.5.0"; the sign of the result
        // follows compareTo.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                // If either part is not a number, both parts fall back to string order, e.g. "1a"
                // against "1b" gives a negative result.
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Builds a POST request whose body carries an MD5 secret computed from the user id and the
     * current time in milliseconds, with both inputs also sent as plain parameters.
     */
    public static RequestParams getParams(String url) {
        RequestParams requestParams = new RequestParams(url);
        String vno = Utils.getVerName();
        UserBean userInfo = SpUtils.getUserInfo();

        Utils.changeAgent(requestParams);

        String actionTime = "" + Calendar.getInstance().getTimeInMillis();
        String userId;
        // Logged-out users are sent as userId "0", yet systemflag is still read from the stored
        // UserBean, so getUserInfo must return an object in both cases.
        if (SpUtils.hasLogin()) {
            userId = userInfo.getUserId() + "";
        } else {
            userId = "0";
        }
        String secret = Md5EncryptionHelper.getMD5secret(userId, actionTime);
        requestParams.addBodyParameter("secret", secret);
        requestParams.addBodyParameter("actionTime", actionTime);
        requestParams.addBodyParameter("userId", userId);
        // vno and versionNo carry the same version name.
        requestParams.addBodyParameter("systemflag", userInfo.getSystem_flag() + "");
        requestParams.addBodyParameter("vno", vno);
        requestParams.addBodyParameter("versionNo", vno);
        return requestParams;
    }

    public static void changeAgent(RequestParams requestParams) {
        String str = "";
        try {
            str = System.getProperty("http.agent");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The header is the app tag, the version name, a space, then the system http.agent
        // property.
        requestParams.addHeader("User-Agent", "GuanAiJiaJia/" + Utils.getVerName() + " " + str);
    }

    public static String getStrParams(int status1) {
        // Returns only a query string starting with "?", to be appended to a base URL; the page
        // size is fixed at 20.
        return "?userId=" + SpUtils.getUserInfo().getUserId() + "&systemflag="
                + SpUtils.getUserInfo().getSystem_flag() +
                 "&exerciseType="+status1+"&pageSize=20";
    }

    public static String getNum8Params() {

        UserBean userInfo = SpUtils.getUserInfo();

        // The query is built from the stored user's id, system flag, phone and last login time, in
        // that order.
        return "?userId="+userInfo.getUserId()+"&systemflag="+userInfo.getSystem_flag()+"&userPhone="+userInfo.getPhone()+"&lastTime="+userInfo.getLastLoginTime();
    }

    public static String getParams_hushi() {
        String phone  = SpUtils.getUserInfo().getPhone();
        String date  = SpUtils.getUserInfo().getLastLoginTime();

        // The sign is the getMD5_no_0x digest of the mobile and timestamp pairs followed by a key
        // pair; changing the order or names of those pairs changes the sign.
        return "?mobile="+phone+"&timestamp="+date+"&sign="+Md5EncryptionHelper.getMD5_no_0x("mobile="+phone+"&timestamp="+date+"&key=YOUR_HUSHI_SIGN_KEY");
    }
    public static String getParams_yisheng() {
        String phone  = SpUtils.getUserInfo().getPhone();
        String date  = SpUtils.getUserInfo().getLastLoginTime();

        // Same scheme as getParams_hushi, but the pair is named time and the hex digest is
        // upper-cased.
        return "?mobile="+phone+"&time="+date+"&sign="+Md5EncryptionHelper.getMD5_no_0x("mobile="+phone+"&time="+date+"&key=YOUR_YISHENG_SIGN_KEY").toUpperCase();
    }


    /**
     * 拨打电话
     *
     * @param context
     * @param text
     */
    public static void callPhone(Context context, String text) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed; any failure to start it, such as no dialer app, is logged and ignored.
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + text));
            context.startActivity(phoneIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // A missing telephony service counts as no SIM.
        if (null == telMgr) {
            return false;
        }
        // Only SIM_STATE_READY returns true; absent, locked and every other state return false.
        switch (telMgr.getSimState()) {
            case TelephonyManager.SIM_STATE_READY:
                return true;

            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return false;

            default:
                return false;
        }
    }


    public static String getEncrypt(String texts) {
        if (TextUtils.isEmpty(texts)) {
            return "";
        }
        char[] text = texts.toCharArray();
        char[] password = "YOUR_ENCRYPT_KEY".toCharArray();
        // Each character is XORed with every key character in turn, which equals one XOR with the
        // combined XOR of all key characters; running the output through getEncrypt again restores
        // the input.
        for (int i = 0; i < text.length; i++) {
            for (int j = 0; j < password.length; j += 1) {
                text[i] ^= password[j];
            }
        }
        return String.valueOf(text);
    }

    public static void hiddenInputSoft(Context context) {

        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than always hiding it, so the
        // result depends on whether it was showing.
        mInputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hiddenInputMethod(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) (activity
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // Uses the view's window token, so the view must be attached to a window for the hide to
        // apply.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public static void updateUserInfo() {

        try {
            // Pushes the stored user to the IM profile, then calls insertMyInfo to refresh the
            // contact row and client user; any exception stops the rest of the chain and is only
            // logged.
            UserBean userInfo = SpUtils.getUserInfo();
            PersonInfo basicInfo = new PersonInfo();
            basicInfo.setNickName(userInfo.getUserName());
            // An empty birthday defaults to "2000-01-01"; sex 0 maps to female and every other
            // value to male.
            basicInfo.setBirth(TextUtils.isEmpty(userInfo.getUserBirthday()) ? "2000-01-01" : userInfo.getUserBirthday());
            basicInfo.setUserId(basicInfo.getUserId());
            basicInfo.setSex(userInfo.getSex() == 0 ? PersonInfo.Sex.FEMALE : PersonInfo.Sex.MALE);
            basicInfo.setSign(userInfo.getTitleShow());
            EckUtils.updateUserInfo(basicInfo);
            insertMyInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertMyInfo() {
        UserBean userInfo = SpUtils.getUserInfo();
        insertMyInfo(userInfo);
    }

    public static void insertMyInfo(UserBean use) {
        // The contact id is the user id as a string.
        ECContacts contact = new ECContacts("" + use.getUserId());
        contact.setHead(use.getPhoto());
        contact.setPhoneNumber(use.getPhone());
        contact.setHead(use.getPhoto());
        contact.setAppUserId(use.getUserId());
        String name = use.getUserName();
        contact.setNickname(name);
        // The index initial is PinYinUtil.getFirstSpell of the name's first character; a null or
        // empty name gets "".
        if (!TextUtils.isEmpty(name) && name.length() > 0) {
            String header = PinYinUtil.getFirstSpell(name.substring(0, 1));
            contact.setInitial(header);
        } else {
            contact.setInitial("");
        }
        // After the contact is written, updateClientUser copies photo and name onto the saved
        // client user.
        ContactSqlManager.insertContact(contact, use.getSex(), true);
        updateClientUser();
    }


    public static void updateClientUser() {

        try {
            UserBean user = SpUtils.getUserInfo();
            // Only photo and name are copied; the other ClientUser fields keep their current
            // values.
            ClientUser clientUser = CCPAppManager.getClientUser();
            clientUser.setPhoto(user.getPhoto());
            clientUser.setUserName(user.getUserName());

            CCPAppManager.setClientUser(clientUser);

            // The serialized client user is stored under SETTINGS_REGIST_AUTO both through
            // savePreference and directly with commit, which writes synchronously.
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, clientUser.toString(), true);
            ECPreferences.getSharedPreferences().edit().putString(ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(), clientUser.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the time left until endTime as a count and unit, rounded down to the largest whole
     * unit, e.g. 90 minutes ahead gives {"1", "小时"} and 50 hours ahead gives {"2", "天"}.
     */
    public static String[] getHowLong(long endTime) {
        long currentTimeMillis = System.currentTimeMillis();
        // Past or current end times, and anything under one minute, return {"0", "分"}, whose unit
        // text differs from the "分钟" used for 1 to 59 minutes.
        if (currentTimeMillis >= endTime) {
            return new String[] {"0", "分"};
        }
        currentTimeMillis = ((endTime - currentTimeMillis))/1000;
        // The cast applies before the division, so the seconds are narrowed to int first.
        int min = (int) currentTimeMillis / 60;//分
        if (min <= 0)
        {
            return new String[] {"0", "分"};
        }
        int hour = min/60;
        if(hour <= 0) {
            return new String[] {"" + min, "分钟"};
        }
        int day = hour / 24;
        if(day <= 0) {
            return new String[] {"" + hour, "小时"};
        }

        return new String[] {"" + day, "天"};
    }

    public static String getResultDate(int type, long startTime, long endTime) {
        // Type 1 gives a day range like "03-05 至03-07"; any other type gives a same-day time range
        // like "03-05 14:00-16:00", in the default locale and time zone.
        if (type == 1) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd ");
            String s = format.format(new Date(startTime));
            return s + "至" + new SimpleDateFormat("MM-dd").format(new Date(endTime));
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd HH:mm");
            return simpleDateFormat.format(new Date(startTime)) + "-" + new SimpleDateFormat("HH:mm").format(new Date(endTime));
        }
    }

    public static DisplayImageOptions getHeadOption() {
        // Unlike getDefaultBuilder, this adds a loading placeholder and caches on disk only, not
        // in memory.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_head)
                .showImageForEmptyUri(R.drawable.default_head)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head) // 设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .build(); // 创建配置过得DisplayImageOption对象
    }


    // 将时间格式化为 月-日 时:分
    public static String getStringNowDate(long timeMillis) {
        Date d = new Date(timeMillis);
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
        return df.format(d);
    }

    /**
     * Text that is not a whole number of milliseconds is returned unchanged.
     */
    public static String getDate(String _time){
        long time;
        try {
            time = Long.valueOf(_time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return _time;
        }
        return getDate(time);
    }

    public static String getDate(long _timesTamp) {

        // Both the timestamp and now are formatted as "yyyy-MM-dd HH:mm" and compared by substring
        // position: 0-4 year, 5-7 month, 8-10 day, 11-13 hour, 14-16 minute.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = formatter.format(new Date(_timesTamp));
        String MyTime = formatter.format(new Date(System.currentTimeMillis()));
        LogUtil.i(time+"时间截取——————————————————————"+time);
        //进行时间截取
        if (time.substring(0, 4).equals(MyTime.substring(0, 4)))
            if (time.substring(5, 7).equals(MyTime.substring(5, 7)))
                if (time.substring(8, 10).equals(MyTime.substring(8, 10))) {
                    // Same day: the same clock hour gives "刚刚" or "N分钟前", an hour number one less
                    // gives "1小时前" (so 10:59 seen at 11:00 counts as an hour ago), and earlier
                    // hours give "今天 HH:mm".
                    int near = Integer.valueOf(MyTime.substring(11, 13)) - Integer.valueOf(time.substring(11, 13));
                    if (near == 0) {
                        int minDiff = Integer.valueOf(MyTime.substring(14, 16)) - Integer.valueOf(time.substring(14, 16));
                        if (minDiff <= 0) {
                            time = "刚刚";
                        } else {
                            time = minDiff + "分钟前";
                        }

                    } else if (near == 1) {
                        time = "1小时前";
                    } else {
                        time = "今天 " + time.substring(11);
                    }
                } else if ((Integer.valueOf(MyTime.substring(8, 10)) - Integer.valueOf(time.substring(8, 10))) == 1) {
                    // A day number exactly one less within the same month gives "昨天" with the
                    // time; any other day in that month drops the year and gives "MM-dd HH:mm".
                    time = "昨天 " + time.substring(11);
                } else {
                    time = time.substring(5);
                }

            else {
                // A different month in the same year also gives "MM-dd HH:mm"; a different year
                // skips every branch and keeps the full formatted string.
                time = time.substring(5);
            }
        return time;
    }

    public static String getShowTime(String timesTamp) {
        long time;
        try {
            // Text that is not a whole number of milliseconds is returned unchanged.
            time = Long.parseLong(timesTamp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return timesTamp;
        }
        return getShowTime(time);
    }

    /**
     * 获取消息显示的时间：今天内显示“刚刚”“x分钟前”“x小时前”，之后为“昨天”“前天”，更早按默认格式
     *
     * @param timesTamp
     * @return
     */
    public static String getShowTime(long timesTamp) {
        return getShowTime(timesTamp, "yy-MM-dd HH:mm");
    }
    public static String getShowTime(long timesTamp, String subForm) {
        // Future timestamps return ""; subForm is only used for times before the day before
        // yesterday.
        long currTime = System.currentTimeMillis();
        if (timesTamp > currTime) {
            return "";
        }
        long distance = currTime - timesTamp;
        Calendar objCalendar = Calendar.getInstance();
        // Milliseconds elapsed since local midnight, e.g. 10:30:00.000 gives 37,800,000; a
        // distance within that means the time falls today.
        long todayTemp = objCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 + objCalendar.get(Calendar.MINUTE) * 60 * 1000 + objCalendar.get(Calendar.SECOND) * 1000 + objCalendar.get(Calendar.MILLISECOND);
        if (distance <= todayTemp) {
            // Under a minute gives "刚刚" and under an hour "N分钟前"; otherwise it gives whole hours,
            // e.g. 09:00 seen at 10:30 is 90 minutes and gives "1小时前".
            long s = distance / 1000 / 60;
            if (s==0)
            {
                return  "刚刚";
            }
            if (s<60)
            {
                return s+"分钟前";
            }
            return (s/60)+"小时前";
        }
        // Each further 24 hours back from midnight selects "昨天" and then "前天"; 24*60*60*1000*2 is
        // 172,800,000, which fits in int arithmetic.
        if (distance < todayTemp + 24 * 60 * 60 * 1000) {
            return "昨天";
        }
        if (distance < todayTemp + 24 * 60 * 60 * 1000 * 2) {
            return "前天";
        }

        SimpleDateFormat format = new SimpleDateFormat(subForm);
        return format.format(new Date(timesTamp));
    }


    public static String formatTimeDuration(long time) {
        // Splits milliseconds into units and shows at most days, hours and minutes, e.g. 3,723,000
        // is 1 hour, 2 minutes and 3 seconds and prints "1小时2分钟"; seconds appear only when the
        // total is under a minute.
        long ms = time % 1000;
        time /= 1000;
        long second = time % 60;
        time /= 60;
        long minute = time % 60;
        time /= 60;
        long hour = time % 24;
        long day = time / 24;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day + "天");
            sb.append(hour + "小时");
            sb.append(minute + "分钟");
        } else if (hour > 0) {
            sb.append(hour + "小时");
            sb.append(minute + "分钟");
        } else if (minute > 0) {
            sb.append(minute + "分钟");
        } else {
            sb.append(second + "秒");
        }
        return sb.toString();
    }


    /**
     * 数组转换成ArrayList，array为null或空时返回空列表
     */
    public static ArrayList<String> arrToArrayList(String[] array) {
        ArrayList<String> list = new ArrayList<String>();

        if (array == null || array.length == 0) {
            return list;
        }

        for (String topic : array) {
            list.add(topic);
        }
        return list;
    }


    /**
     * 获取文件大小，单位k或M，文件为null或不存在时返回0k
     */
    public static String getFileSize(File file) {
        if (file==null || !(file.exists())) {
            return "0k";
        }

        // Integer division truncates at each step, e.g. 1,572,864 bytes is 1536 KB and prints
        // "1M"; files under 1 KB print "0k".
        int ol = (int) (file.length() / 1024);
        if (ol < 1024) {
            return ol + "k";
        } else {
            return (ol / 1024) + "M";
        }
    }

    public static DisplayImageOptions getEbookOption() {
        // No placeholders and no memory cache; images are cached on disk only.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)// 图片压缩质量
                .considerExifParams(true)
                .cacheOnDisc(true)
                .build();
    }


    public static float saveFirstNumber(float i) {

        // Rounds to at most one decimal place using DecimalFormat's default half-even mode, e.g.
        // 3.14f gives 3.1 and 2.0f gives 2; Locale.US keeps "." as the separator so
        // Float.parseFloat can read the text back.
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        String moneyS = df.format(i);
        return Float.parseFloat(moneyS);
    }



    public static DbManager getDbManager() {
        // The file name begins with the user id, e.g. user 42 opens "42custom.db", so each user
        // has a separate database; the user must already be stored in SpUtils.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(SpUtils.getUserInfo().getUserId() + "custom.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    // Write-ahead logging is switched on each time the database is opened.
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // The version is 1 and this callback performs no migration.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });

        return x.getDb(daoConfig);
    }

    private static boolean isSDCARDMounted(){
        String status = Environment.getExternalStorageState();

        // True only for MEDIA_MOUNTED, so read-only media counts as not mounted.
        if(status.equals(Environment.MEDIA_MOUNTED))
            return true;
        return false;
    }

    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // This works only where the window class named here exists; elsewhere Class.forName
            // throws and the method returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags takes a value and a mask: passing the flag as both sets it, and
            // passing 0 with the flag as the mask clears it.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);//清除黑色字体
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 通过设置flag,来改变魅族手机状态栏的字体为暗色
     * 部分国产机可用
     *
     * @param activity touming
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Both fields are looked up on the platform LayoutParams class; where they are
                // absent, the exception is swallowed and the result stays false.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field and the current flags from this window's
                // attributes; only that bit changes before the whole int is written back.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes is needed for the changed LayoutParams to reach the window.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }


    public static void setRoundCornerBg(View view, String colorStr) {
        // Empty color text leaves the background unchanged; text that Color.parseColor rejects is
        // logged and ignored.
        if(TextUtils.isEmpty(colorStr)){
            return;
        }
        try {
            int color = Color.parseColor(colorStr);
            Utils.setRoundCornerBg(view,color);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void setRoundCornerBg(View view, String colorStr, int resId) {
        if(TextUtils.isEmpty(colorStr)){
            return;
        }
        try {
            int color = Color.parseColor(colorStr);
            Utils.setRoundCornerBg(view,color,resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void setRoundCornerBg(View view, int color) {
        // Defaults to the lib_shape_round_corner_5 shape.
        Utils.setRoundCornerBg(view,color,R.drawable.lib_shape_round_corner_5);
    }

    public static void setRoundCornerBg(View view, int color, int resId) {
        try {
            Context context = view.getContext();
            Drawable drawable = ContextCompat.getDrawable(context, resId);


            // 按下时使用半透明的颜色
            int[] colors = new int[] {Color.argb(200, Color.red(color), Color.green(color), Color.blue(color)), color};
            // The pressed color keeps the RGB but uses alpha 200 of 255, e.g. #FF0000 becomes
            // argb(200,255,0,0); any alpha in the given color is replaced.
            int[][] states = new int[2][];
            // The pressed state comes first because a ColorStateList uses the first matching
            // entry, and the empty set matches every state.
            states[0] = new int[] {android.R.attr.state_pressed};
            states[1] = new int[] {};
            ColorStateList csl = new ColorStateList(states, colors);

            // Both states use the same drawable, so the press feedback comes only from the tint
            // list.
            StateListDrawable sd = new StateListDrawable();
            sd.addState(states[0], drawable);
            sd.addState(states[1], drawable);

            Drawable.ConstantState cs = sd.getConstantState();
            if (cs != null) {
                drawable = cs.newDrawable();
            } else {
                drawable = sd;
            }

            // mutate gives this drawable its own state, so the tint does not reach other drawables
            // loaded from the same resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTintList(drawable, csl);

            // Exceptions anywhere above are swallowed, leaving the previous background in place.
            view.setBackground(drawable);

        } catch (Exception e) {

        }

    }

    /**
     * dp 转为 px
     *
     * @param context 上下文
     * @return px值
     */
    public static int dp2px(Context context, float dpValue) {
        // Truncates rather than rounds, e.g. density 2.75 and 3dp gives 8px.
        return (int) (context.getResources().getDisplayMetrics().density * dpValue);
    }
}
