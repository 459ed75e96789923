/*
 * Confirms a sign-up and shows the user's place in line, computed from the "number" extra. The
 * back button closes the screen with RESULT_OK.
 */
package com.example.aerospace.ui.themeActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 报名成功
 */
@ContentView(R.layout.activity_apply_success)
public class ApplySuccessActivity extends ActivityBase {

    @ViewInject(R.id.tv_apply_number)
    private TextView tv_apply_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title("报名成功");
        // number 是报名前的人数，本人是其后一位
        int number = getIntent().getIntExtra("number", 0);
        tv_apply_number.setText("您是第" + (number + 1) + "位报名者");
    }

    @Event(R.id.tv_back)
    private void back(View view) {
        // RESULT_OK tells the caller the user left through this button, not through system Back.
        setResult(RESULT_OK);
        finish();
    }
}
