/*
 * Lists the user's favourited e-books in a three-column grid backed by ActivityBaseRefresh paging.
 * A tap opens the book's intro screen, and a long press removes the book from favourites. The list
 * request adds favious=1 to the ebook list endpoint. Removal posts the book id to a separate
 * endpoint and, when the result code is zero, drops the row locally instead of reloading. A flag
 * allows only one removal at a time.
 */
package com.example.aerospace.ui.book;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterBookFestival;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemGridDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Utils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_book_my)
public class ActivityBookMy extends ActivityBaseRefresh<ESchoolBook>
        implements MySimpleRvAdapter.OnRvItemClickListener<ESchoolBook>
        , MySimpleRvAdapter.OnRvItemLongClickListener<ESchoolBook> {

    @ViewInject(R.id.tv_toast)
    TextView tv_toast;


    @Override
    protected void changeSomething() {
        setToolbar_title(getString(R.string.title_my_ebook));
        tv_toast.setText("还未收藏任何书籍，快去收藏吧～");

        // Uses 15dp padding and 15dp grid spacing. spaceItemDecoration is set to null, and the
        // grid decoration is added here in its place.
        int padding = Utils.dp2px(this, 15);
        base_rv.setPadding(padding, padding, padding, padding);
        base_rv.setLayoutManager(new GridLayoutManager(this, 3));
        spaceItemDecoration = null;
        base_rv.addItemDecoration(new SpaceItemGridDecoration(Utils.dp2px(this, 15)));
        adapter = new AdapterBookFestival();
        adapter.setmOnRvItemClickListener(this);
        adapter.setmOnRvItemLongClickListener(this);
    }

    @Override
    protected Class<ESchoolBook> getParseClass() {
        return ESchoolBook.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("favious", "1");
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + "/ebook/getEbookList";
        // There is no separator before "favious_1", so page 1 with size 10 gives
        // ".../ebook/getEbookList_1_10favious_1".
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "favious_1";
        return url;
    }

    @Override
    public void onItemClick(int position, ESchoolBook eSchoolBook) {
        startActivity(new Intent(this, ActivityBookIntro.class).putExtra("eSchoolBook", eSchoolBook));
    }

    @Override
    public void onItemLongClick(final int position, ESchoolBook eSchoolBook) {
        // The menu has one item; which is only logged, and the removal always uses the
        // long-pressed position.
        new AlertDialog.Builder(this).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LogUtil.i("which=" + which);
                deleteMybook(position);
            }
        }).show();
    }

    /**
     * Stops a second removal while one is pending; onSuccess and onError reset it.
     */
    private boolean isDelteMyBook = false;

    private void deleteMybook(final int position) {
        if (isDelteMyBook) return;
        isDelteMyBook = true;
        RequestParams params = Utils.getParams(Http.HOST + "/ebook/deleteFavious");
        // The id is looked up in lists when the request is built, using the position captured at
        // the long press.
        params.addBodyParameter("ebookId", lists.get(position).id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                LogUtil.i("onSuccess====" + o);
                isDelteMyBook = false;
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    // The response is JSON with an int "code". A nonzero code shows the server's
                    // "msg" and leaves the list unchanged; a parse failure is only printed.
                    if (jsonObject.getInt("code") != 0)
                        showToast(jsonObject.getString("msg"));
                    else {
                        showToast("删除成功");
                        // Removes the row locally instead of reloading; when the last book is
                        // gone, the empty layout is shown.
                        lists.remove(position);
                        adapter.notifyDataSetChanged();
                        if (lists.size() == 0)
                            layout_empty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.i("onError====" + throwable.toString());
                isDelteMyBook = false;
                showToast("删除失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
