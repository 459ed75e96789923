/*
 * Shows a list of categories under an auto-scrolling banner header. changeSomething builds the
 * adapter, then inflates the header, finds its pager and indicator, and requests the banners. The
 * list comes from getUrl with no extra parameters and is parsed as DeclaimerHomeModel. A refresh
 * reloads both the list, through super.onRefresh, and the banners. Tapping a category opens
 * DeclaimerActivity with its id as "typeId", and tapping a banner opens DeclaimerBannerDelActivity
 * for that banner's id.
 */
package com.example.aerospace.ui.declaimer;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.autoscrollview.widget.AutoScrollViewPager;
import com.autoscrollview.widget.CirclePageIndicator;
import com.example.aerospace.R;
import com.example.aerospace.adapter.ImagePagerAdapter;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.DeclaimerBannerModel;
import com.example.aerospace.bean.DeclaimerHomeModel;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 朗读者
* */
public class DeclaimerHomeActivity extends ActivityBaseRefresh<DeclaimerHomeModel> {
    /**
     * Last non-empty banner list received; updateBanner uses its size for the start position and
     * the indicator's dot count.
     */
    ArrayList<DeclaimerBannerModel> banners;
    /**
     * Set in initHead from the header view; it must be set before any banner reply reaches
     * updateBanner.
     */
    AutoScrollViewPager autoVP;
    CirclePageIndicator circle_indicator;

    @Override
    protected void changeSomething() {
        setToolbar_title("朗读者");

        adapter = new MySimpleRvAdapter<DeclaimerHomeModel>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, DeclaimerHomeModel bean) {
                holder.setImageUri(R.id.iv_dec_home, bean.getLdz_type_cover(), Utils.getPicOption());
                holder.setText(R.id.tv_dec_content, bean.getLdz_type_name());
            }

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_dec_home;
            }
        };
        adapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<DeclaimerHomeModel>() {
            @Override
            public void onItemClick(int position, DeclaimerHomeModel bean) {
                // The category id becomes the typeId that the list screen sends with its request.
                startActivity(new Intent(DeclaimerHomeActivity.this, DeclaimerActivity.class).putExtra("typeId", bean.getId()));
            }
        });
        // Inflated with base_rv as parent but not attached, so the header XML's layout params
        // apply while the adapter adds it as a header.
        View view = LayoutInflater.from(this).inflate(R.layout.item_dec_home_head, base_rv, false);
        initHead(view);
        adapter.addHeader(view);
    }

    private void initHead(View view) {
        autoVP = (AutoScrollViewPager) view.findViewById(R.id.autoVP);
        circle_indicator = (CirclePageIndicator) view.findViewById(R.id.circle_indicator);
        // Banners are requested only after the pager and indicator are found, because the callback
        // writes into them.
        postBanner();
    }

    private void postBanner() {
        RequestParams rq = Utils.getParams(Http.HOST + "/banner/getBannerListByType");
        rq.addBodyParameter("bannerType", "3");
        x.http().post(rq, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                try {
                    banners = GsonTools.fromJsonArray(result, DeclaimerBannerModel.class);
                    // A null or empty reply keeps the previous banner setup and skips rebuilding
                    // the pager.
                    if (banners == null || banners.size() <= 0) {
                        return;
                    }

                    updateBanner();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateBanner() {
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter<>(this, banners).setInfiniteLoop(true);

        imagePagerAdapter.setImageClickListener(new ImagePagerAdapter.ImageClickListener<DeclaimerBannerModel>() {
            @Override
            public void imageClick(int position, DeclaimerBannerModel model) {
                try {
                    LogUtil.i("banner_id===" + model.getBannerId());
                    // create already returns an Intent; wrapping it in new Intent copies it.
                    startActivity(new Intent(DeclaimerBannerDelActivity.create(DeclaimerHomeActivity.this, model.getBannerId())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void imageClick() {

            }
        });
        autoVP.setAdapter(imagePagerAdapter);
        autoVP.setInterval(4000);
        autoVP.startAutoScroll();
        // Starts far from item 0, at a multiple of the banner count, e.g. 3 banners start at item
        // 30000, so there is room to scroll backwards.
        autoVP.setCurrentItem(banners.size() * 10000);
        // The indicator's dot count is set directly from the banner count before it is bound to
        // the pager.
        circle_indicator.size = banners.size();
        circle_indicator.setViewPager(autoVP);
        circle_indicator.setRadius(10);
        circle_indicator.setStrokeWidth(2);
        circle_indicator.setStrokeColor(Color.WHITE);
    }

    @Override
    protected Class<DeclaimerHomeModel> getParseClass() {
        return DeclaimerHomeModel.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The category list request sends no extra body parameters.
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/exercise/getLDZTypeList";
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each refresh re-requests the banners, so every successful reply builds a new pager
        // adapter.
        postBanner();
    }
}
