/*
 * Shows the three department levels of a user, passed in as a FriendSimpleInfo "data" extra, by
 * filling each level's name into its own format string.
 */
package com.example.aerospace.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.bean.FriendSimpleInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_department_show)
public class ActivityDepartmentShow extends ActivityBase {


    @ViewInject(R.id.tv_department1)
    TextView tv_department1;

    @ViewInject(R.id.tv_department2)
    TextView tv_department2;

    @ViewInject(R.id.tv_department3)
    TextView tv_department3;

    FriendSimpleInfo data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure, such as a missing extra that leaves data null, is caught and logged. The
        // screen then keeps the layout's default texts.
        try {
            data= (FriendSimpleInfo) getIntent().getSerializableExtra("data");
            setToolbar_title(R.string.title_department_show);
            tv_department1.setText(getString(R.string.format_department1_show,data.getFristDepmentName()));
            tv_department2.setText(getString(R.string.format_department2_show,data.getSecondDepmentName()));
            tv_department3.setText(getString(R.string.format_department3_show,data.getThirdDepmentName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
