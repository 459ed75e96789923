/*
 * Runs one HTTP call per sendRequest on a new background thread and reports its progress to an
 * HttpRequestListeners through a Handler, so the callbacks run on the thread whose Looper was
 * current when the object was built. Every constructor builds the full URL and loads a device id
 * and the current user id. It then drops null-valued parameters and appends the common parameters.
 * The worker thread writes mResponseResult or mTmpException and then posts a message code, and the
 * handler reads those shared fields when it handles that code. stopRequest sets a flag that both
 * the sender and the handler check, so later callbacks are dropped.
 */
package com.example.aerospace.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xutils.common.util.LogUtil;

/**
 * 实现http请求的 操作类
 * 使用handler 切换
 * 该 类对访问 网络进行异步的 操作: 如果访问网络的 过程中 关闭了当前页面 或者 需要 在 点击 其 按钮 过程中 取消掉 当前的 http 操作
 * 需要在 关闭的 条件 或者 取消的 条件方法中 调用 MHttpRequest 的stopRequest() 方法
 */
public class MHttpRequest {
    /**回掉*/
    private HttpRequestListeners mHttpRequestListeners;
    /**
     * Message codes posted from the worker thread; the handler switches on them to pick which
     * listener callback to run.
     */
    private final static int MSG_NET_RECEIVE_RESPONSE = 1;
    private final static int MSG_CONNECT_NET_EXCEPTION = 2;
    private final static int MSG_HTTP_REQUEST_PREPARE = 3;
    /**是否为 post 方式*/
    private boolean mPost = true;//默认为 post请求
    /**完整的 请求URL*/
    private String mUrl;
    /**不包含请求 参数的 请求API*/
    private String mApi;
    /**
     * Filled once by stripNulls in the constructor, so it already holds the appended common
     * parameters and is reused by every sendRequest.
     */
    private List<NameValuePair> mParams;
    /**
     * Written by the worker thread before MSG_NET_RECEIVE_RESPONSE is posted and read by the
     * handler when that message arrives; sendRequest clears it to null before each run.
     */
    private String mResponseResult;
    /**当前网络请求的 请求码*/
    private String mRequestTag;

    /**
     * Created in the constructor, so it is bound to the Looper of the thread that built this
     * object.
     */
    private HttpRequestHandler mHandler = null;
    /**当请求 过程中 是否显示 请求的时间*/
    private boolean mShowDebugTime = false;
    /**
     * Start is stamped when the prepare message is handled, end on the result or error message;
     * both go back to zero afterwards.
     */
    private long mStartTime,mEndTime;
    private Context mContext;
    /**
     * Checked before posting and again when handling, so a stop also discards messages already
     * waiting in the queue.
     */
    private boolean isStop;//是否 终止网络请求
    private Exception  mTmpException;//网络请求 异常
    /**上传文件的 路径*/
    private String mFilePath;
    private List<HashMap<String,String>> mFilePathList;
    private  String deviceId, userId;
    /**
     * @param  baseHttpUrl:    网络请求的 基本URL
     * @param  context:        上下文
     * @param  api:     网络请求的 接口名称
     * @param  filePath:       需要上传文件的本地路径
     * @param  params:         网络请求参数集合
     */
    public MHttpRequest(String baseHttpUrl,Context context, String api,String filePath ,NameValuePair... params) {
        // The api is appended to the base URL as is, with no separator added, so the base must
        // already end where the api path begins, e.g. a base ending in a slash plus "login".
        this.mUrl = baseHttpUrl + api;
        // getUUID must run before stripNulls, because stripNulls reads deviceId and userId; in the
        // other order the common parameters would carry null values.
        getUUID(context);
        this.mApi = api ;
        mResponseResult = null;
        mRequestTag = null;
        this.mContext = context;
        this.mFilePath = filePath;
        this.mParams = stripNulls(params);
        mHandler = new HttpRequestHandler(this);
    }

    /**
     * @param  baseHttpUrl:    网络请求的 基本URL
     * @param  context:        上下文
     * @param api:            网络请求的 接口名称
     * @param  params:         网络请求参数集合
     */
    public MHttpRequest(String baseHttpUrl, Context context, String api, List<HashMap<String, String>> filePathList, NameValuePair... params) {
        this.mUrl = baseHttpUrl + api;
        // Same order as the first constructor: ids first, then parameters.
        getUUID(context);
        this.mApi = api ;
        mResponseResult = null;
        mRequestTag = null;
        this.mContext = context;
        this.mFilePathList = filePathList;
        this.mParams = stripNulls(params);
        mHandler = new HttpRequestHandler(this);
    }

