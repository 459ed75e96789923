/*
 * Shows a three-column grid of hot e-books fetched from the server. Taps go to the book's intro
 * screen, and the header links open the "more" and "my e-book" screens. onCreate builds the grid
 * and then requests the list, and the refresh icon sends the same request with isRefresh set so a
 * success toast appears. getHotEbook and the shared ebookCallback coordinate through two flags:
 * isLoadingEbook drops new calls until onFinished clears it, and isRefresh is read by the callback
 * when the result arrives.
 */
package com.example.aerospace.ui.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterEbook;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemGridDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.inner.DefaultMyCacheCallback;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_e_school)
public class ActivityESchool extends ActivityBase implements
        MySimpleRvAdapter.OnRvItemClickListener<ESchoolBook> {
    /**
     * List backing the adapter. It is replaced wholesale only when a non-empty result arrives.
     */
    private ArrayList<ESchoolBook> ebookLists = new ArrayList<ESchoolBook>();
    private AdapterEbook adapter;
    /**
     * Set by getHotEbook and cleared in the callback's onFinished. While it is true, further
     * getHotEbook calls return without sending anything.
     */
    private boolean isLoadingEbook = false;
    /**
     * Remembers whether the pending request came from the refresh icon, so MyOnSuccess knows
     * whether to toast.
     */
    private boolean isRefresh;
    @ViewInject(R.id.rv_ebook_hot)
    RecyclerView rv_ebook_hot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init creates the adapter before the request is posted, because MyOnSuccess writes
        // results into it.
        init();
        getHotEbook(false);
    }

    private void init() {
        setToolbar_title(getString(R.string.eschool));

        adapter = new AdapterEbook();
        adapter.setmOnRvItemClickListener(this);
        rv_ebook_hot.setLayoutManager(new GridLayoutManager(this, 3));
        rv_ebook_hot.addItemDecoration(new SpaceItemGridDecoration(20, true));
        rv_ebook_hot.setAdapter(adapter);
    }

    @Event(value = {R.id.tv_my_ebook, R.id.iv_ebook_refresh, R.id.tv_ebook_more})
    private void click_e_book(View view) {
        switch (view.getId()) {
            case R.id.tv_ebook_more://更多电子书
                Intent intent_more = new Intent(this, ActivityMoreEbook.class);
                startActivity(intent_more);
                break;
            case R.id.iv_ebook_refresh:
                getHotEbook(true);
                break;
            case R.id.tv_my_ebook:
                Intent intent = new Intent(this, ActivityMyEbook.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, ESchoolBook item) {
        Intent intent = new Intent(this, ActivityEbookIntro.class).putExtra("eSchoolBook", item);
        startActivity(intent);
    }

    public void getHotEbook(boolean isRefresh) {
        if (isLoadingEbook) {
            return;
        }
        // Stored only after the busy check, so a refresh tap that gets dropped cannot change the
        // flag for the request already in flight.
        this.isRefresh = isRefresh;
        isLoadingEbook = true;
        String url = Http.HOST + "/ebook/getEbookList";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("hot", "1");
        // Asks for page 1 with at most 6 hot books, which fills two rows of the three-column grid.
        params.addBodyParameter("pageSize", 6 + "");
        params.addBodyParameter("pageNum", 1 + "");

        // The key repeats the body values in the order pageNum, pageSize, hot, giving for example
        // HOST + "/ebook/getEbookList_1_6_1".
        ebookCallback.cacheKey = url + "_" + 1 + "_" + 6 + "_" + 1;
        x.http().post(params, ebookCallback);
    }

    private DefaultMyCacheCallback ebookCallback = new DefaultMyCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            // Shown before parsing, so it appears even when the server returns a non-zero code or
            // the JSON fails to parse.
            if (isRefresh) {
                showToast("刷新成功");
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getInt("code") != 0) {
                    showToast(object.getString("msg"));
                } else {
                    List<ESchoolBook> tempList = GsonTools.fromJsonArray(object.getString("data"),
                            ESchoolBook.class);
                    // A null or empty list leaves the previously shown books in place rather than
                    // blanking the grid.
                    if (tempList != null && tempList.size() > 0) {
                        ebookLists.clear();
                        ebookLists.addAll(tempList);
                        adapter.setLists(ebookLists);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onFinished() {
            super.onFinished();
            // Cleared here rather than in MyOnSuccess, because xUtils calls onFinished after
            // success, error or cancellation alike, so the guard is released however the request
            // ends.
            isLoadingEbook = false;
        }

    };
}
