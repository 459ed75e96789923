/*
 * Shows one e-book's details and comments, and lets the user like or dislike it, post a comment,
 * add it to their shelf, or open the catalog or the reader. It starts from the ESchoolBook passed
 * as the "eSchoolBook" extra, then getHotEbook refetches the book by id and initData fills the
 * header from the server's copy. Comments load in pages of pageSize. Scrolling to the bottom
 * advances pageNum while canLoadMore holds, and a successful post or a RESULT_OK return reloads
 * from page 1. Each network action has its own busy flag, so repeated taps are ignored while its
 * request is pending.
 */
package com.example.aerospace.ui.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.EschoolCommentAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.bean.ESchoolComment;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.view.ScrollBottomScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ebook_intro)
public class ActivityEbookIntro extends ActivityBase {
    @ViewInject(R.id.tv_intro)
    TextView tv_intro;
    @ViewInject(R.id.tv_keyword)
    TextView tv_keyword;
    @ViewInject(R.id.tv_cai)
    TextView tv_cai;
    @ViewInject(R.id.et_comment)
    TextView et_comment;
    @ViewInject(R.id.tv_submit)
    TextView tv_submit;
    @ViewInject(R.id.tv_text_length)
    TextView tv_text_length;
    @ViewInject(R.id.sv)
    ScrollBottomScrollView sv;
    @ViewInject(R.id.lv_comment)
    ListView lv_comment;
    @ViewInject(R.id.iv_cover)
    ImageView iv_cover;
    @ViewInject(R.id.tv_ebook_name)
    TextView tv_ebook_name;
    @ViewInject(R.id.tv_author)
    TextView tv_author;
    @ViewInject(R.id.tv_zan)
    TextView tv_zan;
    @ViewInject(R.id.tv_put_mybook)
    TextView tv_put_mybook;
    /**
     * Starts as the intent extra and is replaced by the server copy in getHotEbook. The click
     * handlers read its id, its like and dislike flags, and viewListId from whichever object is
     * current.
     */
    ESchoolBook eschoolBook;
    private EschoolCommentAdapter adapter;
    /**
     * Busy flag for httpZan. It is cleared in that request's onSuccess and onError.
     */
    private boolean isZan = false;

    /**
     * Serves both as the request size and as the threshold for paging: a page with fewer than 10
     * comments stops further loads.
     */
    public int pageSize = 10;
    public int pageNum = 1;

