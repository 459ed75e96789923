/*
 * A dialog that lists step-reminder entries handed in through create(), which puts the list into
 * the arguments Bundle. onCreateView reads the list back and either binds it to a vertical
 * RecyclerView through StepsRemindAdaper or shows the empty layout instead. onActivityCreated then
 * sizes, centres and dims the dialog window. pageNum and pageSize hold paging state, and the
 * scroll listener advances pageNum when the last item comes into view.
 */
package com.example.aerospace.ui.step;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.bean.StepsRemindBean;
import com.example.aerospace.bean.StepsRemindListBean;
import com.example.aerospace.utils.TimeUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentTenThousandStepsRemindList extends DialogFragment implements View.OnClickListener  {
        public ImageView image_step_close;
        @ViewInject(R.id.base_rv)
        public RecyclerView base_rv;
        @ViewInject(R.id.layout_empty)
    public LinearLayout layout_empty;
        /**
         * Gates the page increment in the scroll listener; pageNum moves only while this is true.
         */
        private boolean canLoadMore;
        public RecyclerView.LayoutManager layoutManager;
        public  SpaceItemDecoration spaceItemDecoration;
        public int pageSize = 20;
        public  StepsRemindAdaper  adapter;
        public int pageNum = 1;
        private ArrayList<StepsRemindListBean> stepsRemindListBeanList=new ArrayList<>();
        private StepsRemindBean stepsRemindBean;

        /**
         * STYLE_NO_TITLE removes the dialog title bar; theme 0 lets the framework pick the theme
         * for that style.
         */
        public FragmentTenThousandStepsRemindList(){
            setStyle(STYLE_NO_TITLE, 0);
        }

        /**
         * The list travels in the arguments Bundle under "stepsRemindListBeanList", so it is kept
         * with the fragment's arguments; serializing it requires every element to be Serializable.
         */
        public static FragmentTenThousandStepsRemindList create(ArrayList<StepsRemindListBean> data){
            FragmentTenThousandStepsRemindList result = new FragmentTenThousandStepsRemindList();
            Bundle bundle = new Bundle();
            bundle.putSerializable("stepsRemindListBeanList", data);
            result.setArguments(bundle);
            return result;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_layout_steps_remind_list, container,true);
            x.view().inject(this,view);
            // The close button is looked up by id rather than injected, so it is non-null only
            // from this line on.
            image_step_close = (ImageView) view.findViewById(R.id.image_step_close);
            // A missing or empty list leaves adapter null, and the RecyclerView is hidden in
            // favour of layout_empty.
            stepsRemindListBeanList = (ArrayList<StepsRemindListBean>) getArguments().getSerializable("stepsRemindListBeanList");
            if (stepsRemindListBeanList!=null && stepsRemindListBeanList.size()!=0){
                adapter = new StepsRemindAdaper();
                 adapter.setLists(stepsRemindListBeanList);
            }else {
                layout_empty.setVisibility(View.VISIBLE);
                base_rv.setVisibility(View.GONE);
            }
            //滑动监听
            base_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastCompletelyVisibleItemPosition=0;
                    // GridLayoutManager extends LinearLayoutManager, so grid managers take this
                    // first branch; for staggered grids only the first span's position is used.
                    if (layoutManager instanceof LinearLayoutManager){
                        lastCompletelyVisibleItemPosition= ((LinearLayoutManager)layoutManager)
                                .findLastCompletelyVisibleItemPosition();
                    }else  if (layoutManager instanceof GridLayoutManager){
                        lastCompletelyVisibleItemPosition=((GridLayoutManager)layoutManager).
                                findLastCompletelyVisibleItemPosition();
                    }else if (layoutManager instanceof StaggeredGridLayoutManager){
                        int[] positions=((StaggeredGridLayoutManager)layoutManager).
                                findLastCompletelyVisibleItemPositions(null);
                        lastCompletelyVisibleItemPosition=positions[0];
                    }
                    // When the last fully visible row reaches the last item, pageNum goes up by
                    // one; for example, with 20 items and row 19 fully visible, pageNum moves from
                    // 1 to 2.
                    if (canLoadMore && stepsRemindListBeanList.size()>0
                            &&lastCompletelyVisibleItemPosition>=stepsRemindListBeanList.size()-1) {
                        pageNum++;
                    }
                }
            });
            // The listener reads the layoutManager field on each scroll, so assigning it here,
            // after adding the listener, still takes effect before any scrolling.
            base_rv.setLayoutManager(layoutManager=getLinearLayoutManager());
            spaceItemDecoration=new SpaceItemDecoration(1);
            if(spaceItemDecoration!=null){
                base_rv.addItemDecoration(spaceItemDecoration);
            }
            if(adapter!=null){
                base_rv.setAdapter(adapter);
            }
            image_step_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismissAllowingStateLoss lets the dialog close even after the activity state
                    // has been saved.
                    dismissAllowingStateLoss();
                }
            });
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The window is centred at three quarters of the screen width, with content height and
            // the background behind it dimmed to 0.6; a 1080 px wide screen gives 810 px.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = getResources().getDisplayMetrics().widthPixels * 3/4;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.6f;
            getDialog().onWindowAttributesChanged(layoutParams);
            // A ColorDrawable created without a colour is transparent, so only the layout's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable());
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Touching outside the dialog does not close it; the close button dismisses it.
            getDialog().setCanceledOnTouchOutside(false);
        }

        @Override
        public void onCreate(final Bundle saveInstanceState) {
            super.onCreate(saveInstanceState);
        }


        public LinearLayoutManager getLinearLayoutManager(){
            return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public void onClick(View v) {

        }

        public  class  StepsRemindAdaper extends MySimpleRvAdapter<StepsRemindListBean>{
            @Override
            public int layoutId(int viewType) {
                return R.layout.fragment_steps_remind_list_item;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, StepsRemindListBean stepsRemindListBean) {
                // Each row shows the add time and one sentence built from the user name, start
                // time, step total, hours and distance, ending with a note that the step count is
                // abnormal and not counted in the ranking.
                holder.setText(R.id.remind_time_tv, TimeUtil.formatOrderUpDay(stepsRemindListBean.getAdd_time()));
                holder.setText(R.id.remind_count_time_tv,"  用户"
                        +stepsRemindListBean.getUser_name()+
                        TimeUtil.formatOrderUpDay(stepsRemindListBean.getStart_time())+
                        "健步走步数总计"+ stepsRemindListBean.getStep()+"步，约等于当日行走了"
                        +stepsRemindListBean.getUse_hours()+"小时，总计"
                        +stepsRemindListBean.getDistance()+"公里。"+"步数异常，不计入排名。");
            }
        }


    }
