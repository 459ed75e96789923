/*
 * Shows a three-column grid of e-books loaded from one of two endpoints, chosen by an int tag that
 * create stores in the fragment's arguments. Tag 1 loads the recommended list and replaces the
 * empty-state view with a toast layout. Any other value loads the plain ebook list with no extra
 * parameters. Tapping a book opens ActivityBookIntro with the book as the "eSchoolBook" extra.
 */
package com.example.aerospace.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterBookFestival;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemGridDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.fragment.FragmentBaseRefresh;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;

public class FragmentBookFestival extends FragmentBaseRefresh<ESchoolBook>
        implements MySimpleRvAdapter.OnRvItemClickListener<ESchoolBook> {
    int tag;

    /**
     * The tag is kept in the arguments Bundle, so it survives when Android recreates the fragment.
     */
    public static FragmentBookFestival create(int tag) {
        FragmentBookFestival fragment = new FragmentBookFestival();
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void changeSomething() {
        // With no arguments, tag stays 0, which selects the plain list in getUrl.
        if (getArguments() != null)
            tag = getArguments().getInt("tag");

        int padding = Utils.dp2px(getActivity(), 15);
        base_rv.setPadding(padding, padding, padding, padding);
        base_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        spaceItemDecoration = null;
        base_rv.addItemDecoration(new SpaceItemGridDecoration(Utils.dp2px(getActivity(), 15)));
        adapter = new AdapterBookFestival();
        adapter.setmOnRvItemClickListener(this);
        if (tag == 1) {
            // Only the recommended tab clears layout_empty and puts the toast layout in its place.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_toast, layout_empty, false);
            layout_empty.removeAllViews();
            layout_empty.addView(view);
        }
    }

    @Override
    public Class<ESchoolBook> getParseClass() {
        return ESchoolBook.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Adds nothing, so the request goes out with exactly the parameters passed in.
        return params;
    }

    @Override
    public String getUrl() {
        if (tag == 1)
            return Http.HOST + "/ebook/getRecommendEbookList";
        else
            return Http.HOST + "/ebook/getEbookList";
    }

    @Override
    public void onItemClick(int position, ESchoolBook eSchoolBook) {
        startActivity(new Intent(getActivity(), ActivityBookIntro.class).putExtra("eSchoolBook", eSchoolBook));
    }
}
