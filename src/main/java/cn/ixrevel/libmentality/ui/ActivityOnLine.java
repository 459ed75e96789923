/*
 * Web consultation screen without a toolbar: the base class draws the status bar placeholder
 * instead, and the page loads the "url" intent extra. Back, from the key or the toolbar arrow,
 * opens an OK/cancel dialog, and confirming finishes the activity.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.LibUserInfo;
import cn.ixrevel.libmentality.util.LibSpUtils;

import com.sage.imagechooser.FragmentDiaOkCancel;

import org.xutils.common.util.LogUtil;

public class ActivityOnLine extends ActivityBaseWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so initStateBar runs in place of initToolbar.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_online_consult);

        LibUserInfo libUserInfo = LibSpUtils.getUserInfo();
        String userName = libUserInfo.userName;
        String userID = libUserInfo.userID;
        Intent intent1 = getIntent();
        String url = intent1.getStringExtra("url");
        LogUtil.i(url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        FragmentDiaOkCancel.create("温馨提醒",getString(R.string.online_back_promput))
        .setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show(getSupportFragmentManager(),"delete");
    }

}
