/*
 * Keeps the signed-in account in static fields guarded by the class lock. applyAuthParameters
 * takes a fresh login and tells the callback the account's uin and whether the user or the app key
 * changed. restoreAuthParameters instead loads the account saved in the sdk_account preferences.
 * persistAccount must have been called after a successful login for a later restore to find
 * anything, and clearAccount wipes both memory and preferences.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.booter.SdkConfig;
import com.yuntongxun.ecsdk.core.cache.SdkUin;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.exception.ECClientException;

/**
 * The account the SDK is signed in with. It is kept in memory and, once a login succeeded, in
 * preferences so an automatic login can restore it.
 */
public final class UserAccountProvider {

    private static final String PREFS = "sdk_account";

    private static String userId;
    private static String appKey;
    private static String token;
    private static String password;
    /**
     * authType and mode keep their current values when the parameters leave them null, and
     * clearAccount does not reset them.
     */
    private static ECInitParams.LoginAuthType authType = ECInitParams.LoginAuthType.NORMAL_AUTH;
    private static ECInitParams.LoginMode mode = ECInitParams.LoginMode.AUTO;
    /**
     * Set by setLvsServer and used only to build the file server prefix.
     */
    private static String lvsHost;
    private static int lvsPort;

    /**
     * Told which account storage the applied account uses.
     */
    public interface AccountCallback {
        /**
         * uin is getUin of the account just set, and changed is always false on a restore.
         */
        void onAccountSet(int uin, boolean changed);
    }

    private UserAccountProvider() {
    }

    private static SharedPreferences prefs() {
        Context context = ConfigUtils.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, SdkConfig.getPrefsMode());
    }

    /**
     * Takes the login parameters; a missing account or app key is refused.
     */
    public static synchronized void applyAuthParameters(YuntxAuthParameters params, AccountCallback callback)
            throws ECClientException {
        if (params == null || StringHelper2.isBlank(params.getUserId()) || StringHelper2.isBlank(params.getAppKey())) {
            throw new ECClientException("userId or appKey empty");
        }
        // Compared before the fields are overwritten. A first login, while userId is still null,
        // always counts as changed.
        boolean changed = !params.getUserId().equals(userId) || !params.getAppKey().equals(appKey);
        userId = params.getUserId();
        appKey = params.getAppKey();
        // Token and password are taken as given, even when they are null.
        token = params.getToken();
        password = params.getPassword();
        if (params.getAuthType() != null) {
            authType = params.getAuthType();
        }
        if (params.getMode() != null) {
            mode = params.getMode();
        }
        if (callback != null) {
            // The callback runs while the class lock is held, so it must not wait on another
            // thread that needs this class.
            callback.onAccountSet(getUin(), changed);
        }
    }

    /**
     * Takes the account of the last successful login.
     */
    public static synchronized void restoreAuthParameters(AccountCallback callback) throws ECClientException {
        // load does nothing when an account is already in memory, so a restore after
        // applyAuthParameters reports that account rather than the stored one.
        load();
        if (!isReady()) {
            throw new ECClientException("no stored account");
        }
        if (callback != null) {
            callback.onAccountSet(getUin(), false);
        }
    }

    public static synchronized void load() {
        if (isReady()) {
            return;
        }
        SharedPreferences prefs = prefs();
        // userId is the marker that an account was ever saved.
        if (prefs == null || !prefs.contains("userId")) {
            return;
        }
        userId = prefs.getString("userId", null);
        appKey = prefs.getString("appKey", null);
        token = prefs.getString("token", null);
        password = prefs.getString("password", null);
        // The current value is the default for a missing key. A stored name that no longer matches
        // any constant makes valueOf throw IllegalArgumentException.
        authType = ECInitParams.LoginAuthType.valueOf(prefs.getString("authType", authType.name()));
        mode = ECInitParams.LoginMode.valueOf(prefs.getString("mode", mode.name()));
    }

    public static synchronized void persistAccount() {
        SharedPreferences prefs = prefs();
        // Nothing is written until both the user id and the app key are set.
        if (prefs == null || !isReady()) {
            return;
        }
        prefs.edit().putString("userId", userId).putString("appKey", appKey).putString("token", token)
                .putString("password", password).putString("authType", authType.name())
                .putString("mode", mode.name()).apply();
    }

    public static synchronized void clearAccount() {
        userId = null;
        appKey = null;
        token = null;
        password = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // clear removes every key in this preferences file, so a later load finds nothing.
            prefs.edit().clear().apply();
        }
    }

    public static synchronized boolean isReady() {
        return !StringHelper2.isNullOrEmpty(userId) && !StringHelper2.isNullOrEmpty(appKey);
    }

    public static synchronized boolean hasAccount() {
        return !StringHelper2.isNullOrEmpty(userId);
    }

    public static int getUin() {
        // Joins the app key and then the user id; for example, app key a1 and user u2 give a1u2.
        // Unset fields enter the text as null through string concatenation.
        return SdkUin.parseUin(appKey + userId);
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static String getCurrentUserId() {
        return StringHelper2.nullAsEmpty(getUserId());
    }

    public static String getAccount() {
        return getUserId();
    }

    /**
     * The account as the server names it: "appKey$userId".
     */
    public static synchronized String getLocalAccount() {
        // Unset fields appear as null in the result through string concatenation.
        return appKey + "$" + userId;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static synchronized String getToken() {
        return token;
    }

    public static synchronized void setToken(String value) {
        token = value;
    }

    public static synchronized String getPassword() {
        return password;
    }

    public static synchronized ECInitParams.LoginAuthType getAuthType() {
        return authType;
    }

    /**
     * 1 for an automatic login, 2 for a forced one.
     */
    public static synchronized int getMode() {
        // Ordinal plus one, so the first LoginMode constant maps to 1. The result therefore
        // depends on the enum's declaration order.
        return mode.ordinal() + 1;
    }

    public static boolean isProductionServer() {
        return !ConfigUtils.isSandbox();
    }

    public static synchronized void setLvsServer(String host, int port, int backup) {
        lvsHost = host;
        lvsPort = port;
    }

    /**
     * Prefix of the relative file paths the server sends.
     */
    public static synchronized String getFileServerUrl() {
        // Until setLvsServer supplies a host, a fixed default prefix is returned.
        if (StringHelper2.isNullOrEmpty(lvsHost)) {
            return "http://fileserver.connect.example/";
        }
        // Host and port are joined into an http prefix that ends with a slash, so relative paths
        // can be appended directly.
        return "http://" + lvsHost + ":" + lvsPort + "/";
    }
}
