/*
 * Builds a header above a refreshable list of RecommendItem loaded from the getRecomment URL. The
 * header holds a looping banner pager and a horizontal strip of catalog modules. Banners and
 * catalogs each load the same way: a network post, or the SpUtils cached JSON when offline or on
 * error. The result is parsed and, only if the list is non-empty, it replaces the field, rebuilds
 * that part of the header and overwrites the cache. The header holder is created in
 * changeSomething before either load starts, because both update methods look up their views
 * through it.
 */
package com.example.aerospace.fragment;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.autoscrollview.widget.AutoScrollViewPager;
import com.autoscrollview.widget.CirclePageIndicator;
import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterRecommend;
import com.example.aerospace.adapter.ImagePagerAdapter;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.MyBanner;
import com.example.aerospace.bean.RecommendCatalog;
import com.example.aerospace.bean.RecommendItem;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBannerWeb;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.NetWorkUtil;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 废弃
 */
@Deprecated
public class FragmentRecommend extends FragmentBaseRefresh<RecommendItem> {


    /**
     * Replaced wholesale by handNinePicData and only by a non-empty parsed list, so a failed or
     * empty response keeps the previous banners.
     */
    public ArrayList<MyBanner> banners = new ArrayList<MyBanner>(); // 九张轮播图
    /**
     * Replaced in the same way by handCatalogData, so an unusable response keeps the last catalogs
     * shown.
     */
    public ArrayList<RecommendCatalog> catalogs = new ArrayList<RecommendCatalog>(); // 推荐目录

    /**
     * header View
     */
    private MyRvViewHolder holder;

    /**
     * recycleView的宽度
     */
    public int rv_width;
    /**
     * item偏移量
     */
    public int item_offset;
    /**
     * Pixel width given to every catalog item. updateCatalog recomputes it on each call as the
     * larger of 7 × dimen5 and the measured width of the longest module name.
     */
    int item_max_width = 0;

    @Override
    public void changeSomething() {
        pageSize = 2000;
        // Removes the base list's decoration before adding this screen's own, so the two spacings
        // do not stack.
        base_rv.removeItemDecoration(spaceItemDecoration);
        base_rv.addItemDecoration(new SpaceItemDecoration(1, true));
        // The adapter must exist before the header is built, because the header is attached
        // through this adapter's addHeader.
        adapter = new AdapterRecommend(getActivity());
        // header开始
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_header_recommend, base_rv, false);
        // updateNinePics and updateCatalog find header children through this holder. It is set
        // before the two loads, since the offline path parses cached data synchronously inside
        // those calls.
        holder = MyRvViewHolder.get(base_rv, header);
        ((AdapterRecommend) adapter).addHeader(header);
        // header结束

