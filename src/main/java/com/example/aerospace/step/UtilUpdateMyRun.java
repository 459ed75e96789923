/*
 * Stores planned-run items in the per-user xUtils database, works out how many steps were taken
 * during each plan window, and reports the count to the server. addRunItem converts incoming
 * PlanRunItems into RunPlanItem rows, skips rows already stored, then tells SportService to
 * refresh its alarms. handleRunDetail computes the steps: same-day plans use the first and last
 * RunPlanStepDetail snapshots, and multi-day plans use ActionLstTable totals over whole calendar
 * days. uploadMyRun posts the count and, when asked, sets state 1 so the plan is not processed
 * again.
 */
package com.example.aerospace.step;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.aerospace.app.Http;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.step.db.ActionLstTable;
import com.example.aerospace.step.run.PlanRunItem;
import com.example.aerospace.step.run.RunPlanItem;
import com.example.aerospace.step.run.RunPlanStepDetail;
import com.example.aerospace.step.service.SportService;
import com.example.aerospace.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UtilUpdateMyRun {

    //计划跑 RunPlanItem
    public static void addRunItem(Context context, ArrayList<PlanRunItem> runItems) {
        // A null or empty list does nothing, and SportService is not started either.
        if (runItems != null && runItems.size() > 0) {
            DbManager db = XDbUtil.getDbManager();
            List<RunPlanItem> list = null;
            try {
                // Existing rows are loaded once before the loop; if that fails, list stays null
                // and every incoming item is saved.
                list = db.findAll(RunPlanItem.class);
            } catch (DbException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < runItems.size(); i++) {
                PlanRunItem planRunItem = runItems.get(i);
                RunPlanItem runItem = new RunPlanItem();
                runItem.actionID = planRunItem.getId();
                runItem.startTime = planRunItem.getAction_starttime();
                runItem.endTime = planRunItem.getAction_endtime();
                runItem.isDays = isDays(planRunItem.getAction_starttime(), planRunItem.getAction_endtime());
                if(runItem.isDays==1){
                    // For example, a plan starting yesterday at 20:00 but created today at 08:00
                    // starts at 08:00; isDays was computed from the original start, so it stays 1
                    // even if the clamped start now falls on the end day.
                    runItem.startTime= Math.max(planRunItem.getAction_starttime(),planRunItem.getCreateDate());//跨天时起始时间不早于创建时间
                }
                runItem.showStart = getStringDate(runItem.startTime);
                runItem.showEnd = getStringDate(runItem.endTime);
                // Duplicates are found with List.contains, so the test depends on RunPlanItem's
                // equals.
                if (list != null && list.size() > 0 && list.contains(runItem)) {
                    //已存在则跳过
                    continue;
                }
                try {
                    LogUtil.i("save===========" + runItem.actionID);
                    db.save(runItem);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // Runs once after all items are handled, with action "actionUpdateAlarm", so
            // SportService can pick up the saved plans.
            context.startService(new Intent(context, SportService.class).setAction("actionUpdateAlarm"));
        }
    }

    public static String getStringDate(long startTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(startTime));
    }

    //0：单日 1：跨天
    public static int isDays(long startTime, long endTime) {
        // Compares calendar dates in the default time zone, so 23:00 to 00:30 the next day returns
        // 1 even though only 90 minutes pass.
        int isDays = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String start = format.format(new Date(startTime));
        String end = format.format(new Date(endTime));
        if (!TextUtils.equals(start, end)) {
            isDays = 1;
        }
        return isDays;
    }

    public static void handleRunDetail(Context context, RunPlanItem planItem, boolean notUpdate) {
        DbManager db = XDbUtil.getDbManager();
        try {
            if (planItem.isDays == 0) {
                // Snapshots are ordered by time so that the first and last entries bound the plan
                // window.
                List<RunPlanStepDetail> planStepDetails = db.selector(RunPlanStepDetail.class).where("actionID", "=", planItem.actionID).orderBy("time").findAll();
                if (planStepDetails == null || planStepDetails.size() == 0) {//执行时间内不一定有数据
                    // A plan with no snapshots gets state 1 and no upload is made for it.
                    planItem.state = 1;//不继续查询了
                    db.saveOrUpdate(planItem);
                } else {
                    for (int i = 0; i < planStepDetails.size(); i++) {
                        LogUtil.i("actionID==" + planItem.actionID + " i==" + i + " time=" + planStepDetails.get(i).time);
                    }
                    // The step field is treated as cumulative: snapshots of 1200 then 3400 give
                    // 2200, and a single snapshot gives 0.
                    int step = planStepDetails.get(planStepDetails.size() - 1).step - planStepDetails.get(0).step;
                    LogUtil.i("actionID==" + planItem.actionID + " step=" + step + " cancel=" + notUpdate);
                    uploadMyRun(context, planItem, step, notUpdate);
                }
            } else {
                ActionLstTable actionLstTable = new ActionLstTable(context);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String start = format.format(new Date(planItem.startTime));
                String end = format.format(new Date(planItem.endTime));

                // The range is widened to whole days, from midnight of the start date to 23:59:59
                // of the end date.
                int actionSteps = actionLstTable.queryActionSteps(start + " 00:00:00", end + " 23:59:59");
                LogUtil.i("是否上传跨天的数据=" + actionSteps);
                // A result of -1 returns without uploading or changing state, so the plan is
                // checked again on a later pass.
                if (actionSteps == -1) return;
                uploadMyRun(context, planItem, actionSteps, notUpdate);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag that handleRunDetail calls notUpdate arrives here as update; when it is true, a
     * successful post saves state 1 on the plan.
     */
    public static void uploadMyRun(Context context, final RunPlanItem runPlanItem, int steps, final boolean update) {
        RequestParams requestParams = Utils.getParams(Http.HOST + "/jkpaction/upJkpActionSteps");
        requestParams.addBodyParameter("id", runPlanItem.actionID + "");
        requestParams.addBodyParameter("steps", steps + "");
        LogUtil.i("uploadMyRun.......actionID=" + runPlanItem.actionID + " steps=" + steps + " update=" + update);
        x.http().post(requestParams, new DefaultCallBack(context) {
            @Override
            public void handData(String result) {
                try {
                    if (update) {
                        runPlanItem.state = 1;
                        DbManager db = XDbUtil.getDbManager();
                        db.saveOrUpdate(runPlanItem);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
