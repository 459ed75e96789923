/*
 * Base ListView adapter over an ArrayList that leaves building and filling rows to subclasses.
 * getView reuses a recycled row when it is given one. Otherwise it builds the row from a layout
 * resource or from code. It then always calls handleData to fill the row.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class AdapterSimpleT<T> extends BaseAdapter {

    ArrayList<T> lists = new ArrayList<>();

    public AdapterSimpleT() {

    }

    public AdapterSimpleT(ArrayList<T> lists) {
        this.lists = lists;
    }

    /**
     * Swaps in the new list reference and asks the ListView to redraw.
     */
    public void setLists(ArrayList<T> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public T getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A positive layoutID selects inflation; returning 0 or less makes the adapter call
            // initView instead, so subclasses that build rows in code return 0 here.
            if (layoutID() > 0)
                convertView = LayoutInflater.from(parent.getContext()).inflate(layoutID(), parent, false);
            else {
                convertView = initView(parent.getContext());
            }
        }
        handleData(position, convertView, parent);
        return convertView;
    }

    /**
     * Declared package-private, so only subclasses in this package can implement these hooks.
     */
    abstract void handleData(int position, View convertView, ViewGroup parent);
    abstract int layoutID();
    abstract View initView(Context context);
}
