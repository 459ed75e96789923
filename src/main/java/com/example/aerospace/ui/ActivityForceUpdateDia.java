/*
 * Shows the stored version info as an update dialog and lets the user download it or dismiss it.
 * If no version is stored, the screen closes at once. When isUpdate is 0, a checkbox saves a
 * per-version choice; when isUpdate is 1, the back key is ignored, so only the two buttons can
 * leave.
 */
package com.example.aerospace.ui;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.aerospace.R;
import com.example.aerospace.bean.MyVersionInfo;
import com.example.aerospace.utils.DownApkManager;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.UtilsDownCheck;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 强制更新弹窗
 *
 */
@ContentView(R.layout.activity_force_update)
public class ActivityForceUpdateDia extends AppCompatActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;
    @ViewInject(R.id.tv_ok)
    TextView tv_ok;
    @ViewInject(R.id.cb_remind)
    CheckBox cb_remind;
    MyVersionInfo version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class extends AppCompatActivity directly, so it has to run the xUtils view
        // injection itself; without this, the @ViewInject fields and @Event handler stay unbound.
        x.view().inject(this);
        version = SpUtils.getVersions();
        if (version == null) {
            finish();
            return;
        }
        // Makes links in the description text clickable.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(version.getDesciption());
        if (version.getIsUpdate() == 0) {
            cb_remind.setVisibility(View.VISIBLE);
            cb_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The checkbox state is stored under the version string as its key, so each
                    // version keeps its own choice; commit writes it synchronously.
                    SpUtils.getSp().edit().putBoolean(version.getVersion(), isChecked).commit();
                }
            });
        }
    }

    @Event({R.id.tv_cancel, R.id.tv_ok})
    private void click_update(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                try {
                    // Download starts only when makeSureDownManager returns true; otherwise the
                    // dialog stays open, and any exception is only logged.
                    if (UtilsDownCheck.makeSureDownManager(this, getSupportFragmentManager())) {
                        DownApkManager manager = new DownApkManager(getApplicationContext());
                        manager.downOrSetup(version.getDownUrl(), version.getVersion());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With isUpdate 1 the back key does nothing; otherwise it closes the dialog as usual.
        if (version != null)
            if (version.getIsUpdate() == 1)
                return;
        super.onBackPressed();
    }
}
