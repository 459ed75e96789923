/*
 * Runs a points-recharge payment screen with a ten-minute countdown, then hands payment parameters
 * from the server to either the Alipay or the WeChat SDK. A server order is created when the
 * screen opens and again whenever the payment method changes; its number is stored in orderId,
 * which the commit click later sends to fetch the channel's payment data. A java.util.Timer posts
 * a message every second to handler, which counts minute and second down and shows a timeout
 * dialog at 00:00. Alipay results come back through mHandler from a worker thread, and WeChat
 * results through a callback registered on WXPayEntryActivity; both set pay_result and show a
 * dialog. A "closePayActivity" EventBus event finishes the screen.
 */
package com.example.aerospace.ui.pay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.app.Http;
import com.example.aerospace.app.PayResult;
import com.example.aerospace.bean.IntegralRechargeOrderInfo;
import com.example.aerospace.inner.DefaultMyCacheCallback;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.dialog.AlertDialogs;
import com.example.aerospace.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pay)
public class PayActivity extends ActivityBase {

    @ViewInject(com.yuntongxun.ecdemo.R.id.toolbar_right)
    TextView toolbar_right;
    @ViewInject(R.id.pay_money_tv)
    TextView pay_money_tv;
    @ViewInject(R.id.pay_integral_sum)
    TextView pay_integral_sum;
    @ViewInject(R.id.pay_time_tv)
    TextView pay_time_tv;
    @ViewInject(R.id.wx_pay_ll)
    RelativeLayout wx_pay_ll;
    @ViewInject(R.id.ali_pay_ll)
    RelativeLayout ali_pay_ll;
    @ViewInject(R.id.commit_pay_ll)
    LinearLayout commit_pay_ll;
    @ViewInject(R.id.wx_checkbox)
    ImageView wx_checkbox;
    @ViewInject(R.id.ali_checkbox)
    ImageView ali_checkbox;

    /**
     * Starts at 2, which equals WEIXIN, so WeChat is the method selected at first; the value goes
     * to the server as payType in both requests.
     */
    private int pay_type = 2;
    private String money;
    private int integral =0;
    private int integralId;
    /**
     * Remaining time as separate minute and second fields, starting at 10:00. The text set in
     * onCreate is not zero-padded, so it reads "10:0" until the first tick.
     */
    private int minute = 10;
    private int second = 0;
    private String aliPayInfo = null;
    private JSONObject wxPayInfo = new JSONObject();
    private String orderId;
    private AlertDialogs alertDialogs;
    /**
     * Passed to every result dialog; set true on commit and false when the countdown expires.
     */
    private boolean isPay = false;
    /**
     * Set once the countdown expires; after that, failed WeChat or Alipay results no longer open a
     * failure dialog.
     */
    private boolean isTimeFinish = false;
    private static final int ALIPAY = 1;
    private static final int WEIXIN = 2;
    /**
     * 0 after a reported success, -1 after any other result that arrives before the timeout.
     */
    private int pay_result;

    CountDownTimer timeClose;
    private Timer timer;
    private TimerTask timerTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setToolbar_title("支付订单");
        // money must be a numeric string, because initView parses it with Double.valueOf, which
        // throws if it is missing or not a number.
        money = getIntent().getStringExtra("money");
        integral = getIntent().getIntExtra("integral",0);
        integralId = getIntent().getIntExtra("integralId",0);
        pay_time_tv.setText(getResources().getString(R.string.pay_time, minute + ":" + second));

