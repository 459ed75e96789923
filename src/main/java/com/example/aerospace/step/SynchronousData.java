/*
 * Pushes locally recorded exercise sessions and all-day step totals to the server, and pulls cloud
 * sessions down into the local ActionLstTable. synchronizeRecord posts each pending session in its
 * own request, then optionally asks checkDownload whether the server holds more. A 6000 reply
 * resets pageNum and starts paged downloads, where each full page triggers a request for the next
 * one. pageNum, pageSize and the static actionLstTable are shared static state, so concurrent
 * download sequences would share one page counter. All requests are asynchronous xUtils calls
 * whose results are handled in callbacks, and some failures reach the caller's Handler as message
 * codes 4 or 12345.
 */
package com.example.aerospace.step;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.aerospace.app.Http;
import com.example.aerospace.bean.UpLoadActionSteps;
import com.example.aerospace.bean.UpStepAllDayData;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.step.db.ActionLstTable;
import com.example.aerospace.step.db.ActionStepsAllDayTable;
import com.example.aerospace.step.entry.ActionLst;
import com.example.aerospace.utils.Md5EncryptionHelper;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 同步数据
 */
public class SynchronousData {

    /**
     * Assigned on every downloadCloudData call and read by its response callback and recursive
     * calls; synchronizeRecord and checkIsDownload use their own locals instead.
     */
    private static ActionLstTable actionLstTable;//数据库操作
    public static final String URL_Step = Http.HOST;//链接
    /**
     * Rows requested per download page; a reply with at least this many rows is taken to mean
     * another page may follow.
     */
    private static int pageSize = 500;
    /**
     * One-based page counter, reset to 1 on a 6000 reply and incremented after each full page; it
     * is static so the recursive downloadCloudData call continues from it.
     */
    private static int pageNum = 1;
    //上传运动数据
    public static final String UPLOADSPORTDATA = "/action/dataUpload";
    //判断是否需要下载数据
    public static final String CHECKISDOWNLOAD = "/action/checkDownload";
    //下载云端数据
    public static final String DOWNLOADCLOUDDATA = "/action/downStep";


