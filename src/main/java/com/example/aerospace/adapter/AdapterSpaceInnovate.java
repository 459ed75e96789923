/*
 * Binds one card per SpaceInnovateSum into item_space_innovate, showing a name, a label chosen for
 * the signed-in user, up to three notices and a picture pager with a page counter. Taps inside a
 * card are not handled here. Each tap is posted on the default EventBus with the card's item, or
 * the tapped notice, and a string tag such as "click_more" or "click_notice", so subscribers to
 * those tags do the work. The constructor flag, fixed for the adapter instance, decides whether
 * the team section is made visible.
 */
package com.example.aerospace.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.bean.SpaceInnovateSum;
import com.example.aerospace.bean.StarNotice;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.widgets.ScrollListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AdapterSpaceInnovate extends SimpleBaseAdapter<SpaceInnovateSum> {

    /**
     * When true, handleData sets layout_team to VISIBLE on every row; when false, it leaves
     * layout_team untouched.
     */
    private boolean showTeam = true; //是否显示成员（队员）信息

    public AdapterSpaceInnovate(boolean showTeam) {
        this.showTeam = showTeam;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_space_innovate;
    }

    @Override
    void handleData(int position, View convertView, ViewGroup parent) {
        try {
            SpaceInnovateViewHolder finalHolder = new SpaceInnovateViewHolder(convertView);
            if (showTeam) {
                finalHolder.layout_team.setVisibility(View.VISIBLE);
            }
            convertView.setTag(finalHolder);
            final SpaceInnovateSum spaceInnovateSum = lists.get(position);
            finalHolder.tvName.setText(spaceInnovateSum.ck_name);
            boolean isManager = false;
            // If isEmps is 1 and the current user id matches userId1, userId2 or userId3, the row
            // gets the manager label and isManager is true. If isEmps is 1 with no match, it gets
            // the check label. Any other isEmps gives the apply label. Appending "" turns the id
            // into a String so TextUtils.equals compares text with text.
            if (spaceInnovateSum.isEmps == 1) {
                String userid = SpUtils.getUserInfo().getUserId() + "";
                if (TextUtils.equals(userid, spaceInnovateSum.userId1) ||
                        TextUtils.equals(userid, spaceInnovateSum.userId2) ||
                        TextUtils.equals(userid, spaceInnovateSum.userId3)) {
                    isManager = true;
                    finalHolder.tvApply.setText(R.string.text_star_club_manager);
                } else {
                    isManager = false;
                    finalHolder.tvApply.setText(R.string.text_star_club_check);
                }
            } else {
                isManager = false;
                finalHolder.tvApply.setText(R.string.text_star_club_apply);
            }
            // The anonymous listener can only capture effectively final locals. The value is
            // written into the item only when layout_member is tapped, just before "click_manage"
            // is posted, so the receiver reads isManager from the posted object.
            final boolean finalIsManager = isManager;
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One listener serves all five views and picks the EventBus tag from the
                    // clicked view's id. An id outside these cases posts nothing.
                    switch (v.getId()) {
                        case R.id.tv_more:
                            EventBus.getDefault().post(spaceInnovateSum, "click_more");
                            break;
                        case R.id.layout_member:
                            spaceInnovateSum.isManager = finalIsManager;
                            EventBus.getDefault().post(spaceInnovateSum, "click_manage");
                            break;
                        case R.id.layout_space:
                            EventBus.getDefault().post(spaceInnovateSum, "click_intro");
                            break;
                        case R.id.layout_team:
                            EventBus.getDefault().post(spaceInnovateSum, "click_team");
                            break;
                        case R.id.layout_list:
                            EventBus.getDefault().post(spaceInnovateSum, "click_list");
                            break;
                    }
                }
            };
            finalHolder.tvMore.setOnClickListener(clickListener);
            finalHolder.layout_member.setOnClickListener(clickListener);
            finalHolder.layout_space.setOnClickListener(clickListener);
            finalHolder.layout_team.setOnClickListener(clickListener);
            finalHolder.layout_list.setOnClickListener(clickListener);

            final List<StarNotice> list = new ArrayList<>();
            final ArrayList<StarNotice> temps = new ArrayList<>();
            // Because the null check is in the loop condition, a null exerObjs gives zero
            // iterations and an empty list. Only exercise types 4, 5, 6 and 8 are kept, in their
            // original order.
            for (int j = 0; spaceInnovateSum.exerObjs != null && j < spaceInnovateSum.exerObjs.size(); j++) {
                if (spaceInnovateSum.exerObjs.get(j).exerciseType == 4 || spaceInnovateSum.exerObjs.get(j).exerciseType == 5 ||
                        spaceInnovateSum.exerObjs.get(j).exerciseType == 6||spaceInnovateSum.exerObjs.get(j).exerciseType == 8) {
                    list.add(spaceInnovateSum.exerObjs.get(j));
                }
            }

            // Shows at most three notices. Five matching entries give n = 3 and the first three
            // are copied, two give n = 2, and none give 0.
            int n = spaceInnovateSum.exerObjs != null ? Math.min(3, list.size()) : 0;
            for (int i = 0; i < n; i++) {
                temps.add(list.get(i));
            }
            // temps is the same list the adapter shows, so the click position below indexes the
            // rows on screen.
            finalHolder.lv.setAdapter(new AdapterMakerNotify(temps, 3));
            finalHolder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    StarNotice notice = temps.get(position);
                    // Before posting, the notice is stamped with the owning card's id so the
                    // "click_notice" receiver knows its card. This changes the StarNotice object
                    // that is also held in exerObjs.
                    notice.unionId = spaceInnovateSum.id;
                    EventBus.getDefault().post(notice, "click_notice");
                }
            });

            List<String> pics = null;
            finalHolder.tvIndex.setText("1/1");
            // String.split drops trailing empty strings. So "a;b;c" gives 3 pictures and "1/3",
            // "a;" gives 1, and ";" gives an empty array, which leaves pics null and the counter
            // at "1/1".
            if (!TextUtils.isEmpty(spaceInnovateSum.ck_imgs)) {
                String[] strings = spaceInnovateSum.ck_imgs.split(";");
                if (strings != null && strings.length > 0) {
                    pics = Arrays.asList(strings);
                    finalHolder.tvIndex.setText("1/" + strings.length);
                }
            }
            // If the pager already has an AdapterSimpleImage, it is reused with the new list;
            // otherwise a new one is set. pics may be null on either path.
            AdapterSimpleImage adapter = (AdapterSimpleImage) finalHolder.vp.getAdapter();
            if (adapter != null) {
                adapter.setLists(pics);
            } else {
                finalHolder.vp.setAdapter(new AdapterSimpleImage(pics));
            }
            // Returns to the first page so the shown picture matches the "1/n" text set above.
            finalHolder.vp.setCurrentItem(0);
            final List<String> finalPics = pics;
            finalHolder.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (finalHolder != null) {
                        if (finalPics != null) {
                            finalHolder.tvIndex.setText((position + 1) + "/" + finalPics.size());
                        } else {
                            finalHolder.tvIndex.setText("1/1");
                        }

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class SpaceInnovateViewHolder {
        @ViewInject(R.id.tv_name)
        TextView tvName;
        @ViewInject(R.id.tv_apply)
        TextView tvApply;
        @ViewInject(R.id.tv_more)
        View tvMore;
        @ViewInject(R.id.tv_index)
        TextView tvIndex;
        @ViewInject(R.id.tv_intro)
        TextView tvIntro;
        @ViewInject(R.id.tv_maker_team)
        TextView tv_maker_team;
        @ViewInject(R.id.vp)
        ViewPager vp;
        @ViewInject(R.id.lv)
        ScrollListView lv;

        @ViewInject(R.id.layout_member)
        View layout_member;
        @ViewInject(R.id.layout_space)
        View layout_space;
        @ViewInject(R.id.layout_team)
        View layout_team;
        @ViewInject(R.id.layout_list)
        View layout_list;

        SpaceInnovateViewHolder(View view) {
            x.view().inject(this, view);
        }
    }
}
