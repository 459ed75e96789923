/*
 * Stores and reads the user profile JSON, a device identifier and other strings in one private
 * SharedPreferences file, reached through OverrideManager.app. Writers do nothing while that
 * context is null, and readers fall back to an empty value. getUserInfo turns the stored JSON into
 * a LibUserInfo with Gson, and getUUID creates and saves an identifier on first use so that later
 * calls get the same one back.
 */
package cn.ixrevel.libmentality.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ixrevel.libmentality.OverrideManager;
import cn.ixrevel.libmentality.bean.LibUserInfo;

import com.google.gson.Gson;

public class LibSpUtils {
    /**
     * All keys live in this one preferences file, so keys passed to saveString must not collide
     * with key_userInfo or key_uuid.
     */
    public static String spName = "LibUserInfo";
    public static String key_userInfo = "key_userInfo";
    public static String key_uuid = "device_uuid";

    public static void saveUserInfo(String userInfo){
        if(OverrideManager.app!=null){
            SharedPreferences sp_myFragment = OverrideManager.app.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            sp_myFragment.edit().putString(key_userInfo, userInfo).commit();
        }
    }

    public static LibUserInfo getUserInfo(){
        String userInfo=null;
        try {
            userInfo = OverrideManager.app
                    .getSharedPreferences(spName, Context.MODE_PRIVATE)
                    .getString(key_userInfo, "");
        }catch (Exception e){
            e.printStackTrace();
        }
        LibUserInfo mUserInfo;
        if(TextUtils.isEmpty(userInfo)){
            mUserInfo = new LibUserInfo();
        }else {
            mUserInfo = new Gson().fromJson(userInfo, LibUserInfo.class);
        }
        return mUserInfo;
    }

    public static void saveUUID(String uuid){
      saveString(key_uuid,uuid);
    }

    public static String getUUID(){
        String uuid = getString(key_uuid);
        // If the value is missing or empty, an identifier is generated and saved; later calls read
        // the saved value back.
        if(TextUtils.isEmpty(uuid)){
            uuid = new DeviceUUIDFactory(OverrideManager.app).getDeviceUuid().toString();
            saveUUID(uuid);
        }
        return uuid;
    }


    public static void saveString(String key,String value){
        if(OverrideManager.app!=null){
            SharedPreferences sp_myFragment = OverrideManager.app.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            sp_myFragment.edit().putString(key, value).commit();
        }
    }

    public static String getString(String key){
        if(OverrideManager.app!=null){
            return OverrideManager.app.getSharedPreferences(spName, Context.MODE_PRIVATE).
                    getString(key,"");
        }
        return "";
    }
}
