/*
 * Lets the user pick where step counts come from, using a list built from the step_data_type
 * string array with one icon per row from pics. onCreate restores the saved choice as the selected
 * row and replays it through clickSelectByPoosition. For rows 0, 3 and 4 that replay saves the
 * index and posts the row's label on the EventBus tag "update_show_type". Row 2 needs a stored
 * access token: with none, it runs the OAuth flow on an AsyncTask and, once a result arrives,
 * stores the token and mac key, saves the type and start date, and fetches today's steps; with
 * one, it saves the type and refetches.
 */
package com.example.aerospace.ui.step;

import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MySimpleAdapter;
import com.example.aerospace.adapter.MyViewHolder;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.XiaoMiUtils;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_step_data_type)
public class ActivityStepDataType extends ActivityBase implements AdapterView.OnItemClickListener {
    public static final String APP_TAG = "SimpleHealth";

    // 小米开放平台 AppId
    public static final Long appId = 0L;
    final public static String redirectUri = "https://account.xiaomi.com";

    @ViewInject(R.id.lv_data_type)
    ListView lv_data_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title("数据来源");
        // Index of the stored data-source row; it becomes both the adapter's selected row and the
        // row replayed at the end of onCreate.
        clickPosition = SpUtils.getStepDataType();
        Log.e("tbl", "tbl>>>>>clickPosition:" + clickPosition);
        // Row labels, whose indexes are the type codes saved by updateDataType; handleData also
        // indexes pics with them, so there can be no more labels than pics has entries (six).
        type_show = getResources().getStringArray(R.array.step_data_type);
        (adapter = new MySimpleAdapter<String>(Arrays.asList(type_show)) {
            @Override
            public int getLayoutId() {
                return R.layout.item_step_data_type;
            }

            @Override
            public void handleData(MyViewHolder holder, String data, int position) {
                TextView textView = holder.getView(R.id.tv_type);
                textView.setText(data);
                holder.setImageResource(R.id.iv_type, pics[position]);
                // Rows after index 4 are greyed with the hint colour, and onItemClick never makes
                // them the selection, so they act as disabled entries.
                if (position > 4) {
                    textView.setTextColor(getResources().getColor(R.color.account_hint));
                } else {
                    textView.setTextColor(Color.BLACK);
                }
                // Only the row equal to the adapter's select id shows the tick; INVISIBLE keeps
                // the tick's space so rows do not shift.
                if (getSelectId() == position) {
                    holder.getView(R.id.seletorIv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.seletorIv).setVisibility(View.INVISIBLE);
                }
            }
        }).setSelectId(clickPosition);

        lv_data_type.setAdapter(adapter);
        lv_data_type.setOnItemClickListener(this);
        // Undone in onDestroy; without it update_show_type never receives "reset_step_type"
        // events.
        EventBus.getDefault().register(this);
        // Re-applies the stored choice each time the screen opens: for row 2 with a token this
        // refetches today's steps, and without one it starts the login flow.
        clickSelectByPoosition(clickPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Token and mac key cut from the last OAuth result; both are also persisted through SpUtils.
     */
    String accestoken;
    String mackey;
    int clickPosition;
    Intent healthIntent;
    XiaomiOAuthResults results;
    MySimpleAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows 0–4 become the selection; a tap on row 5 still reaches clickSelectByPoosition,
        // whose switch has no case for it, so nothing else happens.
        if (position <= 4) {
            clickPosition = position;
            adapter.setSelectId(position);
            adapter.notifyDataSetChanged();
        }
        clickSelectByPoosition(position);
    }

    private void clickSelectByPoosition(int position) {
        switch (position) {
            case 0:
            case 3:
            case 4://自动采集
                updateDataType(position);
                break;
            case 1://S健康
                getShealth();
                break;
            case 2://小米运动

                // An empty stored token means no login yet; after a successful login onPostExecute
                // saves the type itself, so it is not saved on this path.
                if (SpUtils.getXiaoMiStepData().equals("")) {
                    loginXiaoMi();
                } else {
                    updateDataType(position);
                    XiaoMiUtils.getCurrentStep(getCurrentTime());//每次选中小米运动的时候，再去拿一遍数据，
                }
                break;
        }
    }

