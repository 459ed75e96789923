/*
 * Shows the route of one run activity as a vertical timeline, loading every route stage for the
 * activity id given in the arguments. changeSomething reads the activity id and the user's step
 * count and builds the adapter, while getParams and getUrl shape the request. After loading,
 * listChange sets which from the step count, and each row is drawn as finished or unfinished by
 * comparing its position with which. Tapping a row's description opens a dialog with the year and
 * the full description.
 */
package com.example.aerospace.fragment.step;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.BaseRunLines;
import com.example.aerospace.fragment.FragmentBaseRefresh;

import java.util.List;

import org.xutils.http.RequestParams;

public class FragmentRunLines extends FragmentBaseRefresh<BaseRunLines> {


    /**
     * Index of the first stage the step count reaches, set by listChange. Rows at or after it are
     * drawn as finished.
     */
    public int which;

    /**
     * The user's step count from the "step" argument. It is 0 when no arguments are given.
     */
    public int step;

    /**
     * The activity id as a string. It is sent as the request parameter and included in the cache
     * key.
     */
    public String action = "";

    public static FragmentRunLines create(Bundle data) {
        FragmentRunLines fLines = new FragmentRunLines();
        fLines.setArguments(data);
        return fLines;
    }

    @Override
    public void changeSomething() {
        // Sets the page size to 20000. This value also goes into the cache key built in getUrl.
        pageSize = 20000;
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, so action becomes "0" in that case.
            action = getArguments().getInt("action") + "";
            step = getArguments().getInt("step");
        }
        adapter = new MySimpleRvAdapter<BaseRunLines>() {

            @Override
            public void handleData(MyRvViewHolder myRvViewHolder, int position, final BaseRunLines data) {
                myRvViewHolder.setText(R.id.line_label_1, data.action_route_year + "年");
                TextView tvLabel = (TextView) myRvViewHolder.getView(R.id.line_label_1);
                View blankView = myRvViewHolder.getView(R.id.line_blank_2);
                LinearLayout llDown = (LinearLayout) myRvViewHolder.getView(R.id.ll_down);
                LinearLayout llMarquee = (LinearLayout) myRvViewHolder.getView(R.id.ll_marquee);
                View lineViewUp = myRvViewHolder.getView(R.id.line_view_up_1);
                View lineViewDown = myRvViewHolder.getView(R.id.line_view_down_1);
                ImageView view = (ImageView) myRvViewHolder.getView(R.id.line_circle_1);
                ImageView footLeft = (ImageView) myRvViewHolder.getView(R.id.foot_left);
                ImageView footRight = (ImageView) myRvViewHolder.getView(R.id.foot_right);
                // Worked example: with which = 1, row 0 is grey, row 1 is blue with a white upper
                // line so the line starts there, and row 2 is blue with a colored upper line.
                if (position >= which) {
                    if (position == which) {
                        blankView.setBackgroundResource(R.color.white);
                        lineViewUp.setBackgroundResource(R.color.white);
                    } else {
                        blankView.setBackgroundResource(R.color.sport_achievement_line_color);
                        lineViewUp.setBackgroundResource(R.color.sport_achievement_line_color);
                    }
                    lineViewDown.setBackgroundResource(R.color.sport_achievement_line_color);
                    tvLabel.setTextColor(getResources().getColor(R.color.white));
                    tvLabel.setBackgroundResource(R.mipmap.left_blue);
                    view.setImageDrawable(getResources().getDrawable(R.mipmap.circle_blue));
                    footLeft.setImageDrawable(getResources().getDrawable(R.mipmap.period_leftfeet_finished_img));
                    footRight.setImageDrawable(getResources().getDrawable(R.mipmap.period_rightfeet_finished_img));
                } else {
                    blankView.setBackgroundResource(R.color.white);
                    lineViewUp.setBackgroundResource(R.color.white);
                    lineViewDown.setBackgroundResource(R.color.white);
                    tvLabel.setTextColor(getResources().getColor(R.color.sport_lightBlack));
                    tvLabel.setBackgroundResource(R.mipmap.left_grey);
                    view.setImageDrawable(getResources().getDrawable(R.mipmap.circle_grey));
                    footLeft.setImageDrawable(getResources().getDrawable(R.mipmap.period_leftfeet_unfinished_img));
                    footRight.setImageDrawable(getResources().getDrawable(R.mipmap.period_rightfeet_unfinished_img));
                }
                // Footprints alternate: even rows show the left foot and odd rows the right, using
                // INVISIBLE so the layout keeps its space.
                if (position % 2 == 0) {
                    footLeft.setVisibility(View.VISIBLE);
                    footRight.setVisibility(View.INVISIBLE);
                } else {
                    footLeft.setVisibility(View.INVISIBLE);
                    footRight.setVisibility(View.VISIBLE);
                }
                try {
                    // Holders are recycled, so old TextViews are cleared first. Without this, each
                    // bind would add another description line.
                    llMarquee.removeAllViews();
                    TextView t = new TextView(getActivity());
                    t.setTextColor(Color.parseColor("#808080"));
                    t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The row shows a single line only, so the click handler offers the full text
                    // together with the year in a dialog.
                    t.setSingleLine(true);
                    final String temp = data.action_route_year + "年" + data.action_route_desc;
                    t.setText(data.action_route_desc + "");
                    t.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTextDialog(getActivity(), temp);
                        }
                    });
                    llMarquee.addView(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_plan_run_line;
            }
        };
    }

    /**
     * Shows text in a titled dialog. The OK button has an empty handler and relies on
     * AlertDialog's default dismiss on button press.
     */
    private void showTextDialog(Context ctx, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("提示").setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setMessage(text).show();
    }

    @Override
    public Class<BaseRunLines> getParseClass() {
        return BaseRunLines.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Sends the activity id read in changeSomething, so this call depends on changeSomething
        // having run first.
        params.addBodyParameter("jkpactionId", action);
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + "/jkpaction/getJkpActionRouteByActionId";
        // The cache key combines page number, page size and activity id, so different activities
        // never share cached route data.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + action;
        return url;
    }

    @Override
    public void listChange() {
        which = getWhich(lists);
    }

    /**
     * Returns the first index whose stage step is at or below the step count, or the last index
     * when none match. For example, stages [5000, 3000, 1000] with step 3500 give 1. An empty list
     * gives -1.
     */
    private int getWhich(List<BaseRunLines> lists) {
        for (int i = 0; i < lists.size(); i++) {
            if (step >= lists.get(i).action_route_step) {
                return i;
            }
        }
        return lists.size() - 1;
    }
}
