/*
 * Checks whether the system download-manager package is enabled and, if it is not, offers a dialog
 * that leads to that package's settings screen. makeSureDownManager calls resolveEnable, and the
 * dialog's confirm button calls enableDownloadManager.
 */
package com.example.aerospace.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.sage.imagechooser.FragmentDiaOkCancel;

public class UtilsDownCheck {
    public static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";

    public static boolean makeSureDownManager(final Context context, FragmentManager manager) {

        // 检查下载管理器是否可用
        final boolean isCanUse = resolveEnable(context);

        // The dialog is shown without waiting, so a false return only reports the state at this
        // moment.
        if (!isCanUse) {
            FragmentDiaOkCancel.create("温馨提示", "下载管理器不可用，是否去打开？", "去打开", "不去")
                    .setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enableDownloadManager(context);
                        }
                    }).show(manager, "downFragment");


        }

        return isCanUse;
    }

    public static boolean resolveEnable(Context context) {
        // DEFAULT and ENABLED both count as usable; getApplicationEnabledSetting throws
        // IllegalArgumentException if the package is not installed.
        int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
        boolean downloadDisabled = false;

        // DISABLED_UNTIL_USED counts as disabled only above API 18.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            downloadDisabled = state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } else {
            downloadDisabled = state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        }

        return !downloadDisabled;
    }

    public static void enableDownloadManager(Context c) {
        try{
            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
            c.startActivity(localIntent);
        }catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Falls back to the general application list when the package details screen cannot be
            // opened.
            c.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
        }
    }
}