    /**
     * syncBarType 0 uploads every pending session ID, while any other value uses
     * queryUploadActionID5items; isStopDownLoadData true skips the cloud check entirely.
     */
    public static void synchronizeRecord(Context context, Handler handler, int syncBarType, boolean isStopDownLoadData) {

        try {
            ArrayList<String> action_id_lst;
            // The user ID becomes a string key for every table query and request in this sync.
            String member_id = SpUtils.getUserInfo().getUserId() + "";
            ActionLstTable actionLstTable = new ActionLstTable(context);
            if (syncBarType == 0) {
                action_id_lst = actionLstTable.queryUploadActionID(member_id);
            } else {
                action_id_lst = actionLstTable.queryUploadActionID5items(member_id);
            }
            LogUtil.i("action_id_lst.size()==" + action_id_lst.size());

            if (action_id_lst.size() > 0) {
                // Each session is posted separately and the posts run asynchronously, so the
                // download check below may go out before any upload has answered.
                for (int i = 0; i < action_id_lst.size(); i++) {
                    //上传运动数据
                    sendDataByHttpClientPost(context, URL_Step + UPLOADSPORTDATA, member_id, action_id_lst.get(i));
                }
            }
            //2.下载云端数据
            if (!isStopDownLoadData) {
                // Sent whatever the upload outcome, because upload results are only known later in
                // their callbacks.
                checkIsDownload(URL_Step + CHECKISDOWNLOAD, member_id, context, handler);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Message 4 covers only exceptions thrown while querying the table or building
            // requests here; errors inside the asynchronous callbacks never reach this catch.
            sendMessage(handler, 4);
        }
    }
    /**
     * Collects all-day step rows awaiting upload and posts them together in one request; an empty
     * result returns without sending any message to the handler.
     */
    public static void upLoadStepsAllDay(Context context, Handler handler) {
        try {
            Log.e("tbl","upLoadStepAllDay>>0");
            ActionStepsAllDayTable actionLstTable = new ActionStepsAllDayTable(context);
            ArrayList<UpLoadActionSteps> upLoadActionSteps=new ArrayList<>();
            UpStepAllDayData upStepAllDayData=new UpStepAllDayData();


            // Replaces the empty list created above with the query result.
            upLoadActionSteps= actionLstTable.queryUploadActionID();
            if(upLoadActionSteps.size()==0){
                return;
            }
            upStepAllDayData.setData( upLoadActionSteps);

            upLoadStepAllDayByHttpClientPost(context, upStepAllDayData, handler);


        } catch (Exception e) {
            Log.e("tbl","upLoadStepAllDay>>1:"+e.getMessage());
            e.printStackTrace();
            sendMessage(handler, 4);
        }
    }
    /**
     * Sends the rows as one JSON body with deviceType "1", distinguishing it from the per-session
     * upload, which uses "0".
     */
    public static void upLoadStepAllDayByHttpClientPost(final Context context,UpStepAllDayData upStepAllDayData,Handler handler) throws JSONException {
        RequestParams params = Utils.getParams(URL_Step + Http.upStepsData);
        // Gson serializes the wrapper object, so the whole row list travels as a single JSON
        // string in the form field "steps".
        params.addBodyParameter("steps", new Gson().toJson(upStepAllDayData));
        params.addBodyParameter("deviceId", SpUtils.getUUID());
        params.addBodyParameter("deviceType", "1");
        Log.e("tbl","upLoadStepAllDay>>00000:"+new Gson().toJson(upStepAllDayData));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("tbl","upLoadStepAllDay>>11111:"+result);
                    LogUtil.i("upload ==========" + result);
                    JSONObject obj = new JSONObject(result);
                    // Codes 0 and 888 both count as accepted; any other code leaves the rows
                    // unflagged, so the next upLoadStepsAllDay call sends them again.
                    if(obj.getInt("code")==0||obj.getInt("code")==888) {//标记已上传
                        new ActionStepsAllDayTable(context).updateUpload();
                    }
                } catch (Exception e) {
                    Log.e("tbl","upLoadStepAllDay>>22222:"+e.getMessage());
                    e.printStackTrace();
                    // 12345 means the reply could not be parsed or had no integer "code"; network
                    // errors in onError are only logged and never reach the handler.
                    sendMessage(handler, 12345);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("tbl","upLoadStepAllDay>>33333:"+ex.getMessage());
                LogUtil.i("upload error=====" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Convenience overload that always runs the cloud download check after uploading.
     */
    public static void synchronizeRecord(Context context, Handler handler, int syncBarType) {
        synchronizeRecord(context,handler,syncBarType,false);
    }

    /**
     * 发送消息
     * @param handler
     * @param what
     */
    public static void sendMessage(Handler handler, int what) {
        // Callers without a UI may pass null, and then no message is sent.
        if (handler == null) {
            return;
        }
        // Message.obtain takes a message from Android's pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * 上传数据
     * @param context
     * @param urlpath
     * @param member_id
     * @param action_id
     * @throws JSONException
     */
    public static synchronized void sendDataByHttpClientPost(Context context, String urlpath, String member_id, final String action_id) throws JSONException {
        // Reads the stored totals for one member and action ID and posts them as strings. The
        // class-level lock serializes only the building and sending of requests, because the reply
        // is handled later in the callback.
        final ActionLstTable actionLstTable = new ActionLstTable(context);
        ActionLst mActionLst = actionLstTable.queryData(member_id, action_id);
        float distance = mActionLst.getDistance();
        int second = mActionLst.getSeconds();
        int calorie = mActionLst.getCalorie();
        int step = mActionLst.getStep();
        String start_time = mActionLst.getStart_time();

        RequestParams params=Utils.getParams(urlpath);
        params.addBodyParameter("actionId", action_id);
        params.addBodyParameter("deviceId", SpUtils.getUUID());
        params.addBodyParameter("deviceType", "0");//手机端
        params.addBodyParameter("step", "" + step);
        params.addBodyParameter("seconds", "" + second);
        params.addBodyParameter("distance", "" + distance);
        params.addBodyParameter("calorie", "" + calorie);
        params.addBodyParameter("start_time", start_time);
        // The secret is the MD5 of action_id wrapped between "1" and "2"; for example, action ID
        // "1500" hashes the string "115002".
        params.addBodyParameter("secret",Md5EncryptionHelper.getMD5("1"+action_id+"2"));

        // The row is flagged "1" only from handData, so a request that never reaches it leaves the
        // session unflagged for a later sync.
        x.http().post(params, new DefaultCallBack(null) {
            @Override
            public void handData(String result) {
                actionLstTable.updateUpload("" + action_id, "1");
            }
        });
    }

    /**
     * 是否需要下载数据
     * @param urlPath
     * @param member_id
     * @param context
     * @param mHandler
     * @throws Exception
     */
    public static void checkIsDownload(String urlPath, final String member_id, final Context context, final Handler mHandler) throws Exception {
        // Sends the device ID and the number of local sessions for this member as query
        // parameters.
        RequestParams params= Utils.getParams(urlPath);
        params.addQueryStringParameter("deviceId", SpUtils.getUUID());
        ActionLstTable actionLstTable = new ActionLstTable(context);
        int indexTotal = actionLstTable.queryTimes(member_id);
        params.addQueryStringParameter("actionTimes", Integer.toString(indexTotal));
        LogUtil.i("本地数据条数==========="+indexTotal);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.i("是否需要下载数据..."+result);
                    JSONObject obj = new JSONObject(result);
                    // 6001 ends the process with nothing fetched; 6000 starts a paged download;
                    // any other code is ignored.
                    if (obj.getInt("code") == 6001) {
                        LogUtil.i("不需要下载~！~！");
                    }else if (obj.getInt("code") == 6000) {
                        // Reset is needed because pageNum is static and still holds the last page
                        // number of any earlier download.
                        pageNum = 1;
                        downloadCloudData(context, URL_Step +DOWNLOADCLOUDDATA, member_id);
                    }

                } catch (Exception e) {
                    // Parse errors end the check silently, and no handler message is sent from
                    // this path.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("------是否需要下载数据 error=="+ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 下载云端数据
     * @param context
     * @param urlPath
     * @param member_id
     * @throws Exception
     */
    public static void downloadCloudData(final Context context, String urlPath, final String member_id) throws Exception {
        // Assigns the static field so that the callback and the recursive calls for later pages
        // write through the same table object.
        actionLstTable = new ActionLstTable(context);
        long timeMillis = Calendar.getInstance().getTimeInMillis();//时间戳

        RequestParams params = Utils.getParams(urlPath);
        params.addQueryStringParameter("pageNum", "" + pageNum);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        // The current time in milliseconds is sent as the "actionId" query parameter on every page
        // request.
        params.addQueryStringParameter("actionId", "" + timeMillis);

        x.http().post(params, new DefaultCallBack(context) {
            @Override
            public void handData(String result) {
                try {
                    LogUtil.i("下载云端数据===="+result);
                    // The reply must be a JSON array; anything else throws into the outer catch,
                    // which ends paging.
                    JSONArray jArray = new JSONArray(result);
                    if(jArray.length()>0){
                        LogUtil.i("下载数据条数=="+jArray.length());
                        StringBuffer all_action_id=new StringBuffer();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObject = jArray.getJSONObject(i);
                            // The action ID is also treated as the session start time in epoch
                            // milliseconds (see the date formatting below).
                            String action_id = jsonObject.getString("actionId");//运动ID
                            all_action_id.append(action_id+",");
                            String distance = jsonObject.getString("distance");//公里数
                            String seconds = jsonObject.getString("seconds");//秒
                            String calorie = jsonObject.getString("calorie");//卡路里
                            String step = jsonObject.getString("step");//步数
                            // getLong throws if createTime is missing or not numeric, and the
                            // outer catch then abandons the rest of this page and all later pages.
                            jsonObject.getLong("createTime");

                            ActionLst mActionLst = new ActionLst();
                            mActionLst.setMember_id(member_id);
                            mActionLst.setAction_id(action_id);
                            // A value that will not parse throws NumberFormatException into the
                            // outer catch, which stops the page at that row; rows already added
                            // stay stored.
                            mActionLst.setDistance(Float.parseFloat(distance));
                            mActionLst.setSeconds(Integer.parseInt(seconds));
                            mActionLst.setCalorie(Integer.parseInt(calorie));
                            mActionLst.setStep(Integer.parseInt(step));

                            try {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // For example, action ID "1500000000000" is formatted as a local
                                // date-time in the device time zone; a non-numeric ID leaves
                                // start_time unset, but the row is still saved.
                                mActionLst.setStart_time(format.format(new Date(Long.parseLong(action_id))));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            // Downloaded sessions always get test_method "2", action_type "1" and
                            // score 20, because the reply carries none of these.
                            mActionLst.setTest_method("2");
                            mActionLst.setAction_type("1");
                            mActionLst.setScore(20);

                            mActionLst.setUpload("1");//上传，不需要再上传

                            actionLstTable.addData(mActionLst);
                        }
                        LogUtil.i("all action id==="+all_action_id.toString());
                        // Exactly 500 rows requests page 2 and 499 rows stops; if the total is an
                        // exact multiple of 500, the last request returns an empty array, which
                        // ends the loop.
                        if(jArray.length()>=pageSize){
                            pageNum++;
                            downloadCloudData(context, URL_Step +DOWNLOADCLOUDDATA, member_id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