    private String getCurrentTime() {
        // Date only, in the default locale and time zone; the same string serves as the start date
        // and as the day whose steps are fetched.
        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
        return simp.format(new Date());
    }

    String[] type_show;

    /**
     * Indexed by row position in handleData; entries 3 to 5 reuse the phone icon.
     */
    int[] pics = new int[]{
            R.mipmap.step_type_phone, R.mipmap.step_type_watch, R.mipmap.step_type_huan, R.mipmap.step_type_phone, R.mipmap.step_type_phone, R.mipmap.step_type_phone
    };

    /**
     * 小米运动
     */
    private void loginXiaoMi() {
        XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
                .setAppId(getAppId())
                .setRedirectUrl(getRedirectUri())
                .startGetAccessToken(this);

        // The result is read on a background thread by the task below, so the UI thread never
        // waits for it.
        waitAndShowFutureResult(future);
    }

    private String getRedirectUri() {
        return redirectUri;
    }

    private Long getAppId() {
        return appId;
    }

    /**
     * doInBackground reads the future's result; any of the three caught exceptions is kept in the
     * task field e and null is returned. onPostExecute then runs on the UI thread and handles a
     * result, logs the kept exception, or logs that nothing came back.
     */
    private <V> void waitAndShowFutureResult(XiaomiOAuthFuture<V> future) {
        final XiaomiOAuthFuture<V> f = future;

        AsyncTask<Void, Void, V> task = new AsyncTask<Void, Void, V>() {
            Exception e;

            @Override
            protected void onPreExecute() {
                LogUtil.i("waiting for Future result...");
            }

            @Override
            protected V doInBackground(Void... v) {
                try {
                    return f.getResult();
                } catch (IOException e) {
                    this.e = e;
                } catch (OperationCanceledException e) {
                    this.e = e;
                } catch (XMAuthericationException e) {
                    this.e = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(V r) {
                if (r != null) {
                    if (r instanceof XiaomiOAuthResults)
                        results = (XiaomiOAuthResults) r;

                    // The token and mac key are cut from the result's text: it is split on '=' and
                    // pieces 1 and 6 are taken up to their first comma. For example, "a=T,b=..."
                    // gives piece 1 "T,b", which yields "T". Each of those pieces must contain a
                    // comma, or substring throws.
                    String resu = r.toString();
                    String[] aa = resu.split("=");
                    accestoken = aa[1].substring(0, aa[1].indexOf(","));
                    mackey = aa[6].substring(0, aa[6].indexOf(","));
                    SpUtils.saveXiaoMiStepData(accestoken);
                    SpUtils.saveXiaoMiStepDatas(mackey);
                    // Row 2 is saved as the data type only after the token is stored; the start
                    // date then records the day the source was linked, before today's steps are
                    // fetched.
                    updateDataType(2);
                    SpUtils.saveXiaoMiStartDate(getCurrentTime());
                    XiaoMiUtils.getCurrentStep(getCurrentTime());
                } else if (e != null) {
                    LogUtil.i(e.toString());
                } else {
                    LogUtil.i("done and ... get no result :(");
                }
            }
        };
        task.execute();
    }

    /**
     * S健康
     */
    private void getShealth() {
    }

    /**
     * Persists the index and broadcasts that row's label on "update_show_type"; the index must lie
     * within type_show.
     */
    private void updateDataType(int clickPosition) {
        SpUtils.saveStepDataType(clickPosition);
        EventBus.getDefault().post(type_show[clickPosition], "update_show_type");
    }

    /**
     * Only the list's checked state returns to row 0; the adapter's select id, clickPosition and
     * the saved type are left unchanged.
     */
    @Subscriber(tag = "reset_step_type")
    public void update_show_type(int position) {
        showToast("无法读取S健康数据");
        lv_data_type.setItemChecked(0, true);
    }

    private boolean initShealthService = false;
}