    /**
     * @param  baseHttpUrl :   网络请求的 基本URL
     * @param  context:        上下文
     * @param  api:     网络请求的 接口名称
     * @param  params:         网络请求参数集合
     */
    public MHttpRequest(String baseHttpUrl, Context context, String api, NameValuePair... params) {
        this.mUrl = baseHttpUrl + api;
        getUUID(context);
        this.mApi = api ;
        mResponseResult = null;
        mRequestTag = null;
        this.mContext = context;
        this.mParams = stripNulls(params);
        mHandler = new HttpRequestHandler(this);
    }

    /**
     * Reads the device id from the "device_id" preferences file, generating one with
     * DeviceUUIDFactory and committing it when it is empty, so later requests reuse the same
     * value. The user id is taken from the stored user info at construction time, so a request
     * keeps whatever id that info held then.
     */
    private void getUUID(Context context){
        //固定UUID
        SharedPreferences sp = context.getSharedPreferences("device_id", 0);
        String DeviceUid = sp.getString("device_id", null);
        if (TextUtils.isEmpty(DeviceUid)) {
            // 申请生成固定UID
            DeviceUid = new DeviceUUIDFactory(context).getDeviceUuid().toString();
            context.getSharedPreferences("device_id", 0).edit().putString("device_id", DeviceUid).commit();
        }

        deviceId =  DeviceUid;
        userId =  SpUtils.getUserInfo().getUserId()+"";
    }

    /**
     * Callbacks delivered on the handler thread: beforeHttpRequest when the worker starts, then
     * receiveResponse on success or errorResponse when the call throws IOException or
     * HttpException; each is skipped while isStop is set.
     */
    public interface HttpRequestListeners {
        void beforeHttpRequest(MHttpRequest mHttpRequest, String mRequestTag);
        void receiveResponse(MHttpRequest mHttpRequest, String mRequestTag, String mResponseResult);
        void errorResponse(MHttpRequest mHttpRequest, String mRequestTag);
    }
    /**
     * 是否 使用 post 提交
     * @param mPost true post 提交 false any get 提交
     */
    public void setmPost(boolean mPost) {
        this.mPost = mPost;
    }

    /**
     * 取消当前网络请求
     */
    public void stopRequest(){
        // Only sets the flag; the worker thread keeps running its call, but its result messages
        // are dropped before reaching the listener.
        isStop = true;
    }

    /**
     * 监听访问网络的事件:  <br/>
     *
     * * 网络请求的开始: 	beforeHttpRequest: 			该方法在网络请求被发送之前调用,<br/>
     * * 由于需要 开启线程 去请求 网络 该方法在网路请求继续之后执行  <br/>
     * * 在接受到响应数据的时候:    receiveResponse: 	该方法在访问网络 获得到响应数据的时候调用 <br/>
     * * 不论是否是进行网络请求,获得到数据都会走该方法  <br/>
     * * 在访问网络抛出异常的时候	errorResponse:			该方法在访问网络 抛出异常的时候调用  <br/>
     * @param HttpRequestListeners 监听
     */
    public void setHttpRequestListeners(HttpRequestListeners HttpRequestListeners) {
        this.mHttpRequestListeners = HttpRequestListeners;
    }

    /**
     * 设置 本次请求的 请求码/请求状态码
     * @param requestTag 请求码
     */
    public void setRequestTag(String requestTag) {
        this.mRequestTag = requestTag;
    }

