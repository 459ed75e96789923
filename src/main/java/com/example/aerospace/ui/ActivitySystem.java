/*
 * Runs the settings screen: it shows the font mode, upgrade status and cache size, and sends each
 * row click to another screen or a dialog. The stored version info is loaded once in onCreate and
 * reused by the upgrade click and the download confirmation, so both see the same snapshot. Two
 * FragmentPrompt dialogs are created lazily with ids 0 and 1, and they report back through
 * okClick, which uses that id to either clear the cache or start the download. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so the recreate_activity event
 * can restart it.
 */
package com.example.aerospace.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.libmentality.util.LibUtils;

import com.example.aerospace.R;
import com.example.aerospace.bean.MyVersionInfo;
import com.example.aerospace.fragment.FragmentDiaFont;
import com.example.aerospace.fragment.FragmentPrompt;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.utils.DataCleanManager;
import com.example.aerospace.utils.DownApkManager;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;
import com.sage.imagechooser.FragmentDiaOkCancel;
import com.umeng.analytics.MobclickAgent;
import com.yuntongxun.ecdemo.common.OverrideSDKManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_system)
public class ActivitySystem extends ActivityBase implements FragmentPrompt.PromptClickListener {

    @ViewInject(R.id.tv_cache_size) TextView tv_cache_size;
    @ViewInject(R.id.tv_upgrad) TextView tv_upgrad;
    @ViewInject(R.id.tv_font_size) TextView tv_font_size;
    private FragmentPrompt clearFragment, checkFragment;
    /**
     * Starts as an empty instance, is replaced in onCreate, and is read again by the upgrade click
     * and by okClick case 1.
     */
    private MyVersionInfo version = new MyVersionInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.system_title);
        // Only font types 0 and 1 set a label; any other value leaves whatever text the layout
        // provides.
        if (SpUtils.getFontType() == 0) {
            tv_font_size.setText("默认大小");
        } else if (SpUtils.getFontType() == 1) {
            tv_font_size.setText("放大字体");
        }
        version = SpUtils.getVersions();
        // A negative result means the installed version name is older than the stored one, so the
        // row is flagged in the primary color; otherwise it shows the installed name prefixed with
        // "V".
        if (Utils.compareVersion(Utils.getVerName(), version.getVersion()) < 0) {
            tv_upgrad.setText("有新版本");
            tv_upgrad.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            tv_upgrad.setText("V" + Utils.getVerName());
        }

        // Reading the cache size may throw; on failure the label keeps its layout text and the
        // screen still opens.
        try {
            tv_cache_size.setText(DataCleanManager.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This must stay paired with the unregister in onDestroy, or the bus keeps a reference to
        // this finished activity.
        EventBus.getDefault().register(this);
        LibUtils.setNewBg(findViewById(R.id.btn_exit), SpUtils.getUserInfo().getThemeRGB());
    }

    /**
     * Restarts the screen by launching a fresh instance and finishing this one, so onCreate
     * re-reads the font type and labels whenever any sender posts this tag.
     */
    @Subscriber(tag = "recreate_activity")
    public void recreate_activity(String message) {
        intent(ActivitySystem.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * xUtils binds every listed view id to this handler; the switch routes by id, and an id with
     * no case does nothing.
     */
    @Event({R.id.re_women, R.id.re_uppwd, R.id.re_retroaction, R.id.re_font_size, R.id.re_qingchu, R.id.re_upgrad, R.id.btn_exit, R.id.re_agree, R.id.re_score_point, R.id.re_user_agree})
    private void inClick(View view) {
        switch (view.getId()) {
            case R.id.re_uppwd:
                startActivity(new Intent(ActivitySystem.this, ActivityUpPwd.class));
                break;
            case R.id.re_retroaction:
                startActivity(new Intent(ActivitySystem.this, ActivtiyAdvice.class));
                break;
            case R.id.re_qingchu:
                showClear();
                break;
            case R.id.re_upgrad:
                // Uses the version captured in onCreate, so a newer version stored after the
                // screen opened is not seen until the screen is recreated.
                if (Utils.compareVersion(Utils.getVerName(), version.getVersion()) < 0) {
                    showCheck();
                } else {
                    Toast.makeText(ActivitySystem.this, "当前为最新版本!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.re_font_size:
                FragmentDiaFont.create().show(getSupportFragmentManager(), "show font");
                break;
            case R.id.re_agree:
                startActivity(new Intent(ActivitySystem.this, ActivityHealthWeb.class).putExtra("title", "隐私政策").putExtra("url", "https://docs.example/ys.html"));
                break;
            case R.id.btn_exit:
                loginOut();
                break;
            case R.id.re_score_point:
                startActivity(new Intent(ActivitySystem.this, ActivityChoseScoreOrPosionPay.class));
                break;
            case R.id.re_women:
                Util.starActivity(getString(R.string.system_women), "module_about_us", this);
                break;
            case R.id.re_user_agree:
                startActivity(new Intent(ActivitySystem.this, ActivityHealthWeb.class).putExtra("title", "用户协议").putExtra("url", "https://docs.example/xieyi.html"));
                break;
        }
    }
    //清除内部缓存

    private void clearCache() {
        // The label is blanked rather than recomputed after clearing.
        DataCleanManager.cleanInternalCache(this);
        tv_cache_size.setText(null);
    }

    private void showClear() {
        // Created once and reused on later taps; the id 0 comes back to okClick and selects cache
        // clearing.
        if (null == clearFragment) {
            clearFragment = FragmentPrompt.create(0);
            clearFragment.setPromptClickListener(this);
        }
        clearFragment.show(getSupportFragmentManager(), "clear");
    }

    @Override
    public void okClick(int which) {
        // which is the id given to FragmentPrompt.create: 0 clears the cache, and 1 downloads or
        // installs the stored version from its URL, using the application context rather than this
        // activity.
        switch (which) {
            case 0:
                clearCache();
                break;
            case 1:
                new DownApkManager(getApplicationContext()).downOrSetup(version.getDownUrl(), version.getVersion());
                break;
        }
    }

    /**
     * Dismissing either prompt needs no follow-up.
     */
    @Override
    public void cancelClick(int which) {
    }

    private void loginOut() {
        // The logout work runs only from the listener handed to this confirmation dialog, not
        // directly from the button click.
        FragmentDiaOkCancel.create("温馨提示", "是否退出登陆?")
                .setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 退出登陆后的操作
                        OverrideSDKManager.getManager().login_out();
                        MobclickAgent.onProfileSignIn(SpUtils.getUserInfo().getUserId() + "");
                    }
                }).show(getSupportFragmentManager(), "login_out");
    }
    //  弹出是否升级

    private void showCheck() {
        // The id 1 makes okClick start the download of the stored version.
        if (null == checkFragment) {
            checkFragment = FragmentPrompt.create(1);
            checkFragment.setPromptClickListener(this);
        }
        checkFragment.show(getSupportFragmentManager(), "check");
    }
}