    /**
     * Becomes true only after a page comes back with at least pageSize comments. scrollBottom
     * checks it before asking for the next page.
     */
    public boolean canLoadMore = false;
    public boolean isLoadingComment = false;
    public ArrayList<ESchoolComment> commentlists=new ArrayList<ESchoolComment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasToolBar=false;
        super.onCreate(savedInstanceState);
        // The subscription makes quit_read receive events. onDestroy removes it.
        EventBus.getDefault().register(this);
        init();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = TAG_QUIT_READ)
    public void quit_read(int viewListId){
        // Stores the chapter the reader reports on quitting, so the next tap on Read resumes there
        // instead of at chapter 1.
        eschoolBook.viewListId=viewListId;
    }

    private void init() {
        setToolbar_title("电子书简介");
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button is shown only for non-blank text. The counter also counts the
                // trimmed text, so trailing spaces do not count toward it.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tv_submit.setVisibility(View.INVISIBLE);
                } else {
                    tv_submit.setVisibility(View.VISIBLE);
                }
                tv_text_length.setText(getString(R.string.format_text_length_140, s.toString().trim().length()));
            }
        });
        // A missing extra finishes the activity before any request touches eschoolBook.id.
        eschoolBook = (ESchoolBook) getIntent().getSerializableExtra("eSchoolBook");
        if(eschoolBook==null){
            finish();
            return;
        }
        sv.setHeightChangeListener(new ScrollBottomScrollView.HeightChangeListener() {
            @Override
            public void heightChange(int oldY, int newY) {
                // detach while scrolling so the scroll itself does not re-trigger this listener
                sv.setHeightChangeListener(null);
                LinearLayout layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
                // Scrolls by tv_submit's bottom plus layout_comment's top, minus both heights. For
                // example, a bottom of 120, a top of 800, oldY 500 and newY 300 give 120 + 800 -
                // 300 - 500 = 120 pixels.
                sv.scrollBy(0, tv_submit.getBottom() + layout_comment.getTop() - newY - oldY);
                // Reattached only after scrollBy has returned.
                sv.setHeightChangeListener(this);
            }
        });
        // The first comment page and the book refetch are sent back to back and complete
        // independently of each other.
        initListView();
        getHotEbook();
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(eschoolBook.ebookCover, iv_cover, Utils.getEbookOption());
        tv_ebook_name.setText(eschoolBook.ebookTitle);
        tv_author.setText(eschoolBook.ebookAuthor);
        // The keyword view is always cleared, not filled from the book.
        tv_keyword.setText("");
        tv_intro.setText(eschoolBook.ebookContent);
        tv_zan.setText("" + eschoolBook.likeCount);
        tv_cai.setText("" + eschoolBook.unLikeCount);

        // isfavious == 1 means the book is already on the shelf. The button is then disabled so it
        // cannot be added twice.
        if (eschoolBook.isfavious == 1) {
            tv_put_mybook.setEnabled(false);
            tv_put_mybook.setText(getString(R.string.ebook_intro_have_put_my_book));
        } else {
            tv_put_mybook.setEnabled(true);
            tv_put_mybook.setText(getString(R.string.ebook_intro_put_my_book));
        }
    }

    @Event(value = {R.id.tv_go_catalog, R.id.tv_read, R.id.tv_submit, R.id.tv_zan, R.id.tv_cai
            , R.id.tv_put_mybook})
    private void click_intro(View view) {
        switch (view.getId()) {
            case R.id.tv_go_catalog:
                startActivity(new Intent(this, ActivityEbookCatalog.class)
                        .putExtra("ebookId", eschoolBook.id));
                break;
            case R.id.tv_read:
                startActivity(new Intent(this, ActivityEbookRead.class)
                        .putExtra("ebookId", eschoolBook.id)
                        .putExtra("ebookListId", eschoolBook.viewListId != 0 ? eschoolBook.viewListId : 1));
                break;
            case R.id.tv_submit:
                // The keyboard is hidden before the text is read, whether or not the comment turns
                // out to be empty.
                Utils.hiddenInputMethod(this, et_comment);
                String comment = et_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(comment))
                    sendComment(comment);
                else {
                    showToast("内容不能为空");
                }
                break;
            case R.id.tv_zan:
                // A like or a dislike already recorded blocks both buttons, so each book gets at
                // most one vote from this screen.
                if (eschoolBook.isLike != 1 && eschoolBook.isUnLike != 1)
                    httpZan(6);
                else
                    showToast("你已经点过赞了");
                break;
            case R.id.tv_cai:
                if (eschoolBook.isUnLike != 1 && eschoolBook.isLike != 1)
                    httpZan(7);
                else
                    showToast("你已经踩过拉");
                break;
            case R.id.tv_put_mybook:
                addMybook();
                break;
            default:
                break;
        }
    }

    // type 6: like, type 7: dislike
    private void httpZan(final int type) {
        if (isZan)
            return;
        isZan = true;
        String url = Http.HOST + "/tblAdvisory/addTblLike";
        RequestParams params = Utils.getParams(url);
        // Unlike the other requests here, the vote is sent as query-string parameters rather than
        // body parameters.
        params.addQueryStringParameter("infoId", eschoolBook.id);
        params.addQueryStringParameter("infoType", type + "");
        params.addQueryStringParameter("infoOwnerUserId", 0 + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess====" + result);
                // Cleared first, so the flag is released even if parsing below throws.
                isZan = false;
                byte[] bytes = result.getBytes();
                try {
                    // Converts the string to bytes with the default charset and decodes them again
                    // as UTF-8 before parsing.
                    result = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        if (type == 6) {
                            // Only the displayed count is raised by one; likeCount itself is
                            // unchanged. Setting isLike then blocks any further vote through the
                            // click guard.
                            tv_zan.setText("" + (eschoolBook.likeCount + 1));
                            eschoolBook.isLike = 1;
                            showToast("点个赞");
                        } else if (type == 7) {
                            tv_cai.setText("" + (eschoolBook.unLikeCount + 1));
                            eschoolBook.isUnLike = 1;
                            showToast("踩一脚");
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError====" + ex.toString());
                isZan = false;
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void initListView() {
        sv.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                // Both conditions must hold. pageNum is raised before the request, and
                // getComment's onError undoes the increment if the request fails.
                if (canLoadMore && !isLoadingComment) {
                    pageNum++;
                    getComment();
                }
            }
        });
        adapter = new EschoolCommentAdapter(this);
        lv_comment.setAdapter(adapter);
        getComment();
    }

    public void getComment() {
        if (isLoadingComment) {
            return;
        }
        isLoadingComment = true;
        RequestParams params = Utils.getParams(Http.HOST + "/comment/selectcomment");
        params.addBodyParameter("pageSize", "" + pageSize);
        params.addBodyParameter("pageNum", "" + pageNum);
        // The same infoType is sent when posting a comment, so this query returns the comments
        // posted from this screen.
        params.addBodyParameter("infoId", "" + eschoolBook.id);
        params.addBodyParameter("infoType", "4");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess====" + result);
                isLoadingComment = false;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        List<ESchoolComment> templists = GsonTools.fromJsonArray(object.getString("data"),
                                ESchoolComment.class);
                        if (templists != null && templists.size() > 0) {
                            // Page 1 replaces the list and later pages append to it. For example,
                            // 10 comments back sets canLoadMore true, while 7 sets it false.
                            if (pageNum == 1) {
                                commentlists.clear();
                            }
                            commentlists.addAll(templists);
                            if (templists.size() >= pageSize) {
                                canLoadMore = true;
                            } else {
                                canLoadMore = false;
                            }
                        } else {
                            // An empty page stops paging, but pageNum keeps its increment. The
                            // adapter is still refreshed with the current list.
                            canLoadMore = false;
                        }
                        adapter.setLists(commentlists);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError====" + ex.toString());
                isLoadingComment = false;
                // Undoes the increment from scrollBottom so the same page is asked for on the next
                // scroll to the bottom. Page 1 is never decremented below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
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
     * Busy flag for sendComment, released in its onSuccess and onError.
     */
    private boolean isSubmitComment = false;

    private void sendComment(String commentContent) {
        if (isSubmitComment)
            return;
        isSubmitComment = true;
        String url = Http.HOST + "/comment/addcomment";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("infoId", eschoolBook.id);
        params.addBodyParameter("infoType", "4");
        params.addBodyParameter("infoOwnerUserId", 0 + "");
        params.addBodyParameter("comment", commentContent);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess====" + result);
                isSubmitComment = false;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        // Clearing the text also hides the submit button through the TextWatcher.
                        et_comment.setText("");
                        showToast("评论成功！");
                        // Reloads from page 1 so the new comment appears. If a comment load is
                        // already in flight, getComment returns without sending a new request.
                        pageNum = 1;
                        getComment();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError====" + ex.toString());
                isSubmitComment = false;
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
     * Busy flag for addMybook, released in its onSuccess and onError.
     */
    private boolean isAddMyBook = false;

    private void addMybook() {
        if (isAddMyBook)
            return;
        isAddMyBook = true;
        String url = Http.HOST + "/ebookfavious/addEbookFavious";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("version", "1.0");
        params.addBodyParameter("ebookId", eschoolBook.id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess====" + result);
                isAddMyBook = false;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        // Updates the local flag and the button directly, the same way initData's
                        // isfavious == 1 branch does, without refetching the book.
                        eschoolBook.isfavious = 1;
                        showToast("加入书架成功！");
                        tv_put_mybook.setEnabled(false);
                        tv_put_mybook.setText("已加入书架");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError====" + ex.toString());
                isAddMyBook = false;
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void getHotEbook() {
        String url = Http.HOST + "/ebook/getEbookList";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("ebookId", eschoolBook.id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess====" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        List<ESchoolBook> tempList = GsonTools.fromJsonArray(object.getString("data"),
                                ESchoolBook.class);
                        if (tempList != null && tempList.size() > 0) {
                            // Only the first entry is used, and it replaces the passed-in book. An
                            // empty list leaves the header unfilled, because initData never runs.
                            eschoolBook = tempList.get(0);
                            initData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError====" + ex.toString());
                // On failure the header keeps whatever the layout shows, since initData is not
                // called.
                showToast("获取数据失败");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK triggers a reload from page 1; requestCode is
        // not checked.
        if (resultCode == RESULT_OK) {
            pageNum = 1;
            getComment();
        }
    }

    /**
     * EventBus tag that quit_read subscribes to. Any event meant for it must be posted with this
     * same string.
     */
    public static final String TAG_QUIT_READ  = "quit_read";
}