    /**
     * 开始发送 请求
     */
    public void sendRequest(){
        // Clears the stop flag and the previous result so the same object can be sent again; each
        // call starts a separate thread, and overlapping calls share the result and exception
        // fields.
        isStop = false;
        mResponseResult = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Posted before the call so the listener sees the start on the handler thread; the
                // network work itself never runs there.
                sendMsgToHandler(MSG_HTTP_REQUEST_PREPARE);
                BaseHttpRequest request = new BaseHttpRequest();
                try {
                    if(mPost){
                        // mPost chooses the BaseHttpRequest path; both paths get the same
                        // parameter list, including the appended common fields.
                        mResponseResult = request.doHttpPost(request.createHttpPost(mUrl,mParams));
                    }else{
                        //url 获取, 得到 响应值
                        mResponseResult = request.doHttpRequest(request.createHttpGet(mUrl,mParams));
                    }
                    //发送 消息
                    sendMsgToHandler(MSG_NET_RECEIVE_RESPONSE);
                }catch (IOException e) {
                    e.printStackTrace();
                    // The exception is kept so the handler can log its message when the error code
                    // arrives.
                    mTmpException = e;
                    sendMsgToHandler(MSG_CONNECT_NET_EXCEPTION);
                }catch (HttpException e){
                    e.printStackTrace();
                    mTmpException = e;
                    sendMsgToHandler(MSG_CONNECT_NET_EXCEPTION);
                }
            }
        }).start();
    }

    /**
     * 去除参数中 值为 null 的 key, 并追加公共参数
     */
    private List<NameValuePair> stripNulls(NameValuePair... params) {
        // Keeps input order and drops any pair whose value is null, then appends userId,
        // systemflag, deviceId, versionNo and phoneType in that order; e.g. two inputs with one
        // null value give a list of six.
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        for (int i = 0; i < params.length; i++) {
            NameValuePair param = params[i];
            if (param.getValue() != null) {
                paramList.add(param);
            }
        }
        paramList.add( new BasicNameValuePair("userId",userId));
        // systemflag is read from the stored user info at this moment, while userId was captured
        // by getUUID just before.
        paramList.add( new BasicNameValuePair("systemflag",""+SpUtils.getUserInfo().getSystem_flag()));
        paramList.add( new BasicNameValuePair("deviceId",deviceId));
        paramList.add( new BasicNameValuePair("versionNo","1"));
        paramList.add( new BasicNameValuePair("phoneType","1"));
        return paramList;
    }

    /**
     * 发送消息 给handler
     * @param what
     */
    private void sendMsgToHandler(int what) {
        // Posting is skipped when stopped, so a stop before the worker finishes means that run
        // produces no callback.
        if (mHandler == null || isStop == true)
            return;
        mHandler.sendEmptyMessage(what);
    }

    class HttpRequestHandler extends Handler {
        WeakReference<MHttpRequest> mHttpRequest;
        HttpRequestHandler(MHttpRequest mHttpRequest) {
            this.mHttpRequest = new WeakReference<MHttpRequest>(mHttpRequest);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the request be collected while a message is queued; if it
            // has been, the message is ignored.
            MHttpRequest mHttpRequest = this.mHttpRequest.get();
            if (mHttpRequest == null)
                return;
            // Checked again here because stopRequest may run after the message was posted but
            // before it is handled.
            if(isStop == true)
                return;
            String meddddageInfo;
            switch (msg.what) {
                case MSG_HTTP_REQUEST_PREPARE:
                    if (mHttpRequestListeners != null) {
                        mHttpRequestListeners.beforeHttpRequest(mHttpRequest,mRequestTag);
                        // The start time is stamped only when a listener is set, matching the
                        // result branches, which also time only when a listener exists.
                        mStartTime = System.currentTimeMillis();
                    }
                    break;
                /**接受到网络响应数据 */
                case MSG_NET_RECEIVE_RESPONSE:
                    if (mHttpRequestListeners != null) {
                        LogUtil.i("success==="+mResponseResult);
                        mHttpRequestListeners.receiveResponse(mHttpRequest,mRequestTag, mResponseResult);
                        mEndTime = System.currentTimeMillis();
                        // The integer division below turns milliseconds into whole seconds, e.g.
                        // 2500 ms shows as 2.
                        long c = (mEndTime - mStartTime);
                        if (mShowDebugTime) {
                            Toast.makeText(mContext, "http 请求需要时间:" + (c)/1000 + "", Toast.LENGTH_SHORT).show();
                        }
                        // Reset so the next sendRequest run starts timing from zero.
                        mStartTime = 0;
                        mEndTime = 0;
                    }
                    break;
                /**接受 网络请求异常的 消息 */
                case MSG_CONNECT_NET_EXCEPTION:
                    if(mHttpRequestListeners != null) {
                        mHttpRequestListeners.errorResponse(mHttpRequest,mRequestTag);
                        // With no stored exception the message is an empty string.
                        meddddageInfo = mTmpException != null ? mTmpException.getMessage(): "";
                        System.err.println("error==="+meddddageInfo);
                        mEndTime = System.currentTimeMillis();
                        long c = (mEndTime - mStartTime);
                        if (mShowDebugTime) {
                            Toast.makeText(mContext, "http 异常请求需要时间:" + (c)/1000 + "" + (!Util.isEmpty(meddddageInfo)? meddddageInfo:""), Toast.LENGTH_SHORT).show();
                        }
                        mStartTime = 0;
                        mEndTime = 0;
                    }
                    break;
            }
        }
    }

}