        findNinePic();
        // Both header sources load at setup, independently of the list request.
        getModulareAppList();

    }

    @Override
    public void showLoading() {
        // Only a load of the first page reloads the header. Later pages leave the banners and
        // catalogs as they are.
        if (pageNum == 1) {
            findNinePic();
            getModulareAppList();
        }
    }

    @Override
    public Class<RecommendItem> getParseClass() {
        return RecommendItem.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.getRecomment;
    }

    /**
     * No extra body parameters are added for the list request; the params come back unchanged.
     */
    @Override
    public RequestParams getParams(final RequestParams params) {


        return params;
    }

    /**
     * 高校九宫格：返回
     */
    public void findNinePic() {
        // Offline, the network is skipped and the JSON cached by the last good parse is used. If
        // nothing usable is cached, the parse yields no list or throws, and the header stays
        // unchanged.
        if (!NetWorkUtil.netWorkConnection(getActivity())) {
            String result = SpUtils.getUserString("key_recommend_9pic");
            handNinePicData(result);
            return;
        }
        String url = Http.HOST + Http.findNinePic;
        RequestParams params = Utils.getParams(url);

        // A successful response reaches handData. A network error falls back to the same cache
        // that the offline branch reads.
        x.http().post(params, new DefaultCallBack(getActivity()) {

            @Override
            public void handData(String result) {
                handNinePicData(result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                String result = SpUtils.getUserString("key_recommend_9pic");
                handNinePicData(result);
            }

        });
    }

    /**
     * 高校九宫格：返回
     *
     * @param result
     */
    private void handNinePicData(String result) {
        try {
            ArrayList<MyBanner> list = GsonTools.fromJsonArray(result, MyBanner.class);

            // The cache is written only after the response has parsed to a non-empty list, so a
            // bad response never replaces the last good cached array.
            if (list != null && list.size() > 0) {
                banners = list;
                updateNinePics(); // 刷新九宫格
                SpUtils.saveUserString("key_recommend_9pic", result);
            }
        } catch (Exception e) {
            // Parse errors are swallowed, which leaves the current banners and header in place.
            e.printStackTrace();
        }
    }

    /**
     * 高校九宫格：获取模块列表
     */
    public void getModulareAppList() {
        // Same offline fallback as findNinePic, using the catalog cache key.
        if (!NetWorkUtil.netWorkConnection(getActivity())) {
            String result = SpUtils.getUserString("key_recommend_catalog");
            handCatalogData(result);
            return;
        }

        String url = Http.HOST + Http.getModulareAppList;
        RequestParams params = Utils.getParams(url);

        x.http().post(params, new DefaultCallBack(getActivity()) {

            @Override
            public void handData(String result) {
                handCatalogData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String result = SpUtils.getUserString("key_recommend_catalog");
                handCatalogData(result);
            }

        });
    }

    /**
     * 高校九宫格：模块列表返回
     *
     * @param result
     */
    private void handCatalogData(String result) {
        try {
            ArrayList<RecommendCatalog> list = GsonTools.fromJsonArray(result, RecommendCatalog.class);

            // As with banners, only a non-empty parsed list is kept and cached.
            if (list != null && list.size() > 0) {
                catalogs = list;
                updateCatalog(); // 刷新推荐模块信息
                SpUtils.saveUserString("key_recommend_catalog", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdapterRecommend getAdapter() {
        // The cast holds because changeSomething always sets adapter to an AdapterRecommend.
        return ((AdapterRecommend) adapter);
    }


    /**
     * 刷新九宫格
     */
    private void updateNinePics() {

        // Both views come from the header inflated in changeSomething.
        AutoScrollViewPager autoVP = (AutoScrollViewPager) holder.getView(R.id.autoVP);
        CirclePageIndicator circle_indicator = (CirclePageIndicator) holder.getView(R.id.circle_indicator);


        if (banners != null && banners.size() > 0) {

            // 创建ImagePagerAdapter
            ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), banners).setInfiniteLoop(true);

            adapter.setImageClickListener(new ImagePagerAdapter.ImageClickListener<MyBanner>() {
                @Override
                public void imageClick(int position, MyBanner banner) {
                    // The banner id is passed as a string, together with its title.
                    startActivity(ActivityBannerWeb.create(getActivity(), "" + banner.getId(), banner.getExercise_title()));
                }

                @Override
                public void imageClick() {

                }
            });
            autoVP.setAdapter(adapter);


            // 设置滚动速度
            autoVP.setInterval(4000);
            // 设置MyViewPager是否自动循环
            autoVP.startAutoScroll();

            // Starts the looping pager at a large multiple of the banner count, for example 9
            // banners gives 90000, leaving room to swipe backwards from the start.
            autoVP.setCurrentItem(banners.size() * 10000);

            // The indicator gets the real banner count rather than the pager's item count, and it
            // is set before the indicator is bound to the pager.
            circle_indicator.size = banners.size();

            // 把viewpager绑定到circle_indicator上
            circle_indicator.setViewPager(autoVP);
            circle_indicator.setRadius(10);
            circle_indicator.setStrokeWidth(2f);
            // 设置描边颜色
            circle_indicator.setStrokeColor(0xffffffff);
        }

        // This listener is set on every call, even when no banners were shown; it only shows a
        // no-data toast.
        holder.getView(R.id.tv_more_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TODO    更多新闻
                ToastUtil.showMessage("暂无数据");
            }
        });
    }


    /**
     * 更新高校九宫格目录列表
     */
    private void updateCatalog() {

        // 得到最长的名字
        TextView tv_catalog_name = new TextView(getActivity());


        // This TextView is never added to a layout. Only its Paint is used, sized with the same
        // font scale, so that the text can be measured.
        tv_catalog_name.setTextSize(CommonPath.font_scale * 13);
        Paint paint = tv_catalog_name.getPaint();
        String text = "";
        // Picks the name with the most characters, not the widest measured one. For example, "AB"
        // and "ABC" give "ABC".
        for (int i = 0; i < catalogs.size(); i++) {
            String text1 = catalogs.get(i).getModular_name();
            if (text.length() < text1.length()) {
                text = text1;
            }
        }

        Rect bounds = new Rect();
        //獲取字體的外框寬高
        paint.getTextBounds(text, 0, text.length(), bounds);
        int length = bounds.width();//宽度
        // For example, with dimen5 = 10px and a text width of 120px, each item gets max(70, 120) =
        // 120px.
        item_max_width = Math.max(getResources().getDimensionPixelOffset(R.dimen.dimen5) * 7, length);

        final RecyclerView rv_catalog = ((RecyclerView) holder.getView(R.id.rv_catalog));
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false);
        rv_catalog.setLayoutManager(manager);


        // Computed only on the first call, so item_offset keeps the item_max_width from that call.
        // For example, a 1080px screen with dimen5 = 10 gives rv_width 960, and with 200px items
        // (960 − 600) / 2 = 180px of spacing.
        if (rv_width == 0) {
            rv_width = getActivity().getResources().getDisplayMetrics().widthPixels - getActivity().getResources().getDimensionPixelSize(R.dimen.dimen5) * 12;
            item_offset = (rv_width - item_max_width * 3) / 2; // 间距
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rv_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        rv_catalog.setLayoutParams(lp);
        // The decoration is kept in the view's tag, so repeated updateCatalog calls add it only
        // once instead of stacking offsets.
        SpaceItemDecoration spaceItemDecoration = (SpaceItemDecoration) rv_catalog.getTag();
        if (spaceItemDecoration == null) {
            spaceItemDecoration = new SpaceItemDecoration(item_offset).noColor();
            rv_catalog.addItemDecoration(spaceItemDecoration);
            rv_catalog.setTag(spaceItemDecoration);
        }

        // Each update installs a new adapter over the current catalogs list.
        rv_catalog.setAdapter(new MySimpleRvAdapter<RecommendCatalog>(catalogs) {

            @Override
            public void handleData(MyRvViewHolder holder, final int position, final RecommendCatalog data) {

                // Every item is forced to item_max_width, so all cells share one width whatever
                // their name length.
                holder.getmConvertView().setLayoutParams(new ViewGroup.LayoutParams(item_max_width, ViewGroup.LayoutParams.WRAP_CONTENT));

                holder.setText(R.id.tv_catalog_name, data.getModular_name());
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.starActivity(data.getModular_name(), data.getModular_code(), getActivity());
                    }
                });
                // Uses the launcher icon as the image option while the module picture loads or
                // fails.
                holder.setImageUri(R.id.iv_catalog_pic, data.getPicture(), Utils.getPicOption(R.drawable.ic_launcher));


            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_recommend_catalog;
            }
        });


        holder.getView(R.id.iv_go_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = manager.findFirstVisibleItemPosition();
                LogUtil.i("rv_catalog==iv_go_pre=" + pos);
                // Steps back one item from the first visible one; at position 0 it stays put.
                if (pos > 0) {
                    pos--;
                }
                // Shifts the target item left by item_offset so its leading gap is scrolled out.
                // At position 0 the offset is 0, so the list rests at its true start.
                manager.scrollToPositionWithOffset(pos, pos == 0 ? 0 : -item_offset);
            }
        });

        holder.getView(R.id.iv_go_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no item is fully visible, the manager returns -1, which the increment below
                // turns into 0.
                int next = manager.findLastCompletelyVisibleItemPosition();
                LogUtil.i("rv_catalog==iv_go_next=" + next);
                // Advances one past the last fully visible item, but never past the final catalog.
                if (next < catalogs.size() - 1) {
                    next++;
                }
                manager.scrollToPosition(next);
            }
        });

    }
}
