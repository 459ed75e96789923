/*
 * Advances run-plan progress from broadcasts. The restart action rescans stored RunPlanItems and
 * passes each eligible one to UtilUpdateMyRun.handleRunDetail, flagging whether its end day has
 * passed. Any other action is a per-plan alarm: it saves a RunPlanStepDetail with the current step
 * count, cancels the alarm once the end time is reached, then calls handleRunDetail too.
 */
package com.example.aerospace.step.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.aerospace.app.MyApplication;
import com.example.aerospace.step.UtilUpdateMyRun;
import com.example.aerospace.step.XDbUtil;
import com.example.aerospace.step.run.RunPlanItem;
import com.example.aerospace.step.run.RunPlanStepDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

public class StepUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("StepUpdateReceiver---------");
        if (intent == null || context == null) return;

        DbManager db = XDbUtil.getDbManager();

        if("kumoway.demo.healthrun.restart_sport".equals(intent.getAction())){
            try {
                List<RunPlanItem> list = db.selector(RunPlanItem.class).findAll();
                if(null!=list){
                    for(int i=0;i<list.size();i++){
                        RunPlanItem item=list.get(i);
                        // Only plans with state 0 and isDays 1 are processed; all others are
                        // skipped.
                        if(item.state!=0 || item.isDays != 1)
                            continue;

                            // The yyyy-MM-dd text is fixed width and zero-padded, so comparing the
                            // strings orders them the same as the calendar days.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            //是否为当天启动计划
                            if(sdf.format(new Date(System.currentTimeMillis())).compareTo(sdf.format(new Date(item.startTime)))<=0){
                                // A plan that started today or later is skipped, and the plans
                                // after it in the list are still processed.
                                continue;
                            }
                        // True only once today is past the end day; on the end day itself it stays
                        // false.
                        boolean endRun=sdf.format(new Date(System.currentTimeMillis())).compareTo(sdf.format(new Date(item.endTime)))>0?true:false;

                        UtilUpdateMyRun.handleRunDetail(context, item, endRun);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else{
            // This branch needs a RunPlanItem under the data extra; without it item is null and
            // the next line throws.
            RunPlanItem item= (RunPlanItem) intent.getSerializableExtra("data");
            RunPlanStepDetail planStepDetail = new RunPlanStepDetail();
            planStepDetail.actionID = item.actionID;
            planStepDetail.time = System.currentTimeMillis();
            planStepDetail.step = MyApplication.app.step_number;
            planStepDetail.showTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(planStepDetail.time));

            try {
                db.save(planStepDetail);
            } catch (DbException e) {
                e.printStackTrace();
            }
            boolean endRun=false;

            // A 10,000 ms margin either side ends the run; for example an alarm 4,000 ms before
            // endTime gives 4000 < 10000, so endRun becomes true.
            if(Math.abs(System.currentTimeMillis()-item.endTime)<10000 || System.currentTimeMillis() >= item.endTime){
                AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, StepUpdateReceiver.class);
                // The PendingIntent uses actionID as request code and an intent for this receiver,
                // so it matches any alarm registered with that request code and an equal intent.
                am.cancel(PendingIntent.getBroadcast(context, item.actionID, i, PendingIntent.FLAG_UPDATE_CURRENT));
                endRun=true;
            }
            LogUtil.i("=======不跨天的==="+planStepDetail.step);

            UtilUpdateMyRun.handleRunDetail(context,item,endRun);

        }

    }



}
