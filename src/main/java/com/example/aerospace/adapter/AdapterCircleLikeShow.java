/*
 * Deprecated list adapter that shows each picture with a caption and opens a full-screen
 * ViewPagerFragment gallery of all pictures when one is tapped. init must supply the hosting
 * FragmentActivity and the ListView before any tap. The click handler needs the activity for the
 * fragment transaction and the ListView for the visible-row range; without them it fails inside
 * its try block and only prints the error.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.aerospace.R;
import com.example.aerospace.bean.SimplePicText;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.bigscalephotoviewanim.ViewPagerFragment;
import com.sage.bigscalephotoviewanim.widget.ImageInfo;
import com.sage.bigscalephotoviewanim.widget.PhotoView;

import java.util.ArrayList;

@Deprecated
public class AdapterCircleLikeShow extends SimpleBaseAdapter<SimplePicText> {

    private Context mContext;
    private ListView lv;

    /**
     * 初始化
     * @param context
     */
    public void init(Context context,ListView lv) {
        this.mContext=context;
        this.lv=lv;
    }

    @Override
    void handleData(final int position, View convertView, final ViewGroup parent) {

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_pic_description);
        final PhotoView iv_pic = (PhotoView) convertView.findViewById(R.id.iv_pic);

        final SimplePicText item = getItem(position);
        tv_name.setText(item.text);
        // Images load asynchronously through the shared Universal Image Loader instance with the
        // app's common display options.
        ImageLoader.getInstance().displayImage(item.pic, iv_pic, Utils.getPicOption());
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    final ArrayList<String> list_thumbnails = new ArrayList<>();
                    // The gallery gets every item's picture in adapter order, not only the visible
                    // rows.
                    for (int looper = 0; looper < getCount(); looper++) {
                        list_thumbnails.add(lists.get(looper).pic);
                    }

                    bundle.putStringArrayList("images", list_thumbnails);
                    bundle.putParcelable("image_info", iv_pic.getInfo());
                    bundle.putInt("position", position);
                    ArrayList<ImageInfo> list = new ArrayList<>();
                    // Visible rows supply their real image info, with the child index offset by
                    // the ListView's first visible position. Off-screen rows get a blank ImageInfo
                    // so the list lines up with the pictures by index.
                    for (int i = 0; i < list_thumbnails.size(); i++) {
                        if (i >= lv.getFirstVisiblePosition() && i <= lv.getLastVisiblePosition()) {
                            list.add(((PhotoView) parent.getChildAt(i - lv.getFirstVisiblePosition()).findViewById(R.id.iv_pic)).getInfo());
                        } else {
                            list.add(new ImageInfo());
                        }
                    }
                    parent.getChildAt(position);
                    // The transaction that follows puts the viewer over android.R.id.content and
                    // adds it to the back stack, so Back returns to this list.
                    bundle.putParcelableArrayList("all_image_info", list);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                            .replace(android.R.id.content, ViewPagerFragment.getInstance(bundle), "ViewPagerFragment")
                            .addToBackStack(null)
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        // Every row uses the same picture-and-caption layout.
        return R.layout.item_circle_like_show;
    }

    @Override
    public View getView() {
        return null;
    }
}
