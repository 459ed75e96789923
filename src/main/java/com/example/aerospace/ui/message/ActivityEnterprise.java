/*
 * Shows the signed-in user's enterprise name and logo, plus the title of the newest news item and
 * the newest notice. onCreate reads the stored user and fires two separate requests through
 * getLast. Each request fills its own TextView, so it does not matter which reply arrives first.
 * Tapping either row opens ActivityEntInfo with the same level number that getLast used for that
 * row.
 */
package com.example.aerospace.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.EnterprisePress;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 企业号：企业新闻、通知公告的最新一条
 */
@ContentView(R.layout.activity_enterprise)
public class ActivityEnterprise extends ActivityBase {

    @ViewInject(R.id.iv_logo)
    ImageView iv_logo;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_news)
    TextView tv_news;
    @ViewInject(R.id.tv_notice)
    TextView tv_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar title, the name label and the logo all come from the locally saved user, not
        // from the network.
        UserBean userBean = SpUtils.getUserInfo();
        setToolbar_title(userBean.getENTER_NAME());
        tv_name.setText(userBean.getENTER_NAME());
        ImageLoader.getInstance().displayImage(userBean.getFristDeptmentLogo(), iv_logo, Utils.getHeaderOption());
        // Level 1 is the news row and level 2 is the notice row; click passes the same numbers on
        // to ActivityEntInfo.
        getLast(1, tv_news);
        getLast(2, tv_notice);
    }

    /**
     * Any level other than 1 picks the second endpoint. Page 1 with a page size of 1 asks the
     * server for only the first entry.
     */
    private void getLast(int level, final TextView tv) {
        RequestParams params = Utils.getParams(Http.HOST + (level == 1 ? Http.getFindAllNewsEnter : Http.getFindAllNewsSecondEnter));
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "1");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                ArrayList<EnterprisePress> lists = GsonTools.fromJsonArray(result, EnterprisePress.class);
                // A null or empty list shows the ent_info_none string instead of a title.
                tv.setText(lists != null && lists.size() > 0 ? lists.get(0).exercise_title : getString(R.string.ent_info_none));
            }
        });
    }

    @Event({R.id.layout_news, R.id.layout_notice})
    private void click(View v) {
        startActivity(new Intent(this, ActivityEntInfo.class).putExtra("level", v.getId() == R.id.layout_news ? 1 : 2));
    }
}
