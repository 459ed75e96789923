/*
 * Shows a paged, refreshable list of circle posts of one category and handles each post's comment,
 * praise, share and delete actions. changeSomething builds the adapter and, for category 0, a
 * header that fetches two theme images into shared CommonShare state plus a moderator showcase.
 * Row actions record the clicked position in a field, start a request, dialog or screen, and use
 * that saved position when the reply or result arrives. A tagged EventBus post reloads the list.
 */
package com.example.aerospace.fragment.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterCircle;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.app.CommonShare;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.CircleData;
import com.example.aerospace.bean.MyShowTop;
import com.example.aerospace.bean.ThemePicModel;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentBaseRefresh;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.inner.ShareSucessCallback;
import com.example.aerospace.share_auth.ShareUtil;
import com.example.aerospace.ui.friendcircle.ActivityCircleComment;
import com.example.aerospace.ui.friendcircle.ActivityCircleTheme;
import com.example.aerospace.ui.friendcircle.ActivityModerator;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.sage.imagechooser.FragmentDiaOkCancel;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentCircle extends FragmentBaseRefresh<CircleData> implements AdapterCircle.CircleActionListener {
    /**
     * Request code for the comment screen; onActivityResult refreshes a row only when a RESULT_OK
     * reply carries this code.
     */
    private static final int COMMENT_REQUEST = 121;
    /**
     * Circle category sent as the "type" body parameter and in the cache key. It stays -1 when no
     * arguments are set, and only 0 gets the theme header.
     */
    public int type = -1;

    public static FragmentCircle create(int index) {
        FragmentCircle fragmentCircle = new FragmentCircle();
        Bundle bundle = new Bundle();
        bundle.putInt("type", index);
        fragmentCircle.setArguments(bundle);
        return fragmentCircle;
    }

    MyRvViewHolder myHeadHolder;
    /**
     * Set while a theme request is in flight so getThemePic does not start a second one; cleared
     * in themeCallback.onFinished after success or failure.
     */
    private boolean isLoadTheme = false;

    private DefaultMyDataCacheCallback themeCallback = new DefaultMyDataCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            try {
                ArrayList<ThemePicModel> fromJsonArray = GsonTools.fromJsonArray(result, ThemePicModel.class);
                // Fewer than two themes leaves CommonShare.arrThemeMode as it was, so while it is
                // null goThemeActivity keeps asking for a reload.
                if (fromJsonArray == null || fromJsonArray.size() < 2) {
                    return;
                }
                // Both themes go into shared static state so the header clicks can open them
                // without another request.
                CommonShare.arrThemeMode = new ThemePicModel[2];
                CommonShare.arrThemeMode[0] = fromJsonArray.get(0);
                CommonShare.arrThemeMode[1] = fromJsonArray.get(1);
                myHeadHolder.setImageUri(R.id.theme_one, CommonShare.arrThemeMode[0].themeImgurl);
                myHeadHolder.setImageUri(R.id.theme_two, CommonShare.arrThemeMode[1].themeImgurl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinished() {
            isLoadTheme = false;
        }
    };
    private DefaultMyDataCacheCallback moderatorCallback = new DefaultMyDataCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            try {
                ArrayList<MyShowTop> fromJsonArray = GsonTools.fromJsonArray(result, MyShowTop.class);
                if (fromJsonArray == null || fromJsonArray.size() <= 0) {
                    return;
                }
                // Only the first showcase entry is shown; the top layout is made visible and
                // clickable only once data arrives.
                final MyShowTop item = fromJsonArray.get(0);
                myHeadHolder.setPicUri(R.id.iv_bottom, item.getImg_url());
                myHeadHolder.setImageUri(R.id.iv_head, item.getHead_image()); //头像
                myHeadHolder.setText(R.id.tv_top_show, item.getImg_desc()); //描述
                myHeadHolder.getView(R.id.layout_top).setVisibility(View.VISIBLE);
                myHeadHolder.getView(R.id.layout_top).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked entry is handed to the moderator screen as the serializable
                        // "data" extra.
                        startActivity(new Intent(getActivity(), ActivityModerator.class).putExtra("data", item));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void changeSomething() {
        // Subclasses call this first and then add their own header or request fields, so the
        // adapter created here is the one they extend.
        srf_layout.setRefreshing(true);
        userBean = SpUtils.getUserInfo();
        if (getArguments() != null)
            type = getArguments().getInt("type");
        base_rv.removeItemDecoration(spaceItemDecoration);

        adapter = new AdapterCircle(true);
        // Only the main list (type 0) gets the theme and moderator header; initHead starts both
        // header requests.
        if (type == 0) {
            adapter.addHeader(initHead());
        }
        getAdapter().setCircleActionListener(this);
        // Paired with the unregister in onDestroy; it lets any post tagged FragmentCircle_refresh
        // reload the list.
        EventBus.getDefault().register(this);
    }

    private View initHead() {
        myHeadHolder = MyRvViewHolder.get(base_rv, R.layout.head_circle_theme_show);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.theme_one:
                        goThemeActivity(0);
                        break;
                    case R.id.theme_two:
                        goThemeActivity(1);
                        break;
                    default:
                        break;
                }
            }
        };
        // One listener serves both theme images, mapping theme_one to slot 0 and theme_two to slot
        // 1 of CommonShare.arrThemeMode.
        myHeadHolder.getView(R.id.theme_one).setOnClickListener(listener);
        myHeadHolder.getView(R.id.theme_two).setOnClickListener(listener);
        getTopPic();
        getThemePic();
        return myHeadHolder.getmConvertView();
    }

    private void goThemeActivity(int i) {
        // Theme data may not have arrived yet: the user is told it is loading and a fetch is
        // started, which getThemePic skips if one is already running.
        if (CommonShare.arrThemeMode == null) {
            showToast("正在获取主题信息");
            getThemePic();
            return;
        }
        try {
            startActivity(ActivityCircleTheme.createIntent(getActivity(), CommonShare.arrThemeMode[i]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getThemePic() {
        if (isLoadTheme) return;
        isLoadTheme = true;
        String url = Http.HOST + "/tblTheme/getTheme";
        // The request URL also serves as the callback's cache key.
        themeCallback.cacheKey = url;
        RequestParams params = Utils.getParams(url);
        x.http().post(params, themeCallback);
    }

    private void getTopPic() {
        String url = Http.HOST + "/wxwxowner/getWxWxOwnerImages";
        moderatorCallback.cacheKey = url;
        RequestParams params = Utils.getParams(url);
        x.http().post(params, moderatorCallback);
    }


    /**
     * Any EventBus post with this tag reloads the list through onRefresh, whatever the string
     * payload.
     */
    @Subscriber(tag = "FragmentCircle_refresh")
    public void have_new_item(String str) {
        onRefresh();
    }

    public UserBean userBean;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public AdapterCircle getAdapter() {
        return (AdapterCircle) adapter;
    }

    @Override
    public Class<CircleData> getParseClass() {
        return CircleData.class;
    }

    @Override
    public RequestParams getParams(RequestParams xParams) {
        // Adds the category to the base request; subclasses that override this without calling
        // super do not send it.
        xParams.addBodyParameter("type", type + "");

        return xParams;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + Http.CircleGetInfo;
        // The cache key is set as a side effect of building the URL, so each page, size and type
        // is cached apart; e.g. page 1, size 10, type 0 gives url + "_1_10_0".
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + type;
        return url;
    }

    private boolean isDelete;
    private boolean isZan = false;

    /**
     * Positions of the row a dialog, request or screen was started for, read back when its
     * callback or result arrives, since those callbacks do not carry the position.
     */
    private int deletePosition;
    private int commentPosition;
    private int praisePosition;
    private int payScorePosition;

    @Override
    public void onclick(View view, int i, final CircleData data) {
        switch (view.getId()) {
            // Tapping the praise avatars falls through to the comment case, so both open the
            // comment screen.
            case R.id.iv_zan_head://查看点赞
            case R.id.layout_circle_comment://评论
                commentPosition = i;
                startActivityForResult(new Intent(getActivity(), ActivityCircleComment.class).putExtra("data", data), COMMENT_REQUEST);
                break;
            case R.id.layout_circle_praise://点赞
                praisePosition = i;
                // Only a post not yet liked (isLike 0) sends a request; otherwise a toast says it
                // was already praised.
                if (data.getIsLike() == 0) {
                    praisePosition = i;
                    sendPraiseRequest(data);
                } else {
                    showToast(getString(R.string.have_praise));
                }
                break;
            case R.id.layout_circle_share: {//分享
                // Points are requested only after ShareUtil reports success, passing on the share
                // channel string it supplies.
                new ShareUtil(getActivity()).share(data, new ShareSucessCallback() {
                    @Override
                    public void shareSucess(String type) {
                        addScoreForCall(data, type);
                    }
                });
            }
            break;
            case R.id.tv_circle_delete://删除
                deletePosition = i;
                // Deletion runs only after the user confirms in the OK/Cancel dialog.
                FragmentDiaOkCancel.create("温馨提示", "你确定要删除自己的帖子吗？").setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMessage(data.getId() + "");
                    }
                }).show(getChildFragmentManager(), "delete my");
                break;
        }

    }

    private void deleteMessage(String id) {
        // Blocks double submission; the flag is cleared in onFinished after success or failure.
        if (isDelete) return;
        isDelete = true;
        RequestParams requestParams = Utils.getParams(Http.HOST + Http.deleteMessage);
        requestParams.addBodyParameter("id", id);
        x.http().post(requestParams, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String result) {
                showToast("删除成功");
                // Removes the row at the position saved when delete was tapped and redraws the
                // whole list.
                lists.remove(deletePosition);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                isDelete = false;
            }
        });
    }

    /**
     * <ul>
     * <li>DESCRITION :点赞</li>
     */
    private void sendPraiseRequest(CircleData data) {
        if (isZan) return;
        isZan = true;
        RequestParams requestParams = Utils.getParams(Http.HOST + Http.Praise);
        requestParams.addBodyParameter("infoOwnerUserId", data.getUserId() + "");
        // The praise info type is the media type offset by 7; e.g. media type 1 is sent as "8".
        requestParams.addBodyParameter("infoType", (7 + data.getMediaType()) + "");
        requestParams.addBodyParameter("infoId", data.getId() + "");
        x.http().post(requestParams, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String result) {
                showToast("点赞成功");
                // Only the row at praisePosition is updated in the adapter; the list is not
                // reloaded.
                getAdapter().updatePraise(praisePosition);
            }

            @Override
            public void onFinished() {
                isZan = false;
            }
        });
    }

    /**
     * <ul>
     * <li>DESCRITION :分享</li>
     */
    public void addScoreForCall(CircleData model, String shareType) {
        RequestParams params = Utils.getParams(Http.HOST + Http.share);
        params.addBodyParameter("infoOwnerUserId", model.getUserId() + "");
        // userBean is the one loaded from SpUtils in changeSomething.
        params.addBodyParameter("infoShareUserId", userBean.getUserId() + "");
        params.addBodyParameter("shareType", shareType);
        // Here the info type is the media type plus 1, unlike the praise offset; e.g. media type 1
        // is sent as "2".
        params.addBodyParameter("infoType", (model.getMediaType() + 1) + "");
        params.addBodyParameter("infoId", model.getId() + "");
        // Result is ignored; the callback does nothing.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a comment screen closed without RESULT_OK leaves the row
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == COMMENT_REQUEST) {
            getAdapter().updateComment(commentPosition);
        }
    }
}
