/*
 * Shows one welfare item: an image carousel, the remaining count, a deadline and an HTML
 * description in a WebView, and lets the user redeem it. The id, title and mode come from the
 * launching Intent, and the detail is fetched on create and again after each successful exchange.
 * The button opens a confirmation dialog, and the exchange request is sent when a TAG_EXCHANGE
 * event arrives. Success posts TAG_UPDATESCORE so the welfare home reloads the score. Type 1 is
 * flash-sale mode, which changes only the button text and the success toast.
 */
package com.example.aerospace.ui.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autoscrollview.widget.AutoScrollViewPager;
import com.autoscrollview.widget.CirclePageIndicator;
import com.example.aerospace.R;
import com.example.aerospace.adapter.ImagePagerAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ExchangeGoodInfo;
import com.example.aerospace.bean.MemberWelfareDetail;
import com.example.aerospace.fragment.FragmentExchangeConfirm;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//兑换详情(抢购详情)
@ContentView(R.layout.activity_welfare_detail)
public class ActivityWelfareDetail extends ActivityBase {
    //加载首页奖品或者奖品列表,不确定哪个type进来的
    public static Intent createByType(Context context, int type, int id, String name) {
        // Callers pass 1 for flash sale and 0 for exchange; the home banner uses 1, while goods
        // and list items use 0.
        Intent intent = new Intent(context, ActivityWelfareDetail.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    //不传type,按兑换处理
    public static Intent createByType(Context context, int id, String name) {
        // With no type extra, init reads the default 0, so this opens in exchange mode.
        Intent intent = new Intent(context, ActivityWelfareDetail.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    /**
     * Tag on which exchange() receives a confirmed quantity and address.
     */
    public static final String TAG_EXCHANGE = "ActivityWelfareDetail_exchange";
    /**
     * Posted after a successful exchange; the welfare home subscribes to it to reload the score.
     */
    public static final String TAG_UPDATESCORE = "update_score";

    @ViewInject(R.id.autoVP)
    AutoScrollViewPager autoVP; //物品图片

    @ViewInject(R.id.circle_indicator)
    CirclePageIndicator circlePageIndicator;

    @ViewInject(R.id.tv_good_name)
    TextView tv_good_name;      //物品名称

    @ViewInject(R.id.tv_count)
    TextView tv_count;          //所剩数量

    @ViewInject(R.id.tv_end_date)
    TextView tv_end_date;       //兑换截止时间

    @ViewInject(R.id.tv_good_intro)
    WebView tv_good_intro;      //物品详情介绍

    @ViewInject(R.id.tv_click)
    TextView tv_click;          //兑换按钮

    @ViewInject(R.id.layout_date)
    LinearLayout layout_date;   //加载完成后显示,默认隐藏

    /**
     * Null until the first detail response. The button is enabled only once this is set, and
     * exchangeGood reads its id and unit score.
     */
    private MemberWelfareDetail detail;//详情数据

    /**
     * Read from the Intent in init; 0 when the extra is absent.
     */
    private int id;
    int type;//type==1抢购,其他为兑换

    /**
     * Blocks overlapping detail requests; reset when the request ends, whether it succeeded or
     * failed.
     */
    private boolean isLoading = false;
    /**
     * Blocks a second exchange request while one is pending, such as from a double confirm.
     */
    private boolean exchanging = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity sees it during its own creation.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        init();
        getEmpwelfareDetail();
    }

    private void init() {
        setToolbar_title(getIntent().getStringExtra("name"));
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        // Only the label differs by mode; exchangeGood sends the same request either way.
        if (type == 1) {
            tv_click.setText(R.string.welfare_detail_click_show1);
        } else {
            tv_click.setText(R.string.welfare_detail_click_show2);
        }
        WebSettings settings = tv_good_intro.getSettings();
        // A transparent background lets the screen show behind the description.
        tv_good_intro.setBackgroundColor(0);
        tv_good_intro.getBackground().setAlpha(0);
        settings.setJavaScriptEnabled(true);//设置H5支持
        settings.setSupportZoom(true);//设置为可以放大缩小
        settings.setBuiltInZoomControls(true);//设为当有双击缩放比例
        settings.setDisplayZoomControls(false);//设置不显示缩放比例控制面板
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("GBK");
        settings.setLoadsImagesAutomatically(true);
        //如果不设置WebViewClient，请求会跳转系统浏览器
        tv_good_intro.setWebViewClient(new WebViewClient() {
            //该方法提供了可以操作url的重要契机
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default result keeps link navigation inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        /** 增加支持外链形式 */
        tv_good_intro.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // 判断为网络资源避免本地文件
                if (url != null && url.startsWith("http://")) {
                    // Downloads linked from the description are handed to another app through a
                    // view intent.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onPause() {
        // Carousel scrolling stops while the screen is hidden and restarts in onResume.
        autoVP.stopAutoScroll();
        super.onPause();
    }

    @Override
    protected void onResume() {
        autoVP.startAutoScroll();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // WebView teardown failures are only logged, so the base cleanup still runs.
        try {
            tv_good_intro.removeAllViews();
            tv_good_intro.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Delivered only while registered, between onCreate and onDestroy.
     */
    @Subscriber(tag = TAG_EXCHANGE)
    public void exchange(ExchangeGoodInfo event) {
        exchangeGood(event);
    }


    @Event({R.id.tv_click})
    private void detail_click(View v) {
        switch (v.getId()) {
            case R.id.tv_click:
                // The button is enabled only after a detail loads, so detail is set by the time
                // the dialog opens.
                FragmentExchangeConfirm.getInstance(detail).show(getSupportFragmentManager(), "confirm");
                break;
        }
    }

    //请求奖品详情
    private void getEmpwelfareDetail() {
        // A second call while one is in flight is dropped, not queued.
        if (isLoading) return;
        isLoading = true;
        RequestParams params = Utils.getParams(Http.HOST + "/empwelfare/getEmpwelfareDetail");
        params.addBodyParameter("id", id + "");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String response) {
                try {
                    List<MemberWelfareDetail> temp = GsonTools.fromJsonArray(response, MemberWelfareDetail.class);
                    // Only the first record is used; an empty list leaves the screen and the
                    // button unchanged.
                    if (temp != null && temp.size() > 0) {
                        detail = temp.get(0);
                        tv_click.setEnabled(true);
                        updateDetail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                isLoading = false;
            }
        });
    }

    private void updateDetail() {
        try {
            tv_good_intro.loadDataWithBaseURL(null, detail.welfare_desc, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reveals the count and date row, which stays hidden until data arrives.
        layout_date.setVisibility(View.VISIBLE);
        tv_count.setText(getString(R.string.format_good_count, detail.welfare_count));
        tv_end_date.setText(getString(R.string.format_good_end_date, detail.welfare_endtime));

        //图片链接处理
        if (!TextUtils.isEmpty(detail.welfare_bigimg)) {
            List<String> temp = new ArrayList<>();
            // Image links are separated by semicolons, and empty pieces are skipped, so
            // "a.jpg;;b.jpg;" yields two images.
            final String[] split = detail.welfare_bigimg.split(";");
            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    temp.add(split[i]);
                }
            }
            ImagePagerAdapter<String> pagerAdapter = new ImagePagerAdapter<>(this, temp).setInfiniteLoop(true);
            autoVP.setAdapter(pagerAdapter);
            autoVP.setInterval(5000);
            autoVP.startAutoScroll();
            // Starts far from 0 so the looping carousel can be swiped backwards; two images give
            // 20000.
            autoVP.setCurrentItem(temp.size() * 10000);
            // Set before binding so the indicator draws one dot per image.
            circlePageIndicator.size = temp.size();
            circlePageIndicator.setViewPager(autoVP);
            circlePageIndicator.setRadius(10);
            circlePageIndicator.setStrokeWidth(2);
            circlePageIndicator.setStrokeColor(Color.WHITE);
        }
    }


    //兑换or抢购
    private void exchangeGood(ExchangeGoodInfo info) {
        if (exchanging) return;
        exchanging = true;
        RequestParams params = Utils.getParams(Http.HOST + "/empwelfare/addUserEmpwelfare");
        // Sends the loaded detail's id rather than the Intent id, so a detail must have arrived
        // first.
        params.addBodyParameter("empId", detail.id + "");
        params.addBodyParameter("count", info.count + "");
        // The total is derived here: 3 items at 50 points each send 150.
        params.addBodyParameter("score", info.count * detail.welfare_score + "");
        params.addBodyParameter("userAddress", info.address);
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String response) {
                if (type == 1) {
                    showToast("抢购成功");
                } else {
                    showToast("兑换成功");
                }
                // Tells the welfare home to reload the score, then reloads this detail to show the
                // new remaining count.
                EventBus.getDefault().post("update", TAG_UPDATESCORE);
                // If a detail request is still running, the isLoading guard skips this reload.
                getEmpwelfareDetail();

            }

            @Override
            public void onFinished() {
                // Cleared when the request ends, whether it succeeded or failed, so the button
                // works again after a failure.
                exchanging = false;
            }
        });
    }


    /**
     * Returns an empty drawable at once and fills it when the image loader finishes. It then
     * re-sets the TextView text so the view lays out again with the image.
     */
    public class URLImageParser implements Html.ImageGetter {
        TextView mTextView;

        public URLImageParser(TextView t) {
            this.mTextView = t;
        }

        public Drawable getDrawable(String source) {
            // The same instance is returned now and filled later, so the text keeps a reference
            // that gets updated.
            final URLDrawable urlDrawable = new URLDrawable();
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    LogUtil.i("===" + loadedImage.getWidth() + "==" + loadedImage.getHeight() + "===" + imageUri);
                    LogUtil.i("=====" + getResources().getDisplayMetrics().widthPixels);
                    urlDrawable.bitmap = loadedImage;
                    // Bounds take the bitmap's own pixel size, with no scaling to the screen
                    // width.
                    urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                    mTextView.invalidate();
                    // Re-setting the same text makes the TextView measure its spans again with the
                    // new bounds.
                    mTextView.setText(mTextView.getText());
                }
            });
            return urlDrawable;
        }

    }


    /**
     * Draws nothing until the image getter supplies a bitmap.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
