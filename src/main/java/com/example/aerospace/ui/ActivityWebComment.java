/*
 * Shows one notice or exercise item fetched from the server inside a WebView, with bottom actions
 * for zan, comments and joining. The intent's type is turned by init into three server codes
 * (commentType, zanType, caiType). Every onResume posts them with the item id, or reads a cache
 * entry when offline. webCallback then stores the parsed WebContent, renders its body and picks
 * the visible actions from exercise_mode. The content field it fills is what the zan click handler
 * checks before httpZan may post. Join posts whichever identifier the intent supplied.
 */
package com.example.aerospace.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.WebContent;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.inner.DefaultMyCacheCallback;
import com.example.aerospace.ui.club.ActivityNoticeComment;
import com.example.aerospace.ui.space.ActivitySpaceExerciseUserList;
import com.example.aerospace.utils.NetWorkUtil;
import com.example.aerospace.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_web_comment)
public class ActivityWebComment extends ActivityBase {

    LinearLayout line_zan_ll;
    View line_zan;
    TextView tv_zan;
    TextView tv_comment;
    TextView tv_notice_title;
    TextView tv_time;
    TextView tv_com_count;
    TextView tv_zan_count;
    /**
     * Raw type from the intent; selects the server codes in init and the isNotification value in
     * initHeader.
     */
    int type;
    private int id;
    /**
     * Set while a zan request is in flight so repeated taps cannot post twice; cleared by every
     * callback outcome.
     */
    private boolean isZan = false;
    TextView toolbar_right;
    private String unionId;
    private String ckId;
    /**
     * Null until the first successful load; the zan click handler does nothing while it is null.
     */
    private WebContent content;
    /**
     * Server category codes chosen in init from type; they stay 0 for any type the switch does not
     * list.
     */
    private int zanType;
    private int commentType;
    private int caiType;
    private WebView web_simple;
    private boolean isNotification;

