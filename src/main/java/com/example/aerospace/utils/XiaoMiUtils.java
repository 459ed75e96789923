/*
 * Fetches step counts from the step open API in the background and delivers them to one of two
 * consumers. query reads the stored accessToken and macKey and calls the API for a date range on
 * an AsyncTask. It parses the data field into ThirdStepData and calls the listener on the main
 * thread. getCurrentStep keeps today's entry in preferences. saveXiaoMiStep posts completed days
 * on the EventBus and moves the stored start date forward.
 */
package com.example.aerospace.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.ThirdStepData;
import com.example.aerospace.ui.step.ActivityStepDataType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

import java.util.ArrayList;

/**
 * 小米运动步数：用登录小米账号时保存的accessToken和macKey读取步数
 */
public class XiaoMiUtils {
    private static final String PATH_STEP = "/user/step";

    /**
     * 当天步数，存为小米临时步数
     */
    public static void getCurrentStep(final String date) {
        query(date, date, new StepListener() {
            @Override
            public void onSteps(ArrayList<ThirdStepData> steps) {
                for (ThirdStepData data : steps) {
                    // Matches on exact string equality, so the date passed in must use the same
                    // format as the API's date field.
                    if (TextUtils.equals(date, data.date)) {
                        SpUtils.saveXiaoMiTempStep(data.toString());
                    }
                }
            }
        });
    }

    /**
     * 开始日期到结束日期前一天的步数，交给计步服务存入数据库
     */
    public static void saveXiaoMiStep(String startDate, final String endDate) {
        query(startDate, endDate, new StepListener() {
            @Override
            public void onSteps(ArrayList<ThirdStepData> steps) {
                ArrayList<ThirdStepData> days = new ArrayList<>();
                for (ThirdStepData data : steps) {
                    // String comparison keeps only days strictly before endDate, so the entry for
                    // endDate itself is left out. This orders correctly only for fixed-width,
                    // zero-padded dates.
                    if (data.date.compareTo(endDate) < 0) {
                        days.add(data);
                    }
                }
                // The start date moves to endDate before the post, so the next run begins from the
                // day that was left out.
                SpUtils.saveXiaoMiStartDate(endDate);
                EventBus.getDefault().post(days, "xiaomiDataSave");
            }
        });
    }

    private static void query(final String startDate, final String endDate, final StepListener listener) {
        final String accessToken = SpUtils.getXiaoMiStepData();
        final String macKey = SpUtils.getXiaoMiStepDatas();
        // Without an access token nothing is requested and no listener is called.
        if (TextUtils.isEmpty(accessToken)) return;
        new AsyncTask<Void, Void, ArrayList<ThirdStepData>>() {
            @Override
            protected ArrayList<ThirdStepData> doInBackground(Void... voids) {
                try {
                    String result = new XiaomiOAuthorize().callOpenApi(MyApplication.getContext(),
                            ActivityStepDataType.appId, PATH_STEP + "?fromdate=" + startDate + "&todate=" + endDate,
                            accessToken, macKey, "HmacSHA1").getResult();
                    // The response body is JSON whose data field holds the step list.
                    return new Gson().fromJson(new JSONObject(result).getString("data"),
                            new TypeToken<ArrayList<ThirdStepData>>() {
                            }.getType());
                } catch (Exception e) {
                    LogUtil.i("小米运动步数读取失败:" + e.toString());
                }
                // Any network or parse failure is logged and returns null. onPostExecute then
                // skips the listener, so callers never hear of failures.
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<ThirdStepData> steps) {
                if (steps != null) listener.onSteps(steps);
            }
        }.execute();
    }

    interface StepListener {
        void onSteps(ArrayList<ThirdStepData> steps);
    }
}
