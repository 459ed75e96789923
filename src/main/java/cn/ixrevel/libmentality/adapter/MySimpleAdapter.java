/*
 * Base adapter for lists with a single row layout: getView gets a recycled or new MyViewHolder for
 * getLayoutId, passes it with the item to the subclass's handleData, and returns the row view.
 * setLists swaps the backing list and refreshes the view.
 */
package cn.ixrevel.libmentality.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 单一布局的列表适配器：子类给出布局，在handleData里填充每一项
 */
public abstract class MySimpleAdapter<T> extends BaseAdapter {
    /**
     * Starts as an empty list so the no-argument constructor gives zero rows; a null list from the
     * other constructor or setLists also counts as zero in getCount.
     */
    private ArrayList<T> lists = new ArrayList<>();

    public MySimpleAdapter() {
    }

    public MySimpleAdapter(ArrayList<T> lists) {
        this.lists = lists;
    }

    public void setLists(ArrayList<T> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public T getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = MyViewHolder.get(convertView, parent, getLayoutId());
        handleData(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract int getLayoutId();

    public abstract void handleData(MyViewHolder holder, T t, int position);
}
