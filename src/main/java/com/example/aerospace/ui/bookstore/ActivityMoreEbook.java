/*
 * Lists every e-book in a three-column grid on top of ActivityBaseRefresh. It supplies the
 * endpoint, the ESchoolBook parse type and an AdapterEbook, and opens the intro screen for a
 * tapped book.
 */
package com.example.aerospace.ui.bookstore;

import android.content.Intent;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterEbook;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemGridDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.ui.ActivityBaseRefresh;

import org.xutils.http.RequestParams;

public class ActivityMoreEbook extends ActivityBaseRefresh<ESchoolBook> implements MySimpleRvAdapter.OnRvItemClickListener<ESchoolBook>{

    @Override
    protected void changeSomething() {
        setToolbar_title(getString(R.string.title_more_ebook));
        // Swaps the base class's spacing decoration for grid spacing that fits the three-column
        // layout set next.
        base_rv.removeItemDecoration(spaceItemDecoration);
        base_rv.addItemDecoration(new SpaceItemGridDecoration(20,true));
        base_rv.setLayoutManager(getGridLayoutManager(3));
        adapter = new AdapterEbook();
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<ESchoolBook> getParseClass() {
        return ESchoolBook.class;
    }

    @Override
    public RequestParams getParams(RequestParams requestParams) {
        // Adds no parameters, so the endpoint returns the unfiltered list.
        return requestParams;
    }

    @Override
    public String getUrl() {
        return Http.HOST+"/ebook/getEbookList";
    }

    @Override
    public void onItemClick(int position, ESchoolBook data) {
        // The tapped book object goes to the intro screen under the "eSchoolBook" key.
        startActivity(new Intent(this,ActivityEbookIntro.class).putExtra("eSchoolBook",data));
    }
}
