/*
 * Collects app-wide helpers for image-loader options, the app version, signed request parameters,
 * MD5 hex hashing, phone checks and dialing, JSON-array parsing and view background colouring.
 * getParams ties several of these together: it reads LibUserInfo through LibSpUtils, takes the
 * version from getVerName, and signs the request with the user ID and a timestamp. Most helpers
 * catch and print their own exceptions, so a failure usually leaves the value or view unchanged.
 */
package cn.ixrevel.libmentality.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.ixrevel.libmentality.OverrideManager;
import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.LibUserInfo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class LibUtils {

    public static DisplayImageOptions getPicOption() {
        return getPicOption(R.drawable.default_head);
    }

    public static DisplayImageOptions getHeaderOption() {
        return getPicOption(R.drawable.default_head);
    }


    /**
     * The same drawable is shown for an empty URI and for a failed load; RGB_565 uses two bytes
     * per pixel, and both the disk and memory caches are on.
     */
    public static DisplayImageOptions getPicOption(int res) {
        return new DisplayImageOptions.Builder().showImageForEmptyUri(res)
                .showImageOnFail(res).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).cacheInMemory(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * Returns the installed versionName, or "0.1" if the package lookup fails.
     */
    public static String getVerName() {
        String verName = "0.1";
        try {
            verName = OverrideManager.app.getPackageManager().getPackageInfo(
                    OverrideManager.app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static RequestParams getParams(String url) {
        String userAgent = "";
        try {
            userAgent = System.getProperty("http.agent"); //获取手机型号
        }catch (Exception e){
            e.printStackTrace();
        }

        // One millisecond timestamp is reused for actionTime, actionId and the secret, so all
        // three must come from this single value.
        String time = Calendar.getInstance().getTimeInMillis() + "";
        RequestParams params = new RequestParams(url);
        LibUserInfo userInfo = LibSpUtils.getUserInfo();
        params.addHeader("User-Agent","GuanAiJiaJia/"+getVerName() +" "+ userAgent);
        params.addBodyParameter("userId", userInfo.userID);
        params.addBodyParameter("systemflag", userInfo.systemflag + "");
        params.addBodyParameter("vno", getVerName());
        params.addQueryStringParameter("actionTime", time + "");
        params.addQueryStringParameter("actionId", time + "");
        // The secret is derived from the same userID sent in the body and the time above, which
        // keeps these values tied together.
        params.addQueryStringParameter("secret", Md5EncryptionHelper.getMD5secret(userInfo.userID,time));
        params.addQueryStringParameter("versionNo", getVerName() );
        params.addQueryStringParameter("phoneType", "1");
        return params;
    }


    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes; a null input throws
     * NullPointerException.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte to 0 through 255, and values below 0x10
                // get a leading zero, e.g. byte 0x0A becomes "0a", so every byte gives two
                // characters.
                int h = aMessageDigest& 0xFF;
                if (h < 0x10)
                    hexString.append("0");
                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

    }

    public static boolean isValidCellPhone(String cellPhone) {
        // Both rules must hold: exactly 11 characters and a match against Android's generic phone
        // pattern.
        return cellPhone!=null&&cellPhone.length()==11&&Patterns.PHONE.matcher(cellPhone).matches();
    }


    /**
     * Describe 打电话
     */
    public static void callPhone(Context context, String phone) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; if the dialer cannot be
            // started, the error is printed and ignored.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 打电话是是否有sim卡
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null)
            return false;
        // Only SIM_STATE_READY counts, so absent, locked or unknown states all return false.
        return telMgr.getSimState() == TelephonyManager.SIM_STATE_READY; // 获取SIM卡状态
    }


    /**
     * A null or empty string yields an empty list, and each element is decoded separately with
     * Gson; input that is not a JSON array throws from getAsJsonArray.
     */
    public static <T> ArrayList<T> fromJsonArray(String json, Class<T> clazz) throws Exception {
        ArrayList<T> lst = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return lst;
        }
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            lst.add(new Gson().fromJson(elem, clazz));
        }
        return lst;
    }



    /**
     * type is only logged; an empty colour falls back to "#fc5832", and a parse failure is caught
     * for each view.
     */
    public static void changeClinet(int type, String curColor, View... view) {
        LogUtil.i(type+"=="+"color======#000========="+curColor);
        if(TextUtils.isEmpty(curColor)){
            curColor = "#fc5832";
        }
        for (View v : view) {
            try {
                v.setBackgroundColor(Color.parseColor(curColor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 改变视图背景色
     * @param color 颜色值
     * @param views 需要改变颜色的视图
     */
    public static void changeClinet(int color, View... views) {
        for (View v : views) {
            try {
                v.setBackgroundColor(color);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    public static void setNewBg(View v, String hex) {
        try {
            // hex must be in six-digit "#RRGGBB" form: inserting "aa" gives the pressed colour,
            // e.g. "#3366ff" becomes "#aa3366ff", the same colour at alpha 0xaa. An eight-digit
            // input yields ten digits, parseColor throws, and the view keeps its old background.
            final int normal = Color.parseColor(hex);
            final int pressed = Color.parseColor(hex.replace("#","#aa"));

            Drawable drawable = ContextCompat.getDrawable(v.getContext(), R.drawable.lib_shape_round_corner_5);

            // The pressed entry comes first because the empty state set matches every state; if
            // the order were reversed, the pressed colour would never be chosen.
            int[] colors = new int[]{pressed, normal};
            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_pressed};
            states[1] = new int[]{};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            StateListDrawable selector = new StateListDrawable();
            selector.addState(states[0], drawable);
            selector.addState(states[1], drawable);
            Drawable.ConstantState constantState = selector.getConstantState();
            Drawable wrappedDrawable = DrawableCompat.wrap(constantState!=null?constantState.newDrawable():selector);
            // mutate keeps the tint from spreading to other users of this drawable resource.
            wrappedDrawable = wrappedDrawable.mutate();

            DrawableCompat.setTintList(wrappedDrawable, colorStateList);
            v.setBackgroundDrawable(wrappedDrawable);
        }catch (Exception e){
        }
    }


}
