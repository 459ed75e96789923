/*
 * Caches a row's inflated view and its child views so rows are filled without repeated lookups.
 * The holder is stored as the row's tag, so get returns the same holder when the list hands back a
 * recycled convertView; a new row is inflated only when convertView is null.
 */
package cn.ixrevel.libmentality.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表项的视图缓存，随convertView复用
 */
public class MyViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;

    private MyViewHolder(ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Expects every non-null convertView to have been made by this class with the same layout,
     * since its tag is cast back to a holder.
     */
    public static MyViewHolder get(View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new MyViewHolder(parent, layoutId);
        }
        return (MyViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Each id is found once with findViewById and then served from the SparseArray; a missing id
     * stores null and is searched again next time.
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public MyViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * Goes through the global ImageLoader, which the app must have initialised first.
     */
    public MyViewHolder setImageUri(int viewId, String uri, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, (ImageView) getView(viewId), options);
        return this;
    }
}