        // The TimerTask runs on the Timer's own thread, so it only posts a message, and the views
        // are updated in handler on the main thread. With a delay of 0, the first tick comes at
        // once, and 10:00 turns into 09:59 right away.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
        initView();
    }
    /**
     * Each message takes one second off the clock. Trace: 10:00 enters the second == 0 branch and
     * becomes 09:59; 09:00 becomes 08:59; 00:01 becomes 00:00. The next tick, with both fields at
     * zero, stops the timer and reports a timeout. Minutes and seconds below 10 get a leading "0".
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            //判断计时时间
            if (minute == 0) {
                if (second == 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask = null;
                    }
                    // Timeout path. The timer is cancelled and cleared first, so no further ticks
                    // arrive. isTimeFinish is set here, so later failure results are ignored.
                    alertDialogs = new AlertDialogs(PayActivity.this);
                    isPay = false;
                    isTimeFinish = true;
                    alertDialogs.createDialog(PayActivity.this, isPay).setMessage("支付超时").setPayStateImage(R.mipmap.ic_pay_time_out).show();
                } else {
                    second--;
                    if (second >= 10) {
                        // Inside the minute == 0 branch the minute is always written as "0" + 0,
                        // which shows "00".
                        pay_time_tv.setText(getResources().getString(R.string.pay_time, "0" + minute + ":" + second));
                    } else {
                        pay_time_tv.setText(getResources().getString(R.string.pay_time, "0" + minute + ":" + "0" + second));
                    }
                }
            } else if (second == 0) {
                // Rolls over to the previous minute; the seconds are then 59, so only the minute
                // needs padding.
                second = 59;
                minute--;
                if (minute >= 10) {
                    pay_time_tv.setText(getResources().getString(R.string.pay_time, "" + minute + ":" + second));
                } else {
                    pay_time_tv.setText(getResources().getString(R.string.pay_time, "0" + minute + ":" + second));
                }
            } else {
                second--;
                if (second >= 10) {
                    if (minute >= 10) {
                        pay_time_tv.setText(getResources().getString(R.string.pay_time, minute + ":" + second));
                    } else {
                        pay_time_tv.setText(getResources().getString(R.string.pay_time, "0" + minute + ":" + second));
                    }
                } else {
                    if (minute >= 10) {
                        pay_time_tv.setText(getResources().getString(R.string.pay_time, minute + ":" + "0" + second));
                    } else {
                        pay_time_tv.setText(getResources().getString(R.string.pay_time, "0" + minute + ":" + "0" + second));
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second ticks when the screen goes away. timer is null here if the
        // countdown already expired and cleared it.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    private void initView() {
        pay_integral_sum.setText(getResources().getString(R.string.pay_integral,integral+"积分"));
        // Shows the amount with two decimals, for example "12.5" as "12.50".
        pay_money_tv.setText(doubleToString(Double.valueOf(money)));
        // Creates the first order for the default method, so that orderId is filled before the
        // user commits.
        getOrderId(integralId,integral,money,pay_type);

    }

    /**
     * The "0.00" pattern always prints two decimals and at least one integer digit: 3 gives "3.00"
     * and 0.5 gives "0.50". The separator follows the default locale.
     */
    public static String doubleToString(double value) {
        java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat("0.00");
        return decimalFormat.format(value);
    }

    @Event({R.id.wx_pay_ll, R.id.ali_pay_ll, R.id.commit_pay_ll,com.yuntongxun.ecdemo.R.id.toolbar_right})
    private void pay(View view) {
        switch (view.getId()) {
            case R.id.wx_pay_ll:
                // Changing the method creates a new order, because the order request carries
                // payType; tapping the method that is already selected does nothing.
                if (pay_type != 2) {
                    pay_type = 2;
                    ali_checkbox.setImageResource(R.mipmap.ic_pay_uncheck);
                    wx_checkbox.setImageResource(R.mipmap.ic_pay_check);
                    getOrderId(integralId,integral,money,pay_type);

                }
                break;
            case R.id.ali_pay_ll:
                if (pay_type != ALIPAY) {
                    pay_type = ALIPAY;
                    ali_checkbox.setImageResource(R.mipmap.ic_pay_check);
                    wx_checkbox.setImageResource(R.mipmap.ic_pay_uncheck);
                    getOrderId(integralId,integral,money,pay_type);

                }

                break;
            case R.id.commit_pay_ll:
                // Commit uses whatever orderId holds at that moment, so it depends on the latest
                // getOrderId response having arrived.
                isPay = true;
                if (pay_type == ALIPAY) {
                    getPayInfo(orderId,ALIPAY);
                } else if (pay_type == WEIXIN) {
                    api = WXAPIFactory.createWXAPI(this, CommonPath.APP_ID);
                    api.registerApp(CommonPath.APP_ID);
                    // If the installed WeChat reports a supported API level below this threshold,
                    // the user gets a toast and no payment data is requested.
                    if (api.getWXAppSupportAPI() < 570425345) {
                        ToastUtil.showMessage("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                        return;
                    }
                    getPayInfo(orderId,WEIXIN);

                }
                break;


        }

    }

    /**
     * Posts the order number and channel, then reads data.pay_data from the response. For Alipay
     * it is a string passed to aliPay; for WeChat it is an object whose parameterMap becomes the
     * PayReq. The WeChat result callback is registered right after the request is sent.
     */
    private void getPayInfo(String orderId,int payType) {
        RequestParams params = Utils.getParams(Http.HOST + Http.getPaymentInfo);
        params.addBodyParameter("orderNumber", orderId);
        params.addBodyParameter("payType", payType+"");
        params.setCacheMaxAge(0);
        LogUtil.i("getPayInfoparams" + params.toString());
        x.http().post(params, new DefaultMyCacheCallback() {
            @Override
            public void MyOnSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
            LogUtil.i("getPayInfo"+result);
                    // A non-zero code shows the server's msg, and no payment starts.
                    if (jsonObject.getInt("code") != 0) {
                        ToastUtil.showMessage(jsonObject.getString("msg"));
                        return;
                    }
                    jsonObject = jsonObject.getJSONObject("data");
                    // 1 is ALIPAY; every other payType takes the WeChat path.
                    if (payType == 1) {
                        aliPayInfo = jsonObject.getString("pay_data");
                        LogUtil.i("aliPayInfo  ---  "+aliPayInfo +" ");
                        aliPay(aliPayInfo);
                    } else {
                        jsonObject = jsonObject.getJSONObject("pay_data");
                        wxPayInfo = jsonObject.getJSONObject("parameterMap");
                        LogUtil.i("getwxPayInfo  ---  "+wxPayInfo.toString() +" ");
                        payWeixin(wxPayInfo);
                        WeiXinPay();
                    }

                } catch (Exception e) {
                    // Malformed JSON or missing keys end here and are only printed, so the user
                    // sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Creates a recharge order from the top-up id, points, amount and method. On code 0, data is
     * parsed into IntegralRechargeOrderInfo and its order number replaces orderId. A non-zero code
     * or a parse error leaves orderId as it was, without any message.
     */
    private void getOrderId(int id,int score ,String sum,int payType) {
        String url = Http.HOST + Http.addUserScoreOrder;

        RequestParams params = Utils.getParams(url);

        params.addBodyParameter("top_up_id", id+"");
        params.addBodyParameter("orderScore", score+"");
        params.addBodyParameter("orderRmb",sum+"");
        params.addBodyParameter("payType",payType+"");

        params.setCacheMaxAge(0);

        x.http().post(params, new DefaultMyCacheCallback() {
            @Override
            public void MyOnSuccess(String result) {
               LogUtil.i("getOrderId"+result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") != 0) {
                        return;
                    }

                    IntegralRechargeOrderInfo integralRechargeOrderInfo = GsonTools.changeGsonToBean(jsonObject.getString("data"), IntegralRechargeOrderInfo.class);
                    orderId = integralRechargeOrderInfo.getOrderNumber();



                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Registers the WeChat result handler through WXPayEntryActivity's static setter. A result of
     * 0 means success; any other result shows a failure dialog unless the countdown has already
     * expired.
     */
    private void WeiXinPay() {
        WXPayEntryActivity.setWxPay(new WXPayEntryActivity.WxPay() {
            @Override
            public void onWxPay(int result, String tip) {
                if (result == 0) {
                    pay_result = 0;
                    alertDialogs = new AlertDialogs(PayActivity.this);
                    alertDialogs.createDialog(PayActivity.this, isPay).setMessage("支付成功").setPayStateImage(R.mipmap.ic_pay_success).show();

                } else if (!isTimeFinish) {
                    pay_result = -1;
                    LogUtil.e("微信支付结果：" + result + "  " + tip);
                    alertDialogs = new AlertDialogs(PayActivity.this);
                    alertDialogs.createDialog(PayActivity.this, isPay).setMessage("支付失败").setPayStateImage(R.mipmap.ic_pay_fail).show();

                }
            }
        });
    }


    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The true
     * argument asks the SDK to show its loading indicator. The result map goes back to the main
     * thread as an ALIPAY message on mHandler.
     */
    private void aliPay(final String aliPayInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(aliPayInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = ALIPAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is shown even after a timeout, because only the failure branches
                        // check isTimeFinish.
                        pay_result = 0;
                        alertDialogs = new AlertDialogs(PayActivity.this);
                        alertDialogs.createDialog(PayActivity.this, isPay).setMessage("支付成功").setPayStateImage(R.mipmap.ic_pay_success).show();

                    } else if (!isTimeFinish) {
                        pay_result = -1;
                        LogUtil.e("支付宝支付结果：" + resultStatus + "  " + resultInfo.toString());


                        // "8000" only shows a toast saying the result is being confirmed, but
                        // pay_result has already been set to -1.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showMessage("支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            alertDialogs = new AlertDialogs(PayActivity.this);
                            alertDialogs.createDialog(PayActivity.this, isPay).setMessage("支付失败").setPayStateImage(R.mipmap.ic_pay_fail).show();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * 处理自己退出界面
     */
    @Subscriber(tag = "closePayActivity")
    public void isCloseActivity(boolean isCloseActivity) {
        // A single 100 ms CountDownTimer calls finish on the main thread about 100 ms after the
        // event; a false payload does nothing.
        if (isCloseActivity) {
            timeClose = new CountDownTimer(100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {


                }

                @Override
                public void onFinish() {
                    finish();


                }

            }.start();
        }
    }


    private IWXAPI api;
    /**
     * Copies the seven signed fields from parameterMap into a PayReq and sends it through a newly
     * created IWXAPI rather than the api field. If any key is missing, getString throws, no
     * request is sent, and the user sees an error toast.
     */
    private void payWeixin(JSONObject info) {
        PayReq req = new PayReq();
        try {
            req.appId = info.getString("appid");
            req.partnerId = info.getString("partnerid");
            req.prepayId = info.getString("prepayid");
            req.nonceStr = info.getString("noncestr");
            req.timeStamp = info.getString("timestamp");
            req.packageValue = info.getString("package");
            req.sign = info.getString("sign");


        WXAPIFactory.createWXAPI(PayActivity.this, CommonPath.APP_ID).sendReq(req);

    } catch (JSONException e) {
            e.printStackTrace();

            ToastUtil.showMessage("微信支付错误！");

        }


    }
}
