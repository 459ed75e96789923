/*
 * Full-screen pager of images, built in code with no layout file. onCreateView copies the path and
 * thumbnail lists out of the arguments and fills a ViewPager with one PhotoView per path. It then
 * overlays a page counter and, when a delete callback was given, a delete button. The entry
 * animation grows the pager from the tapped thumbnail's rectangle to full screen; a tap on any
 * page runs the reverse towards the current page's thumbnail and then pops the back stack.
 * Deleting edits the lists, writes them back into the arguments and refreshes the pager, and
 * leaves once the last image is gone.
 */
package com.sage.bigscalephotoviewanim;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.bigscalephotoviewanim.choose.InterfaceDelete;
import com.sage.bigscalephotoviewanim.widget.ImageInfo;
import com.sage.bigscalephotoviewanim.widget.PhotoView;

import java.util.ArrayList;

/**
 * 全屏分页看大图：从点击的小图位置放大进入，点一下缩回该页小图的位置退出。
 * 参数：images 图片地址或本地路径，position 当前页，image_info 点击的小图，all_image_info 每张小图
 */
public class ViewPagerFragment extends Fragment {
    private ArrayList<String> images;
    private ArrayList<ImageInfo> infos;
    /**
     * Held only in memory, not in the arguments, so after the fragment is recreated it is null and
     * no delete button appears.
     */
    private InterfaceDelete interfaceDelete;
    private ViewPager viewPager;
    private TextView tv_index;
    /**
     * Set on the first tap so that further taps during the exit animation neither restart it nor
     * pop the back stack twice.
     */
    private boolean closing;

    public static ViewPagerFragment getInstance(Bundle bundle) {
        ViewPagerFragment fragment = new ViewPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 显示大图，带删除按钮，删除时回调 interfaceDelete */
    public static void simpleShowBig(FragmentManager manager, ArrayList<String> paths, ArrayList<ImageInfo> infos,
                                     ImageInfo info, int position, InterfaceDelete interfaceDelete) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images", paths);
        bundle.putParcelableArrayList("all_image_info", infos);
        bundle.putParcelable("image_info", info);
        bundle.putInt("position", position);
        ViewPagerFragment fragment = getInstance(bundle);
        fragment.interfaceDelete = interfaceDelete;
        manager.beginTransaction().replace(android.R.id.content, fragment, "ViewPagerFragment")
                .addToBackStack(null).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle bundle = getArguments();
        // The images argument must be present, since copying a null list throws; the thumbnail
        // list is optional and defaults to empty. Both are copies because delete edits them.
        images = new ArrayList<>(bundle.getStringArrayList("images"));
        infos = bundle.getParcelableArrayList("all_image_info") == null ? new ArrayList<ImageInfo>()
                : new ArrayList<ImageInfo>(bundle.<ImageInfo>getParcelableArrayList("all_image_info"));
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.BLACK);
        // 盖住下面的页面，不让点击漏下去
        layout.setClickable(true);

        tv_index = new TextView(context);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.touchEnable(true);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
                String path = images.get(position);
                ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, photoView);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager destroy and rebuild every page on
                // notifyDataSetChanged, so after a delete the pages follow the new list instead of
                // showing stale images.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // Called after the listener is added, so a start position other than 0 fires
        // onPageSelected. For position 0 no selection event comes, hence the explicit showIndex
        // below.
        viewPager.setCurrentItem(bundle.getInt("position"));
        layout.addView(viewPager);

        tv_index.setTextColor(Color.WHITE);
        tv_index.setPadding(0, 0, 0, 40);
        layout.addView(tv_index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        showIndex();


        if (interfaceDelete != null) {
            TextView tv_delete = new TextView(context);
            tv_delete.setText("删除");
            tv_delete.setTextColor(Color.WHITE);
            tv_delete.setPadding(40, 40, 40, 40);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete();
                }
            });
            layout.addView(tv_delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        ImageInfo info = bundle.getParcelable("image_info");
        // The entry animation plays only on first creation, not after a restore, and only when a
        // thumbnail with a nonzero width was passed; otherwise the pager appears at once.
        if (savedInstanceState == null && info != null && info.width > 0) {
            viewPager.startAnimation(createAnimation(info, true));
        }
        return layout;
    }

    private void showIndex() {
        // Shows a 1-based counter: page index 2 of 5 images reads 3/5.
        tv_index.setText((viewPager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void delete() {
        int position = viewPager.getCurrentItem();
        String path = images.remove(position);
        if (position < infos.size()) {
            infos.remove(position);
        }
        // Writes the edited lists back into the arguments, so a recreated view starts from the
        // remaining images rather than the original set.
        getArguments().putStringArrayList("images", images);
        getArguments().putParcelableArrayList("all_image_info", infos);
        interfaceDelete.delete(position, path);
        if (images.isEmpty()) {
            getParentFragmentManager().popBackStack();
            return;
        }
        // The pager clamps its index to the new count. Deleting index 4 of 5 leaves 4 images and
        // shows 4/4, while deleting index 2 shows the next image at the same index.
        viewPager.getAdapter().notifyDataSetChanged();
        showIndex();
    }

    /** 缩回当前页小图的位置后关闭；小图不在屏幕上时直接关闭 */
    private void close() {
        if (closing) {
            return;
        }
        closing = true;
        int position = viewPager.getCurrentItem();
        // Uses the current page's thumbnail, not the one first tapped. A missing entry or zero
        // width leaves nothing to shrink to, so the viewer pops at once.
        ImageInfo info = position < infos.size() ? infos.get(position) : null;
        if (info == null || info.width == 0) {
            getParentFragmentManager().popBackStack();
            return;
        }
        Animation animation = createAnimation(info, false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // getParentFragmentManager throws once the fragment is detached, which can happen
                // before the animation ends.
                if (isAdded()) {
                    getParentFragmentManager().popBackStack();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        viewPager.startAnimation(animation);
    }

    /** 在全屏和小图位置之间缩放 */
    private Animation createAnimation(ImageInfo info, boolean in) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Scale factors are thumbnail size over screen size; for example, a 270 by 480 thumbnail
        // on a 1080 by 1920 screen gives 0.25 in both directions.
        float scaleX = (float) info.width / dm.widthPixels;
        float scaleY = (float) info.height / dm.heightPixels;
        AnimationSet set = new AnimationSet(true);
        // The default pivot is the view's top-left corner, so the scale shrinks towards that
        // corner while the translation moves it by info.left and info.top pixels.
        set.addAnimation(in ? new ScaleAnimation(scaleX, 1, scaleY, 1) : new ScaleAnimation(1, scaleX, 1, scaleY));
        set.addAnimation(in ? new TranslateAnimation(info.left, 0, info.top, 0) : new TranslateAnimation(0, info.left, 0, info.top));
        set.setDuration(300);
        // Keeps the shrunk last frame after the exit animation until the back stack pops, so the
        // full-size pager does not flash back; the entry animation ends at full size and needs no
        // fill.
        set.setFillAfter(!in);
        return set;
    }
}