    /**
     * Both factories put title, type and Id; this one adds unionId, which joinActivity later tests
     * with hasExtra.
     */
    public static Intent create(Context ctx, String title, int id, int type, String unionId) {
        Intent intent = new Intent(ctx, ActivityWebComment.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("Id", id);
        intent.putExtra("unionId", unionId);
        return intent;
    }

    /**
     * Same as create but carries ckId instead of unionId, so joinActivity falls through to the
     * ckId branch when id is 0.
     */
    public static Intent createCk(Context ctx, String title, int id, int type, String ckId) {
        Intent intent = new Intent(ctx, ActivityWebComment.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("Id", id);
        intent.putExtra("ckId", ckId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        // init must run before initHeader, because initHeader reads type.
        init();
        initHeader();
    }

    /**
     * 类型统一
     */
    private void init() {
        type = getIntent().getExtras().getInt("type");
        id = getIntent().getExtras().getInt("Id");
        unionId = getIntent().getStringExtra("unionId");
        ckId = getIntent().getStringExtra("ckId");
        toolbar_right = (TextView) findViewById(R.id.toolbar_right);
        toolbar_right.setText("参与列表");
        // Each type maps to one commentType/zanType/caiType triple, e.g. type 13 gives 20/24/25.
        // Types 23 and 18 also show the participant-list button, types 22 and 6 hide it, and every
        // other type leaves its layout default. Type 521 uses 101 for all three codes.
        switch (type) {
            case 13:
                commentType = 20;
                zanType = 24;
                caiType = 25;
                break;
            case 2:
                commentType = 22;
                zanType = 28;
                caiType = 29;
                break;
            case 15:
                commentType = 21;
                zanType = 26;
                caiType = 27;
                break;
            case 5:
                commentType = 25;
                zanType = 30;
                caiType = 31;
                break;
            case 3:
                commentType = 7;
                zanType = 12;
                caiType = 13;
                break;
            case 17:
                commentType = 23;
                zanType = 34;
                caiType = 35;
                break;
            case 23:
            case 18:
                commentType = 24;
                zanType = 36;
                caiType = 37;
                toolbar_right.setVisibility(View.VISIBLE);
                break;
            case 22:
            case 6:
                commentType = 26;
                zanType = 32;
                caiType = 33;
                toolbar_right.setVisibility(View.GONE);
                break;
            case 16:
                commentType = 28;
                zanType = 42;
                caiType = 43;
                break;
            case 8:
                commentType = 29;
                zanType = 40;
                caiType = 41;
                break;
            case 4:
                commentType = 27;
                zanType = 38;
                caiType = 39;
                break;
            case 19:
                commentType = 30;
                zanType = 44;
                caiType = 45;
                break;
            case 7:
                commentType = 32;
                zanType = 46;
                caiType = 47;
                break;
            case 521:
                commentType = 101;
                zanType = 101;
                caiType = 101;
                break;
        }
    }

    /**
     * 界面init
     */
    private void initHeader() {
        web_simple = (WebView) findViewById(R.id.web_simple);
        // initWeb needs web_simple already assigned, so it runs right after the lookup.
        initWeb();
        line_zan = findViewById(R.id.line_zan);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        line_zan_ll = (LinearLayout) findViewById(R.id.line_zan_ll);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_com_count = (TextView) findViewById(R.id.tv_com_count);
        tv_zan_count = (TextView) findViewById(R.id.tv_zan_count);
        // Types 16 to 19 are marked as not notifications; any other value, including unmapped
        // types, counts as one.
        switch (type) {
            case 16:
            case 17:
            case 18:
            case 19:
                isNotification = false;
                break;

            default:
                isNotification = true;
                break;
        }
    }

    /**
     * 视图确定
     */
    private void showButton(int exercise_mode) {
        // exercise_mode chooses which of the zan, comment and join layouts show: 0 hides all (plus
        // both divider lines), 1 to 3 show one each, 4 to 6 show pairs (e.g. 5 shows zan and
        // join), 7 shows all three with swapped icons. Any other value leaves visibility
        // unchanged.
        switch (exercise_mode) {
            case 0:
                findViewById(R.id.layout_zan).setVisibility(View.GONE);
                findViewById(R.id.layout_comment).setVisibility(View.GONE);
                findViewById(R.id.layout_join_activity).setVisibility(View.GONE);
                findViewById(R.id.line_zan).setVisibility(View.GONE);
                findViewById(R.id.line_zan_ll).setVisibility(View.GONE);
                break;
            case 1:
                findViewById(R.id.layout_zan).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_comment).setVisibility(View.GONE);
                findViewById(R.id.layout_join_activity).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.layout_zan).setVisibility(View.GONE);
                findViewById(R.id.layout_comment).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_join_activity).setVisibility(View.GONE);
                break;
            case 3:
                findViewById(R.id.layout_zan).setVisibility(View.GONE);
                findViewById(R.id.layout_comment).setVisibility(View.GONE);
                findViewById(R.id.layout_join_activity).setVisibility(View.VISIBLE);
                break;
            case 4:
                findViewById(R.id.layout_zan).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_comment).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_join_activity).setVisibility(View.GONE);
                break;
            case 5:
                findViewById(R.id.layout_zan).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_comment).setVisibility(View.GONE);
                findViewById(R.id.layout_join_activity).setVisibility(View.VISIBLE);
                break;
            case 6:
                findViewById(R.id.layout_zan).setVisibility(View.GONE);
                findViewById(R.id.layout_comment).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_join_activity).setVisibility(View.VISIBLE);
                break;
            case 7:
                // Compound drawables need explicit bounds before setCompoundDrawables, so each
                // icon is sized to its intrinsic minimum.
                Drawable drawable = getResources().getDrawable(
                        R.mipmap.icon_class_zan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_zan.setCompoundDrawables(null, drawable, null, null);

                Drawable drawable1 = getResources().getDrawable(
                        R.mipmap.icon_class_reply);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tv_comment.setCompoundDrawables(null, drawable1, null, null);

                findViewById(R.id.layout_zan).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_comment).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_join_activity).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 控件点击回调
     */
    @Event({R.id.layout_comment, R.id.layout_zan, R.id.layout_join_activity, R.id.toolbar_right})
    private void WebClick(View view) {
        switch (view.getId()) {
            case R.id.layout_comment://评论
                startActivity(new Intent(this, ActivityNoticeComment.class).putExtra("id", id).putExtra("commentType", commentType));
                break;
            case R.id.layout_zan://踩、赞
                // Ignored until webCallback has loaded content, since the already-rated check
                // reads it.
                if (content == null) {
                    return;
                }
                // The server's isLike/isUnLike flags block a second rating of either kind.
                if (content.isLike == 1 || content.isUnLike == 1) {
                    if (content.isLike == 1) {
                        showToast("你已经点过赞了");
                    } else if (content.isUnLike == 1) {
                        showToast("你已经踩过拉");
                    }
                    return;
                }
                httpZan(zanType);
                break;
            case R.id.toolbar_right:
                startActivity(new Intent(this, ActivitySpaceExerciseUserList.class).putExtra("exerciseId", id));
                break;
            case R.id.layout_join_activity:
                joinActivity();
                break;
        }
    }

    /**
     * 点赞
     */
    private void httpZan(final int type) {
        // Drops the tap when a previous request has not finished yet.
        if (isZan) {
            return;
        }
        isZan = true;
        // Posts the item id with the given category code; infoOwnerUserId is always sent as "0".
        RequestParams requestParams = Utils.getParams(Http.HOST + "/tblAdvisory/addTblLike");
        requestParams.addBodyParameter("infoId", id + "");
        requestParams.addBodyParameter("infoType", type + "");
        requestParams.addBodyParameter("infoOwnerUserId", "0");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                isZan = false;
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                isZan = false;
            }

            @Override
            public void onFinished() {
                isZan = false;
            }

            @Override
            public void onSuccess(String arg0) {
                isZan = false;
                LogUtil.i("success==" + arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    // A non-zero code shows the server's msg and changes nothing locally.
                    if (jsonObject.getInt("code") != 0) {
                        showToast(jsonObject.getString("msg"));
                    } else if (type == zanType) {
                        // Only the label is bumped, from the stored count: like_count 4 shows
                        // "5点赞". content.like_count itself is not changed; isLike = 1 then blocks
                        // further taps.
                        tv_zan_count.setText((content.like_count + 1) + "点赞");
                        content.isLike = 1;
                        Drawable drawable = getResources().getDrawable(
                                R.mipmap.icon_class_iszan);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_zan.setCompoundDrawables(null, drawable, null, null);
                        showToast("点个赞");
                    } else if (type == caiType) {
                        content.isUnLike = 1;
                        showToast("踩一脚");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private DefaultMyCacheCallback webCallback = new DefaultMyCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The response must carry an integer code; any non-zero value shows msg and keeps
                // the previous content.
                if (jsonObject.getInt("code") != 0) {
                    showToast(jsonObject.getString("msg"));
                    return;
                }

                // The data field is parsed as a JSON string into WebContent and replaces content,
                // which the click handlers read.
                content = new Gson().fromJson(jsonObject.getString("data"), WebContent.class);
                if (content == null) return;

                if (!TextUtils.isEmpty(content.exerciseContent) && (content.exerciseContent.startsWith("http://") || content.exerciseContent.startsWith("https://")))
                    web_simple.loadUrl(content.exerciseContent);
                else
                    web_simple.loadDataWithBaseURL(null, content.exerciseContent, "text/html", "utf-8", null);

                showButton(content.exercise_mode);

                // Resets the zan icon on each load so it matches the server's isLike after
                // returning to the screen.
                if (content.isLike == 1) {
                    Drawable drawable = getResources().getDrawable(
                            R.mipmap.icon_class_iszan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_zan.setCompoundDrawables(null, drawable, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(
                            R.mipmap.icon_class_zan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_zan.setCompoundDrawables(null, drawable, null, null);
                }


                // The toolbar title from the intent is set only after a successful parse.
                setToolbar_title(getIntent().getStringExtra("title"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb() {
        WebSettings webSettings = web_simple.getSettings();
        // JavaScript and DOM storage are enabled so script-driven pages loaded by URL can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setBuiltInZoomControls(true);// 显示放大缩小 controler
        webSettings.setDisplayZoomControls(false);// 隐藏原生的缩放控件
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Affects only pages that declare no charset; inline HTML is passed as utf-8 explicitly.
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setSupportMultipleWindows(true);

        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setDomStorageEnabled(true);
    }

    /**
     * 获取内容，无网络时读缓存
     */
    private void getWebContent() {
        RequestParams requestParams = Utils.getParams(Http.HOST+Http.getExerciseNotice);

        requestParams.addBodyParameter("Id", id + "");
        // Sends zanType as IntoType and commentType as infoTypeCom, so an unmapped type sends 0
        // for both.
        requestParams.addBodyParameter("IntoType", zanType + "");
        requestParams.addBodyParameter("infoTypeCom", commentType + "");

        // The key joins host, path, id and both codes, e.g. id 12 with type 13 gives
        // "..._12_24_20". It is set before either branch so the offline read looks up this exact
        // item and category.
        webCallback.cacheKey =  Http.HOST+Http.getExerciseNotice+ "_" + id + "_" + zanType + "_" + commentType;
        // Offline, only the cached result is loaded and no request is posted.
        if (!NetWorkUtil.netWorkConnection(this)) {
            webCallback.loadCacheData();
            return;
        }
        x.http().post(requestParams, webCallback);
    }

    /**
     * 报名参加活动
     */
    private void joinActivity() {
        LogUtil.i("apply---------" + " unionid=" + unionId + "exerciseId=" + id + "ckId" + ckId);
        RequestParams requestParams = Utils.getParams(Http.HOST+"/union/addUserUnionExercise");
        // The first match wins: a non-zero id sends exerciseId, else unionId if the intent has it,
        // else ckId. With none of them the request carries no identifier. Example: create(..., 0,
        // type, "u1") sends unionId "u1".
        if (id != 0) {
            requestParams.addBodyParameter("exerciseId", id + "");
        } else if (getIntent().hasExtra("unionId")) {
            requestParams.addBodyParameter("unionId", unionId);
        } else if (getIntent().hasExtra("ckId")) {
            requestParams.addBodyParameter("ckId", ckId);
        }
        x.http().post(requestParams, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                // Runs once DefaultCallBack accepts the response; the empty onFinished replaces
                // the base class's finishing step.
                showToast("投票成功！");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the counts and flags after returning from the
        // comment screen.
        getWebContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is emptied before destroy. Both steps and the unregister sit in one try, so
        // a failure only logs.
        try {
            EventBus.getDefault().unregister(this);
            web_simple.removeAllViews();
            web_simple.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
