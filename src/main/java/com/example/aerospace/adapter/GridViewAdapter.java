/*
 * Shows up to nine picture paths in a grid and can show a delete badge on each cell. A tap on a
 * badge goes to a listener with that cell's path and position. The cell size comes from the screen
 * width minus a dimension, split in three. In single-picture mode a cell spans all three columns
 * and fits the picture inside it. onePic and the layout params are read only when a cell is
 * inflated, so setOnePic has to come before the grid first builds its cells.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.listener.MyOnclickListener;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sage.bigscalephotoviewanim.widget.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带右上角删除小叉叉的GridView的Adapter
 *
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> listPic = new ArrayList<String>();
    private LayoutInflater mInflater;
    private int item_width;
    public boolean onePic = false;
    private MyOnclickListener<String> deleteClick;

    /**
     * One listener is shared by all cells. It re-enables the image view once its picture has
     * loaded.
     */
    private ImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            view.setEnabled(true);
        }

    };

    public GridViewAdapter(Context context, List<String> listPic) {
        this.mContext = context;
        this.listPic = listPic;
        mInflater = LayoutInflater.from(mContext);
        // For example, a 1080-pixel-wide screen and a 60-pixel dimension give cells (1080 - 60) /
        // 3 = 340 pixels wide.
        item_width = (context.getResources().getDisplayMetrics().widthPixels - context
                .getResources().getDimensionPixelSize(R.dimen.dp_circle_plus)) / 3;
    }

    public void setOnePic(boolean onePic) {
        this.onePic = onePic;
    }

    public List<String> getListPic() {
        return listPic;
    }

    public void setListPic(List<String> listPic) {
        this.listPic = listPic;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the grid at nine cells. A tenth path and any later ones stay in listPic but are not
        // shown.
        return listPic.size() <= 9 ? listPic.size() : 9;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String path = listPic.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gridviewxml, parent, false);
            if (onePic) {
                // In single-picture mode the cell is three cells wide and six dp30 dimensions
                // high.
                convertView.setLayoutParams(new AbsListView.LayoutParams(item_width * 3, mContext
                        .getResources().getDimensionPixelSize(R.dimen.dp30) * 6));
            } else
                convertView.setLayoutParams(new AbsListView.LayoutParams(item_width, item_width));
            holder = new ViewHolder();
            holder.iv_girdview = ((PhotoView) convertView.findViewById(R.id.iv_girdview));

            holder.iv_delete = ((ImageView) convertView.findViewById(R.id.iv_delete));

            if (onePic) {
                holder.iv_girdview.setAdjustViewBounds(true);
                holder.iv_girdview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        ImageLoader.getInstance().displayImage((path.startsWith("http") ? "" : "file://") + path,
                holder.iv_girdview, Utils.getPicOption(), loadingListener);
        if (isDelete) {
            holder.iv_delete.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so the captured path and position match the row
            // the recycled cell now shows.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on the badge does nothing.
                    if (deleteClick != null)
                        deleteClick.onClick(path, position);
                }
            });
        } else
            holder.iv_delete.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Read on each getView. setDelete does not call notifyDataSetChanged, so visible cells change
     * only when they are next bound.
     */
    private boolean isDelete = false;

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setDeleteClick(MyOnclickListener<String> clickListener) {
        deleteClick = clickListener;
    }

    public final class ViewHolder {
        public PhotoView iv_girdview;
        public ImageView iv_delete;
    }
}
