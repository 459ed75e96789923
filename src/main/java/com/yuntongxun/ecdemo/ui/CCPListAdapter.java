package com.yuntongxun.ecdemo.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类在 notifyChange 中重新读取数据并交给 setData
 */
public abstract class CCPListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> mData = new ArrayList<>();
    private final OnListAdapterCallBackListener mCallBackListener;

    public CCPListAdapter(Context context, OnListAdapterCallBackListener listener) {
        mContext = context;
        mCallBackListener = listener;
    }

    /**
     * 重新读取数据
     */
    public abstract void notifyChange();

    protected void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
        if (mCallBackListener != null) {
            mCallBackListener.OnListAdapterCallBack();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 数据刷新后的回调
     */
    public interface OnListAdapterCallBackListener {
        void OnListAdapterCallBack();
    }
}
