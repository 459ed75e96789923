/*
 * Reads the enterprise-link values from the app manifest's meta-data. Each getter asks the package
 * manager for this package's ApplicationInfo with GET_META_DATA and returns the named string.
 * Every failure path returns an empty result rather than null: no context, no meta-data bundle, a
 * missing key or an unknown package.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * Enterprise link of the account: the link id and the company account that files are uploaded
 * under. All values come from the app's meta-data; without them the account is not linked.
 */
public final class SetupInfo {

    private SetupInfo() {
    }

    private static String metaData(String name) {
        Context context = ConfigUtils.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            // Read again on every call, with nothing cached, so each getter pays for a package
            // manager lookup.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and getString gives null for a
            // missing key.
            return info.metaData == null ? "" : StringHelper2.nullAsEmpty(info.metaData.getString(name));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getLinkId() {
        return metaData("ECSDK_LINK_ID");
    }

    public static boolean isLinked() {
        // The account counts as linked only when ECSDK_LINK_ID is present and not empty; the
        // company values are not checked.
        return !StringHelper2.isNullOrEmpty(getLinkId());
    }

    public static String getCompanyId() {
        return metaData("ECSDK_COMPANY_ID");
    }

    public static String getCompanyPwd() {
        return metaData("ECSDK_COMPANY_PWD");
    }
}
