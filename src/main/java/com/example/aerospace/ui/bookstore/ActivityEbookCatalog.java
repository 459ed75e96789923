/*
 * Lists the chapter titles of one e-book, named by the "ebookId" intent extra, and opens the
 * reader at the tapped chapter. ActivityBaseRefresh drives the loading, and this subclass supplies
 * the adapter, parse class, URL, cache key and extra body parameter.
 */
package com.example.aerospace.ui.bookstore;

import android.content.Intent;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.EbookChapterTitle;
import com.example.aerospace.ui.ActivityBaseRefresh;

import org.xutils.http.RequestParams;

public class ActivityEbookCatalog extends ActivityBaseRefresh<EbookChapterTitle> implements
        MySimpleRvAdapter.OnRvItemClickListener<EbookChapterTitle>{

    private String ebookId;
    @Override
    protected void changeSomething() {
        // The very large page size asks for the whole catalog in a single page.
        pageSize = 200000;
        setToolbar_title("目录");
        ebookId = getIntent().getStringExtra("ebookId");
        adapter = new MySimpleRvAdapter<EbookChapterTitle>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, EbookChapterTitle item) {
                holder.setText(R.id.tv_chapters,item.ebook_list_title);

            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_ebook_catalog;
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<EbookChapterTitle> getParseClass() {
        return EbookChapterTitle.class;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + "/ebooklist/getEbookList";

        // Including ebookId in the key gives each book its own cache entry, even though they all
        // share one URL.
        baseRefreshCallback.cacheKey=url+"_"+pageNum+"_"+pageSize+"_"+ebookId;
        return url;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("ebookId",ebookId);
        return params;
    }

    @Override
    public void onItemClick(int position, EbookChapterTitle item) {
        // Passes the chapter's ebook_list_id as "ebookListId", the same extra the intro screen's
        // Read button sets.
        startActivity(new Intent(this,ActivityEbookRead.class)
        .putExtra("ebookId",ebookId)
        .putExtra("ebookListId",item.ebook_list_id));
    }
}
