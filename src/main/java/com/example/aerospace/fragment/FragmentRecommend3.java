/*
 * Builds a recommendation feed as one RecyclerView. Each row is a module descriptor: a fixed
 * banner entry followed by the modules stored in the user info. Each descriptor's modular_code
 * picks a view type and layout, and every row's content is read from a single RecommendTotal
 * object fetched by a POST request. onActivityCreated builds the row list and adapter, attaches
 * the adapter, then requests data. The success callback parses the response, assigns
 * recommendTotal, and only then hands the row list to the adapter, because every row's binding
 * reads that object. Pull-to-refresh repeats the request, and onHiddenChanged rebinds the banner
 * row so its auto-scroll follows the fragment's visibility.
 */
package com.example.aerospace.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.autoscrollview.widget.AutoScrollViewPager;
import com.autoscrollview.widget.CirclePageIndicator;
import com.example.aerospace.R;
import com.example.aerospace.adapter.ImagePagerAdapter;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.adapter.SpaceItemGridDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.BannerAero;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.bean.EnterModularObjes;
import com.example.aerospace.bean.RecommendBook;
import com.example.aerospace.bean.RecommendH5;
import com.example.aerospace.bean.RecommendTotal;
import com.example.aerospace.bean.RecommendVote;
import com.example.aerospace.bean.SimpleNoticeModel;
import com.example.aerospace.bean.VoteCatalog;
import com.example.aerospace.bean.ZDTJmodel;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.ui.ActivityBannerAero;
import com.example.aerospace.ui.ActivityWebComment;
import com.example.aerospace.ui.bookstore.ActivityEbookIntro;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.ui.step.ActivityTenThousandSteps;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.TimeUtil;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentRecommend3 extends FragmentBase implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Injected by xUtils ViewInject from the layout returned by getLayout; onActivityCreated only
     * registers the refresh listener when the view was found.
     */
    @ViewInject(R.id.srf_layout)
    SwipeRefreshLayout srf_layout;
  @ViewInject(R.id.base_rv)
  public RecyclerView base_rv;
  @ViewInject(com.yuntongxun.ecdemo.R.id.tv_empty)
  public TextView tv_empty;
  public SpaceItemDecoration spaceItemDecoration;
  public RecyclerView.LayoutManager layoutManager;
  //----------推荐界面
  AtomicBoolean loading = new AtomicBoolean(false);
  /**
   * Caps the item count of most nested lists (questionnaires, books, votes, society news, women's
   * news and women's votes) through their getItemCount overrides; the main news grid uses 4
   * instead.
   */
  private int defaultMax = 3;  //默认展示最大数目
  /**
   * Latest successfully parsed response. Each row type reads its own module field from it, and it
   * is replaced as a whole on every successful load, so all rows are bound from the same snapshot.
   */
  RecommendTotal recommendTotal;
  public MySimpleRvAdapter<ZDTJmodel> adapter;
  /**
   * Row models for the outer list; changeSomething puts the banner entry at index 0, which
   * onHiddenChanged relies on when it rebinds item 0.
   */
  ArrayList<ZDTJmodel> modularObjes = new ArrayList<>();
  private int width_first;
  private int width_other;
  /**
   * Mirrors the value passed to onHiddenChanged; the banner row reads it on each bind to start or
   * stop auto-scrolling.
   */
  private boolean hidden;
  /**
   * Cell width in pixels, computed lazily by whichever vote grid (the 3-column one or the women's
   * 2-column one) binds first, then reused by both while it stays non-zero.
   */
  private int item_vote_width;

  @Override
  public int getLayout() {
    return R.layout.base_recycler_fragment;
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (srf_layout != null) {
      srf_layout.setOnRefreshListener(this);
    }
    // The outer list is vertical, with a 15-unit SpaceItemDecoration between module rows.
    layoutManager = new LinearLayoutManager(getActivity());
    base_rv.setLayoutManager(layoutManager);
    spaceItemDecoration = new SpaceItemDecoration(15);
    base_rv.addItemDecoration(spaceItemDecoration);

    //******** 推荐
    changeSomething();
    base_rv.setAdapter(adapter);
    // Rows are only filled once this request succeeds and the callback supplies the list to the
    // adapter.
    getRecommendData();

  }
  /**
   * Rebuilds modularObjes from scratch and creates a new outer adapter whose bindings read the
   * shared recommendTotal field at bind time rather than capturing it.
   */
  private void changeSomething() {
      modularObjes.clear();
      // The banner is always injected locally, independent of the stored module list, so position
      // 0 is always the banner row.
      ZDTJmodel fixedItem = new ZDTJmodel("module_banner");
      modularObjes.add(fixedItem);
      // The remaining rows keep the order stored in the user info; a code that getItemViewType
      // does not recognise still becomes a row.
      modularObjes.addAll(SpUtils.getUserInfo().getZdtjModularObjes());
      for (int i = 0; i < modularObjes.size(); i++) {
        LogUtil.i("========="+modularObjes.get(i).toString());
      }

      adapter = new MySimpleRvAdapter<ZDTJmodel>() {
        @Override
        public int getItemViewType(int position) {
          ZDTJmodel moder = getItem(position);
          String modular_code = moder.getModular_code();
          if (TextUtils.equals(modular_code, "module_banner")) {////首页banner
            return 0;
          } else if (TextUtils.equals(modular_code, "module_wjdc")) { ////问卷调查&投票
            return 1;
          } else if (TextUtils.equals(modular_code, "module_jwcs")) { ////精武川书
            return 2;
          } else if (TextUtils.equals(modular_code, "module_tppx")) { //投票排行我有话说
            return 3;
          } else if (TextUtils.equals(modular_code, "module_hyfl")) { //会员福利
            return 4;
          } else if (TextUtils.equals(modular_code, "module_shxw")) { ////社会新闻
            return 5;
          } else if (TextUtils.equals(modular_code, "module_xxzc")) {
            return 6;
          } else if (TextUtils.equals(modular_code, "module_zthd")) { //主题活动
            return 7;
          } else if (TextUtils.equals(modular_code, "module_jbz")) { //计步器
            return 8;
          } else if (TextUtils.equals(modular_code, "module_shop")) { //精品商城
            return 9;
          } else if (TextUtils.equals(modular_code, "module_ngh")) { //女工之家
            return 10;
          } else if (TextUtils.equals(modular_code, "hfive1")) {
            return 14;
          } else if (TextUtils.equals(modular_code, "hfive2")) {
            return 14;
          } else if (TextUtils.equals(modular_code, "hfive3")) {
            return 14;
          } else if (TextUtils.equals(modular_code, "hfive4")) {
            return 14;
          } else if (TextUtils.equals(modular_code, "hfive5")) {
            return 14;
          } else if (TextUtils.equals(modular_code, "hfive6")) {
            return 14;
          } else if (TextUtils.equals(modular_code, "hfive7")) {
            return 14;
          } else if (TextUtils.equals(modular_code, "hfive8")) {
            return 14;
          } else if (TextUtils.equals(modular_code, "hfive9")) {
            return 14;
          } else if (TextUtils.equals(modular_code, "hfive10")) {
            return 14;
          }
          return -1;
        }

        @Override
        public int layoutId(int itemType) {
          switch (itemType) {
            case 0:
              return R.layout.item_type_banner;
            case 1:
              return R.layout.item_type_questionnaaire_invest;
            case 2:
              return R.layout.item_type_book;
            case 3:
              return R.layout.item_type_vote;
            case 4:
              return R.layout.item_type_welfare;
            case 5:
              return R.layout.item_type_news_society;
            case 6:
              return R.layout.item_type_news_main;
            case 7:
              return R.layout.item_type_activity_v2;
            case 8:
            case 9:
              return R.layout.item_type_step;
            case 10:
              return R.layout.item_type_nvgong;
            case 14:
              return R.layout.item_type_webview;
            default:
              return R.layout.layout_placehoder_empty;
          }
        }

        @Override
        public void handleData(MyRvViewHolder holder, int position, ZDTJmodel data) {
          // Any exception while setting the title is swallowed so that the type-specific binding
          // below still runs.
          try {
            Log.e("tbl", "tbl>>>>>>title:" + data.getModular_name());
            // The rename mutates the model itself, so the changed name stays in modularObjes for
            // later binds, including the page title passed by the H5 rows.
            if ("社会新闻".equals(data.getModular_name())) {
              data.setModular_name("文化长廊");
            }
            holder.setText(R.id.modular_name, data.getModular_name());
          } catch (Exception e) {
          }

          // Not every row layout has a "more" link or dot icon, so both views are null-checked
          // before use.
          TextView tv_more = holder.getView(R.id.tv_more);
          ImageView mIvLeftView = holder.getView(R.id.dian_image);
          if (mIvLeftView != null) {
            mIvLeftView.setImageResource(R.mipmap.ic_dian);
          }
          if (tv_more != null) {
            tv_more.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // The "more" link routes by the row's module code through Util.checkModleCode
                // rather than opening a fixed screen.
                Util.checkModleCode(data.modular_code, getActivity());
              }
            });
          }
          Log.e("tbl", "tbl>>>>>>getItemViewType(position):" + getItemViewType(position));
          switch (getItemViewType(position)) {

            case 0:
              AutoScrollViewPager viewPager = holder.getView(R.id.autoVP);
              CirclePageIndicator mIndicator = holder.getView(R.id.circle_indicator);
              // Banner images come from ModulareBANNER; when that list is null or empty the pager
              // is left without a new adapter.
              ArrayList<BannerAero> modulareBANNER = recommendTotal.ModulareBANNER;
              if (modulareBANNER != null && modulareBANNER.size() > 0) {
                ImagePagerAdapter<BannerAero> viewPagerAdapter = new ImagePagerAdapter<>(getActivity(), modulareBANNER)
                    .setInfiniteLoop(true);
                viewPagerAdapter.setImageClickListener(new ImagePagerAdapter.ImageClickListener<BannerAero>() {
                  @Override
                  public void imageClick(int position, BannerAero data) {
                    startActivity(ActivityBannerAero.create(getActivity(), data.getId() + "", "新闻"));
                  }

                  @Override
                  public void imageClick() {
                  }
                });
                viewPager.setAdapter(viewPagerAdapter);
                viewPager.setInterval(6000);
                viewPager.startAutoScroll();
                // Starts the infinitely looping pager far from index 0 so it can also be swiped
                // backwards. The start is a multiple of the banner count; for example 4 banners
                // give item 40000.
                viewPager.setCurrentItem(modulareBANNER.size() * 10000);
                // The indicator shows dots for the real banner count, not for the pager's virtual
                // page range.
                mIndicator.size = modulareBANNER.size();
                mIndicator.setViewPager(viewPager);
                mIndicator.setRadius(10);
                mIndicator.setStrokeWidth(2);
                mIndicator.setStrokeColor(Color.WHITE);
              }
              // Runs on every bind, even without banners, so rebinding row 0 from onHiddenChanged
              // is enough to pause or resume scrolling.
              if (!hidden) {
                viewPager.startAutoScroll();
              }else{
                viewPager.stopAutoScroll();
              }
              RecyclerView rv_catalog = holder.getView(R.id.rv_catalog);
              // A recycled banner row already carries its catalog adapter. Creating the adapter,
              // layout manager and click listener only when none is attached keeps them from being
              // rebuilt on every bind.
              MySimpleRvAdapter<EnterModularObjes> infoStringMySimpleRvAdapter2 = (MySimpleRvAdapter<EnterModularObjes>) rv_catalog.getAdapter();
              if (infoStringMySimpleRvAdapter2 == null) {
                // The entry catalog is a 5-column grid, so for example 7 entries take two rows of
                // 5 and 2.
                rv_catalog.setLayoutManager(new GridLayoutManager(getActivity(), 5));
                infoStringMySimpleRvAdapter2 = new MySimpleRvAdapter<EnterModularObjes>() {
                  @Override
                  public void handleData(MyRvViewHolder holder, int position, EnterModularObjes bean) {
                    holder.setText(R.id.tv_catalog_name, bean.getModular_name());
                    holder.setImageUri(R.id.iv_catalog_pic, bean.getPicture(), Utils.getPicOption(R.drawable.ic_launcher));
                  }

                  @Override
                  public int layoutId(int itemType) {
                    return R.layout.item_recommend_catalog;
                  }
                };
                rv_catalog.setAdapter(infoStringMySimpleRvAdapter2);
                infoStringMySimpleRvAdapter2.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<EnterModularObjes>() {
                  @Override
                  public void onItemClick(int i, EnterModularObjes data) {
                    // For "module_bmjz" the launch depends on the user's department URL: with none
                    // stored, the whole entry object is passed; otherwise only its name and code
                    // are passed.
                    if (data.getModular_code().equals("module_bmjz")){  //部门建账
                        if(TextUtils.isEmpty(SpUtils.getUserInfo().getDept_url())){
                          Util.starActivity(data, FragmentRecommend3.this.getActivity());
                        }else{
                          Util.starActivity(data.getModular_name(), data.getModular_code(), FragmentRecommend3.this.getActivity());
                        }
                    }else{
                      Util.starActivity(data, getActivity());
                    }

                  }
                });
              }
              // Replaced on every bind, so a refresh updates the catalog even though the adapter
              // itself is reused.
              infoStringMySimpleRvAdapter2.setLists(recommendTotal.ModulareApp);

              // The important-notice bar is hidden when the response has no notice. Otherwise it
              // shows the notice's description and opens its URL in ActivityHealthWeb with a fixed
              // title.
              if(null == recommendTotal.zhongyaotongzhi){
                holder.getView(R.id.zhiyaotongzhiCl).setVisibility(View.GONE);
              }else{
                holder.getView(R.id.zhiyaotongzhiCl).setVisibility(View.VISIBLE);
                holder.setText(R.id.titleTZTx,recommendTotal.zhongyaotongzhi.getDesc());
                holder.getView(R.id.zhiyaotongzhiCl).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    startActivity(new Intent(getActivity(), ActivityHealthWeb.class)
                            .putExtra("title","重要通知")
                            .putExtra("url",recommendTotal.zhongyaotongzhi.getUrl()));
                  }
                });
              }

              break;

            case 1:
              RecyclerView rvQuestionnaire = holder.getView(R.id.rv_question);
              MySimpleRvAdapter<VoteCatalog> questionnaireAdapter = (MySimpleRvAdapter<VoteCatalog>) rvQuestionnaire.getAdapter();
              if (questionnaireAdapter == null) {
                rvQuestionnaire.setLayoutManager(new LinearLayoutManager(getActivity()));
                questionnaireAdapter = new MySimpleRvAdapter<VoteCatalog>() {
                  @Override
                  public int layoutId(int itemType) {
                    return R.layout.item_recommend_question;
                  }

                  @Override
                  public int getItemCount() {
                    // Shows at most defaultMax questionnaires; for example 5 returned items
                    // display as 3.
                    return Math.min(super.getItemCount(), defaultMax);
                  }

                  @Override
                  public void handleData(MyRvViewHolder holder, int position, VoteCatalog questionaire) {
                    holder.setImageUri(R.id.iv_journalism_pic, questionaire.getExam_img(), Utils.getPicOption());
                    holder.setText(R.id.tv_title, questionaire.getExam_name());
                    holder.setText(R.id.count_number_tv, getResources().getString(R.string.hot_topic_number,
                            "" + questionaire.getCountR()));
                    // The start time is formatted through TimeUtil.formatdate_yyyyMMdd before
                    // display.
                    holder.setText(R.id.time_tv, TimeUtil.formatdate_yyyyMMdd(questionaire.getExam_starttime()));
                  }
                };
                rvQuestionnaire.setAdapter(questionnaireAdapter);
                questionnaireAdapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<VoteCatalog>() {
                  @Override
                  public void onItemClick(int i, VoteCatalog voteBean) {
                    // The clicked questionnaire is ignored; navigation uses the enclosing row's
                    // module code, captured when the listener was created on the first bind.
                    Util.checkModleCode(data.getModular_code(), getActivity());
                  }
                });
              }
              questionnaireAdapter.setLists(recommendTotal.EapExam);
              break;

            case 2:
              RecyclerView rvBook = holder.getView(R.id.rv_book);
              MySimpleRvAdapter<RecommendBook> bookAdapter = (MySimpleRvAdapter<RecommendBook>) rvBook.getAdapter();
              if (bookAdapter == null) {
                // The spacing decoration is added only when the adapter is first created, so
                // repeated binds don't stack extra spacing on the 3-column book grid.
                rvBook.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                rvBook.addItemDecoration(new SpaceItemGridDecoration(20));
                bookAdapter = new MySimpleRvAdapter<RecommendBook>() {
                  @Override
                  public int layoutId(int itemType) {
                    return R.layout.item_recommend_book;
                  }

                  @Override
                  public int getItemCount() {
                    return Math.min(super.getItemCount(), defaultMax);
                  }

                  @Override
                  public void handleData(MyRvViewHolder holder, int position, RecommendBook mRecommendBook) {
                    holder.setImageUri(R.id.iv_journalism_pic, mRecommendBook.getEbook_cover(), Utils.getPicOption());
                    holder.setText(R.id.tv_title, mRecommendBook.getEbook_title());
                  }
                };
                rvBook.setAdapter(bookAdapter);
                bookAdapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<RecommendBook>() {
                  @Override
                  public void onItemClick(int i, RecommendBook mRecommendBook) {
                    // The intro screen receives an ESchoolBook built from the book id converted to
                    // a string.
                    startActivity(new Intent(getActivity(), ActivityEbookIntro.class)
                        .putExtra("eSchoolBook", new ESchoolBook("" + mRecommendBook.getId())));
                  }
                });
              }
              bookAdapter.setLists(recommendTotal.Ebook);
              break;

            case 3:
              RecyclerView rvVote = holder.getView(R.id.rv_vote);
              // dp8 is both the grid spacing and the gap subtracted when sizing vote cells below.
              int pixelSize = getResources().getDimensionPixelSize(R.dimen.dp8);
              MySimpleRvAdapter<RecommendVote> voteAdapter = (MySimpleRvAdapter<RecommendVote>) rvVote.getAdapter();
              if (voteAdapter == null) {
                rvVote.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                rvVote.addItemDecoration(new SpaceItemGridDecoration(pixelSize));
                voteAdapter = new MySimpleRvAdapter<RecommendVote>() {
                  @Override
                  public int layoutId(int itemType) {
                    return R.layout.item_recommend_vote;
                  }

                  @Override
                  public int getItemCount() {
                    return Math.min(super.getItemCount(), defaultMax);
                  }

                  @Override
                  public void handleData(MyRvViewHolder holder, int position, RecommendVote recommendVote) {
                    if (item_vote_width == 0) {
                      // The screen width minus four gaps is split into three columns; for example
                      // 1080 px with dp8 = 24 px gives (1080 - 96) / 3 = 328. The image side below
                      // is then 328 * 2 / 3 = 218, and the header option gets 164.
                      item_vote_width = (getResources().getDisplayMetrics().widthPixels - pixelSize * 4) / 3;
                    }
                    holder.getView(R.id.iv_journalism_pic).setLayoutParams(
                        new LinearLayout.LayoutParams(item_vote_width * 2 / 3, item_vote_width * 2 / 3));
                    holder.setImageUri(R.id.iv_journalism_pic, recommendVote.getExam_img(),
                        Utils.getHeaderOption(item_vote_width / 2));
                    holder.setText(R.id.tv_title, recommendVote.getExam_name());
                    holder.setText(R.id.tv_count, recommendVote.getVoteSum() + "人投票");
                  }
                };
                rvVote.setAdapter(voteAdapter);
                voteAdapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<RecommendVote>() {
                  @Override
                  public void onItemClick(int i, RecommendVote recommendVote) {
                    // As with questionnaires, a vote item click routes by the row's module code,
                    // not by the chosen vote.
                    Util.checkModleCode(data.getModular_code(), getActivity());
                  }
                });
              }
              voteAdapter.setLists(recommendTotal.ModulareVote);
              break;
            case 4://会员福利
              ImageView ivWelfare = holder.getView(R.id.iv_welfare);
              FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivWelfare.getLayoutParams();
              // Keeps the welfare banner at a 750:230 width-to-height ratio of the screen width;
              // for example 1080 px wide gives a height of 1080 * 230 / 750 = 331.
              layoutParams.height = getResources().getDisplayMetrics().widthPixels * 230 / 750;
              ivWelfare.setLayoutParams(layoutParams);
              // ModulareHYFL is used directly as the image URI; clicking the image routes by the
              // row's module code.
              holder.setImageUri(R.id.iv_welfare, recommendTotal.ModulareHYFL, Utils.getPicOption());
              holder.getView(R.id.iv_welfare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Util.checkModleCode(data.modular_code, v.getContext());
                }
              });
              break;
            case 5:
              RecyclerView rvNewsSociety = holder.getView(R.id.rv_news_society);
              MySimpleRvAdapter<SimpleNoticeModel> societyAdapter = (MySimpleRvAdapter<SimpleNoticeModel>) rvNewsSociety.getAdapter();
              if (societyAdapter == null) {
                rvNewsSociety.setLayoutManager(new LinearLayoutManager(getActivity()));
                rvNewsSociety.addItemDecoration(new SpaceItemDecoration(2));
                societyAdapter = new MySimpleRvAdapter<SimpleNoticeModel>() {
                  @Override
                  public int layoutId(int itemType) {
                    return R.layout.item_recommend_news;
                  }

                  @Override
                  public int getItemCount() {
                    return Math.min(super.getItemCount(), defaultMax);
                  }

                  @Override
                  public void handleData(MyRvViewHolder holder, int position, SimpleNoticeModel newsBean) {
                    holder.setImageUri(R.id.iv_journalism_pic, newsBean.getExerciseImage(), Utils.getPicOption());
                    // The score tag is shown only when addScoreFlag equals 1; any other value
                    // hides it.
                    holder.setViewVisibleGone(R.id.iv_tag_add_score, newsBean.addScoreFlag == 1);
                    holder.setText(R.id.tv_title, newsBean.getExerciseTitle());
                    holder.setText(R.id.tv_date, newsBean.getCreateDate());
                    holder.setText(R.id.tv_browser, newsBean.read_count + "");
                    holder.setText(R.id.tv_vote, newsBean.vote_count + "");
                    holder.setText(R.id.tv_praise, newsBean.getLike_count() + "");
                  }
                };
                rvNewsSociety.setAdapter(societyAdapter);
                societyAdapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<SimpleNoticeModel>() {
                  @Override
                  public void onItemClick(int i, SimpleNoticeModel newsBean) {
                    // Opens the comment web page for the tapped news item, passing its title and
                    // id.
                    startActivity(ActivityWebComment.create(getActivity(), newsBean.getExerciseTitle(), newsBean.getId(),
                            1001, "0"));
                  }
                });
              }
              societyAdapter.setLists(recommendTotal.ModulareSHXW);

              break;
            case 6:

              RecyclerView rvNewsMain = holder.getView(R.id.rv_news_main);
              MySimpleRvAdapter<SimpleNoticeModel> mainAdapter = (MySimpleRvAdapter<SimpleNoticeModel>) rvNewsMain.getAdapter();
              if (mainAdapter == null) {
                rvNewsMain.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                rvNewsMain.addItemDecoration(new SpaceItemGridDecoration(30));
                mainAdapter = new MySimpleRvAdapter<SimpleNoticeModel>() {
                  @Override
                  public int layoutId(int itemType) {
                    return R.layout.item_recommend_news_v2;
                  }

                  @Override
                  public int getItemCount() {
                    // The 2-column main-news grid shows at most 4 items, which is two full rows.
                    return Math.min(super.getItemCount(), 4);
                  }

                  @Override
                  public void handleData(MyRvViewHolder holder, int position, SimpleNoticeModel mainBean) {
                    // The image height is a third of the screen width minus two dp20 margins,
                    // recomputed on every bind; for example (1080 - 2 * 60) / 3 = 320 px.
                    int itemWidth = (getResources().getDisplayMetrics().widthPixels
                            - getResources().getDimensionPixelSize(R.dimen.dp20) * 2);
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            itemWidth / 3);
                    holder.getView(R.id.iv_journalism_pic).setLayoutParams(layoutParams);
                    holder.setImageUri(R.id.iv_journalism_pic, mainBean.getExerciseImage(), Utils.getPicOption());
                    holder.setText(R.id.tv_title, mainBean.getExerciseTitle());
                    holder.setText(R.id.tv_date, mainBean.getCreateDate());
                    holder.setText(R.id.tv_browser, mainBean.read_count + "");
                  }
                };
                rvNewsMain.setAdapter(mainAdapter);
                mainAdapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<SimpleNoticeModel>() {
                  @Override
                  public void onItemClick(int i, SimpleNoticeModel mainBean) {
                    startActivity(ActivityWebComment.create(getActivity(), mainBean.getExerciseTitle(), mainBean.getId(),
                        3, "0"));
                  }
                });
              }
              mainAdapter.setLists(recommendTotal.ModulareXXZC);

              break;
            case 7:
              // Up to three activities fill the fixed slots 1 to 3. The first slot uses the small
              // image and the others the big one, and every cover click routes by the row's module
              // code.
              for (int i = 0; i < Math.min(3, recommendTotal.ModulareZTHD.size()); i++) {
                String viewCount = "" + recommendTotal.ModulareZTHD.get(i).viewCount;
                String doing_startdate = recommendTotal.ModulareZTHD.get(i).doing_startdate;
                if (i == 0) {
                  holder.setImageUri(R.id.iv_cover1, recommendTotal.ModulareZTHD.get(i).doing_smallimg, Utils.getPicOption());
                  holder.setText(R.id.tv_count1, viewCount);
                  // Dates are cut to their first 10 characters; empty or shorter strings are shown
                  // unchanged.
                  if (!TextUtils.isEmpty(doing_startdate) && doing_startdate.length() >= 10) {
                    doing_startdate = doing_startdate.substring(0, 10);
                  }
                  holder.setText(R.id.tv_date1, doing_startdate);
                  holder.getView(R.id.iv_cover1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      Util.checkModleCode(data.modular_code, getActivity());
                    }
                  });
                } else if (i == 1) {
                  holder.setImageUri(R.id.iv_cover2, recommendTotal.ModulareZTHD.get(i).doing_bigimg, Utils.getPicOption());
                  holder.setText(R.id.tv_count2, viewCount);
                  if (!TextUtils.isEmpty(doing_startdate) && doing_startdate.length() >= 10) {
                    doing_startdate = doing_startdate.substring(0, 10);
                  }
                  holder.setText(R.id.tv_date2, doing_startdate);
                  holder.getView(R.id.iv_cover2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      Util.checkModleCode(data.modular_code, getActivity());
                    }
                  });
                } else if (i == 2) {
                  holder.setImageUri(R.id.iv_cover3, recommendTotal.ModulareZTHD.get(i).doing_bigimg, Utils.getPicOption());
                  holder.setText(R.id.tv_count3, viewCount);
                  if (!TextUtils.isEmpty(doing_startdate) && doing_startdate.length() >= 10) {
                    doing_startdate = doing_startdate.substring(0, 10);
                  }
                  holder.setText(R.id.tv_date3, doing_startdate);
                  holder.getView(R.id.iv_cover3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      Util.checkModleCode(data.modular_code, getActivity());
                    }
                  });
                }
              }

              break;
            case 8://步行排行
              // The step row shows the module_jbz image, and its click opens
              // ActivityTenThousandSteps directly instead of routing by module code.
              holder.setImageUri(R.id.rv_run, recommendTotal.module_jbz, Utils.getPicOption());
              holder.getView(R.id.rv_run).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  startActivity(new Intent(getActivity(), ActivityTenThousandSteps.class));
                }
              });
              break;

            case 9://精品商城
              // The shop image height is half the screen width minus dp20, and a dp10 top margin
              // is added; for example (1080 - 60) / 2 = 510 px.
              int itemWidth9 = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.dp20));

              LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                      itemWidth9/2);
              layoutParams9.topMargin = getResources().getDimensionPixelSize(R.dimen.dp10);
              holder.getView(R.id.rv_run).setLayoutParams(layoutParams9);
              holder.setImageUri(R.id.rv_run, recommendTotal.module_shop, Utils.getPicOption());
              holder.getView(R.id.rv_run).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Util.checkModleCode(data.modular_code, getActivity());
                }
              });
              break;

            case 10:
              // The women's row holds two nested lists bound from module_ngh: a news list
              // (rv_nvgong_zx) and a 2-column vote grid (rv_nvgong_tp).
              RecyclerView rv_nvgong_zx = holder.getView(R.id.rv_nvgong_zx);
              MySimpleRvAdapter<SimpleNoticeModel> nvgongZXAdapter = (MySimpleRvAdapter<SimpleNoticeModel>) rv_nvgong_zx.getAdapter();
              if (nvgongZXAdapter == null) {
                rv_nvgong_zx.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_nvgong_zx.addItemDecoration(new SpaceItemDecoration(2));
                nvgongZXAdapter = new MySimpleRvAdapter<SimpleNoticeModel>() {
                  @Override
                  public int layoutId(int itemType) {
                    return R.layout.item_recommend_news;
                  }

                  @Override
                  public int getItemCount() {
                    return Math.min(super.getItemCount(), defaultMax);
                  }

                  @Override
                  public void handleData(MyRvViewHolder holder, int position, SimpleNoticeModel newsBean) {
                    holder.setImageUri(R.id.iv_journalism_pic, newsBean.getExerciseImage(), Utils.getPicOption());
                    holder.setViewVisibleGone(R.id.iv_tag_add_score, newsBean.addScoreFlag == 1);
                    holder.setText(R.id.tv_title, newsBean.getExerciseTitle());
                    holder.setText(R.id.tv_date, newsBean.getCreateDate());
                    holder.setText(R.id.tv_browser, "浏览  " + newsBean.read_count);
                  }
                };
                rv_nvgong_zx.setAdapter(nvgongZXAdapter);
                nvgongZXAdapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<SimpleNoticeModel>() {
                  @Override
                  public void onItemClick(int i, SimpleNoticeModel newsBean) {
                    startActivity(ActivityWebComment.create(getActivity(), newsBean.getExerciseTitle(), newsBean.getId(),
                            1001, "0"));
                  }
                });
              }
              RecyclerView rv_nvgong_tp = holder.getView(R.id.rv_nvgong_tp);
              int itemMargin = getResources().getDimensionPixelSize(R.dimen.dp8);
              MySimpleRvAdapter<RecommendVote> nvgongTPAdapter = (MySimpleRvAdapter<RecommendVote>) rv_nvgong_tp.getAdapter();
              if (nvgongTPAdapter == null) {
                rv_nvgong_tp.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                rv_nvgong_tp.addItemDecoration(new SpaceItemGridDecoration(itemMargin));
                nvgongTPAdapter = new MySimpleRvAdapter<RecommendVote>() {
                  @Override
                  public int layoutId(int itemType) {
                    return R.layout.item_recommend_vote;
                  }

                  @Override
                  public int getItemCount() {
                    return Math.min(super.getItemCount(), defaultMax);
                  }

                  @Override
                  public void handleData(MyRvViewHolder holder, int position, RecommendVote recommendVote) {
                    if (item_vote_width == 0) {
                      // Used only if the 3-column vote grid has not already set the width. Two
                      // columns share the screen minus three margins; for example (1080 - 72) / 2
                      // = 504 px.
                      item_vote_width = (getResources().getDisplayMetrics().widthPixels - itemMargin * 3) / 2;
                    }
                    ViewGroup.LayoutParams layoutParams1 = holder.getView(R.id.iv_journalism_pic).getLayoutParams();
                    layoutParams1.width = item_vote_width;
                    holder.getView(R.id.iv_journalism_pic).setLayoutParams(layoutParams1);
                    holder.setImageUri(R.id.iv_journalism_pic, recommendVote.getExam_img(), Utils.getPicOption());
                    holder.setText(R.id.tv_title, recommendVote.getExam_name());
                    holder.setText(R.id.tv_count, recommendVote.getVoteSum() + "人投票");
                  }
                };
                rv_nvgong_tp.setAdapter(nvgongTPAdapter);
                nvgongTPAdapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<RecommendVote>() {
                  @Override
                  public void onItemClick(int i, RecommendVote recommendVote) {
                    // Every women's vote item routes to the fixed code "module_ngtp", regardless
                    // of this row's own code.
                    Util.checkModleCode("module_ngtp", getActivity());
                  }
                });
              }
              // Each nested list is replaced only when its data is present; a null module_ngh or
              // sub-list leaves whatever was bound before.
              if(null != recommendTotal.module_ngh){
                  if(null != recommendTotal.module_ngh.getNgtp()){
                    nvgongTPAdapter.setLists(recommendTotal.module_ngh.getNgtp());
                  }
                  if(null != recommendTotal.module_ngh.getNgzx()){
                    nvgongZXAdapter.setLists(recommendTotal.module_ngh.getNgzx());
                  }

              }
              break;

            case 14:
              // Takes the first entry of the hfiveN list that matches this row's code. A null or
              // empty list throws inside the try, leaving hfi null, so the row binds no image or
              // click.
              RecommendH5 hfi = null;
              try {
                switch (data.getModular_code()) {

                 case "hfive1":
                    hfi = recommendTotal.hfive1.get(0);
                    break;
                  case "hfive2":
                    hfi = recommendTotal.hfive2.get(0);
                    break;
                  case "hfive3":
                    hfi = recommendTotal.hfive3.get(0);
                    break;
                  case "hfive4":
                    hfi = recommendTotal.hfive4.get(0);
                    break;
                  case "hfive5":
                    hfi = recommendTotal.hfive5.get(0);
                    break;
                  case "hfive6":
                    hfi = recommendTotal.hfive6.get(0);
                    break;
                  case "hfive7":
                    hfi = recommendTotal.hfive7.get(0);
                    break;
                  case "hfive8":
                    hfi = recommendTotal.hfive8.get(0);
                    break;
                  case "hfive9":
                    hfi = recommendTotal.hfive9.get(0);
                    break;
                  case "hfive10":
                    hfi = recommendTotal.hfive10.get(0);
                    break;
                }
              } catch (Exception e) {
                e.printStackTrace();
              }

              if (hfi != null) {
                // Sized like the shop image: half of the screen width minus dp20.
                int itemWidth14 = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.dp20));
                LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        itemWidth14/2);
                holder.getView(R.id.rv_club).setLayoutParams(layoutParams14);
                holder.setPicUri(R.id.rv_club,hfi.getHfiveImage());
                RecommendH5 finalHfi = hfi;
                holder.getView(R.id.rv_club).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    if(!TextUtils.isEmpty(finalHfi.getHfiveUrl())){
                      String url = finalHfi.getHfiveUrl();
                      // The joining character depends on whether the URL already has a query. For
                      // example "…/page" becomes "…/page?" plus the basic params, while
                      // "…/page?a=1" becomes "…/page?a=1&" plus the params.
                      url = url + (url.contains("?") ? "&" : "?");
                      url+=ActivityHealthWeb.getBasicParamsWith();
                      startActivity(new Intent(getActivity(),ActivityHealthWeb.class)
                              .putExtra("title",data.getModular_name())
                              .putExtra("url",url));
                    }
                  }
                });
              }
              break;
          }
        }
      };
    }

  @Override
  public void onRefresh() {
    if (loading.get()) {
      srf_layout.setRefreshing(false);
    } else {
      getRecommendData();
    }
  }

  /**
   * One callback instance is shared by every request; getRecommendData sets its cacheKey before
   * each post.
   */
  private DefaultMyDataCacheCallback totalCallback = new DefaultMyDataCacheCallback() {
    @Override
    public void MyOnSuccess(String result) {
      // long responses are logged in chunks
      if (result.length() > 4000) {
        // Responses over 4000 characters are logged in 2299-character chunks because logcat
        // truncates long entries. For example 5000 characters log at offsets 0, 2299 and 4598, the
        // last chunk being 402 characters.
        for (int i = 0; i < result.length(); i += 2299) {
          if (i + 2299 < result.length())
            Log.i("tbl" + ">>>>>>" + i, result.substring(i, i + 2299));
          else Log.i("tbl" + ">>>>>>" + i, result.substring(i, result.length()));
        }
      } else {
        Log.i("tbl" + ">>>>>>:", result);
      }

      try {
        // A null parse result or any exception leaves the previous recommendTotal and the
        // displayed rows unchanged.
        RecommendTotal recommendTotal = GsonTools.changeGsonToBean(result, RecommendTotal.class);
        if (recommendTotal != null) {
          FragmentRecommend3.this.recommendTotal = recommendTotal;
          // The row list is passed only after recommendTotal is assigned, because every row's
          // binding dereferences it.
          adapter.setLists(modularObjes);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onFinished() {
      // Stops the pull-to-refresh spinner once the request completes.
      srf_layout.setRefreshing(false);
    }
  };

  private void getRecommendData() {
    // The request URL also serves as the callback's cacheKey, and Utils.getParams builds the POST
    // parameters from it.
    String url = Http.HOST + Http.getRecommendTotal;
    Log.e("tbl", "tbl>>>>>>url:" + url);
    totalCallback.cacheKey = url;
    RequestParams params = Utils.getParams(url);
    x.http().post(params, totalCallback);
  }
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    this.hidden = hidden;
    if(adapter.getLists().size()>0){
      adapter.notifyItemChanged(0);
    }

  }
}
