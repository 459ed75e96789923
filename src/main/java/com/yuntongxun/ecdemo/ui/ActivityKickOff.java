/*
 * Shows a dialog-styled activity that displays a message and closes when a button is tapped.
 * onCreate inflates the layout, and initView sizes the window and registers all three buttons.
 * Then the "tag" extra picks the mode: tag 1 fills the title and message and shows the second
 * button. Every click finishes the activity, and only the second button in tag 1 mode also cancels
 * notifications and restarts the app. Back presses are ignored.
 */
package com.yuntongxun.ecdemo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.yuntongxun.ecdemo.R;
import com.yuntongxun.ecdemo.common.OverrideSDKManager;
import com.yuntongxun.ecdemo.common.utils.ECNotificationManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityKickOff extends Activity implements View.OnClickListener{

    /**
     * Builds the launch intent without starting it. NEW_TASK lets callers start it from a
     * non-Activity context such as a service.
     */
    public static Intent create(Context context, int tag, String content) {
        Intent intent = new Intent(context, ActivityKickOff.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tag",tag);
        intent.putExtra("content",content);
        return intent;
    }

    /**
     * The empty body swallows the back key, so the dialog only closes through a button tap.
     */
    @Override
    public void onBackPressed() {

    }

    private List<Button> mButtons;

    private View mLayoutTitle;
    private ViewGroup mLayoutContent;
    private View mLayoutButton;

    private TextView tv;

    private Button btn2;

    /**
     * Read once in onCreate, defaulting to 0 when the extra is absent. Only the value 1 changes
     * the title, message and click behaviour.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_generic_activity);
        // This must run before the tag branch, because setTitle relies on mLayoutContent and
        // mLayoutTitle, which are assigned here.
        initView();
        tag = getIntent().getIntExtra("tag",0);

        if (tag == 1) {
            setTitle("异地登陆");
            setMessage(getIntent().getStringExtra("content"));
            btn2 = (Button) findViewById(R.id.dilaog_button2);
            btn2.setOnClickListener(this);
            btn2.setVisibility(View.VISIBLE);
            btn2.setText("确定");
        }
    }


    /***
     * 初始化View
     */
    private void initView() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The multiplication comes before the integer division, so a 1080-pixel-wide screen gives
        // 1080 * 4 / 5 = 864 pixels.
        params.width = (getResources().getDisplayMetrics().widthPixels) * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        mButtons = new ArrayList<Button>();
        Button btnA = (Button) findViewById(R.id.dilaog_button1);
        btnA.setOnClickListener(this);
        mButtons.add(btnA);


        Button btnB= (Button) findViewById(R.id.dilaog_button2);
        btnB.setOnClickListener(this);
        mButtons.add(btnB);

        Button btnC= (Button) findViewById(R.id.dilaog_button3);
        btnC.setOnClickListener(this);
        mButtons.add(btnC);

        mLayoutTitle = findViewById(R.id.dialog_layout_title);
        mLayoutContent = (ViewGroup) findViewById(R.id.dialog_layout_content);
        mLayoutButton = findViewById(R.id.dialog_layout_button);

        // Activity.setTitle(int) resolves the string and calls the CharSequence override below.
        // Tag 1 later replaces this default title.
        setTitle(R.string.dialog_title_alert);
    }


    @Override
    public void onClick(View v) {
        // finish only schedules closing, so the restart below still runs afterwards.
        finish();

        if (v.getId() == R.id.dilaog_button2 && tag == 1){
            ECNotificationManager.getInstance().forceCancelNotification();
            OverrideSDKManager.getManager().restartAPP();
        }
    }


    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the title bar but still shows the content area.
        if (null == title || TextUtils.isEmpty(title.toString())) {
            mLayoutContent.setVisibility(View.VISIBLE);
            setTitleVisibility(View.GONE);
            return;
        }
        TextView tvTitle = (TextView) findViewById(R.id.dialog_tv_title);
        tvTitle.setText(title);
        mLayoutContent.setVisibility(View.VISIBLE);
        setTitleVisibility(View.VISIBLE);
    }

    /**
     * 设置显示内容
     */
    public final void setMessage(CharSequence content) {
        TextView tv = (TextView) findViewById(R.id.dialog_tv_message);
        tv.setText(content);
    }


    /**
     * 设置标题可见性
     */
    public final void setTitleVisibility(int titleVisibility) {
        mLayoutTitle.setVisibility(titleVisibility);
    }

}
