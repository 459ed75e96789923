/*
 * Shows the user's own e-books in the same three-column grid as the full list, built by adding
 * favious=1 to the same endpoint. A long press opens a one-item dialog. Choosing it calls
 * deleteMybook, which posts the book id and, on code 0, removes the entry from the local list and
 * redraws. A flag blocks a second delete while one is still in flight.
 */
package com.example.aerospace.ui.bookstore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterEbook;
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
import org.xutils.x;

public class ActivityMyEbook extends ActivityBaseRefresh<ESchoolBook> implements MySimpleRvAdapter.OnRvItemClickListener<ESchoolBook>, MySimpleRvAdapter.OnRvItemLongClickListener<ESchoolBook>{

    /**
     * True from the start of a delete request until onSuccess or onError runs.
     */
    private boolean isDelteMyBook = false;

    @Override
    protected void changeSomething() {
        setToolbar_title(getString(R.string.title_my_ebook));
        base_rv.removeItemDecoration(spaceItemDecoration);
        base_rv.addItemDecoration(new SpaceItemGridDecoration(20,true));
        base_rv.setLayoutManager(getGridLayoutManager(3));
        adapter = new AdapterEbook();
        adapter.setmOnRvItemClickListener(this);
        adapter.setmOnRvItemLongClickListener(this);
    }

    @Override
    protected Class<ESchoolBook> getParseClass() {
        return ESchoolBook.class;
    }

    @Override
    public RequestParams getParams(RequestParams requestParams) {
        // This flag makes the shared list endpoint return only the user's collection.
        requestParams.addBodyParameter("favious","1");
        return requestParams;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST+"/ebook/getEbookList";
        // Puts the filter in the cache key so it differs from one built from the URL and page
        // alone. For example, page 1 with size 10 gives url+"_1_10favious_1".
        baseRefreshCallback.cacheKey = url+"_"+pageNum+"_"+pageSize+"favious_1";
        return url;
    }

    @Override
    public void onItemClick(int position, ESchoolBook data) {
        startActivity(new Intent(this,ActivityEbookIntro.class).putExtra("eSchoolBook",data));
    }

    @Override
    public void onItemLongClick(final int position, ESchoolBook data) {
        // The dialog has a single entry, so which is always 0 and any choice leads to deletion.
        new AlertDialog.Builder(ActivityMyEbook.this).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LogUtil.i("which="+which);
                deleteMybook(position);
            }
        }).show();
    }

    private void deleteMybook(final int position){
        // Ignores the request while an earlier delete has not answered.
        if(isDelteMyBook){
            return;
        }
        isDelteMyBook = true;
        RequestParams params = Utils.getParams(Http.HOST+"/ebook/deleteFavious");
        // The id is read from lists using the position captured at long-press time.
        params.addBodyParameter("ebookId",lists.get(position).id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess===="+result);
                // Cleared first so the flag resets even when the code check or parsing fails
                // below.
                isDelteMyBook = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getInt("code")!=0){
                        showToast(jsonObject.getString("msg"));
                        return;
                    }
                    showToast("删除成功");
                    // The local entry is removed only after the server answers code 0, then the
                    // whole grid is redrawn.
                    lists.remove(position);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError===="+ex.toString());
                isDelteMyBook = false;
                // Clearing the flag lets the user try the delete again.
                showToast("删除失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
