/*
 * Shows the vote tallies for one questionnaire passed in under "data". All questions load in a
 * single page. listChange then works out each question's total and largest option count. Each
 * question row holds a nested list of its options, and every option shows its vote count, its
 * share of the total, and a bar weighted against the largest count.
 */
package com.example.aerospace.ui.choose;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ChooseAnserModel;
import com.example.aerospace.bean.ChooseDetailsmodel;
import com.example.aerospace.bean.VoteCatalog;
import com.example.aerospace.ui.ActivityBaseRefresh;

import org.xutils.http.RequestParams;

public class ActivityQuestionResult extends ActivityBaseRefresh<ChooseDetailsmodel>{

    VoteCatalog catalog;

    @Override
    protected void changeSomething() {
        base_rv.addItemDecoration(new SpaceItemDecoration(15));

        // A page size this large makes the one request return every question.
        pageSize = 20000;
        catalog = getIntent().getParcelableExtra("data");
        // With no catalog the screen closes, and the return skips building the adapter.
        if(catalog==null){
            finish();
            return;
        }
        setToolbar_title(catalog.exam_name);
        adapter = new MySimpleRvAdapter<ChooseDetailsmodel>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_choose_answer;
            }

            @Override
            public void handleData(MyRvViewHolder myRvViewHolder, int position, final ChooseDetailsmodel data) {
                myRvViewHolder.setText(R.id.tv_quest,(position+1)+"."+data.examinationName+(data.maxselectcount>1?" (多选)":" (单选)"));
                final RecyclerView rv_answer = (RecyclerView) myRvViewHolder.getView(R.id.rv_answer);
                // The question is stored on the inner list view so the inner adapter reads the
                // totals of the question bound now. This matters when a recycled view's adapter
                // was created for another question.
                rv_answer.setTag(R.id.rv_answer, data);
                rv_answer.setBackgroundResource(0);
                rv_answer.setLayoutManager(new LinearLayoutManager(ActivityQuestionResult.this));
                // A recycled row keeps its inner adapter and only gets a new option list. The
                // spacing decoration is added only when an adapter is created, so decorations do
                // not stack.
                if(rv_answer.getAdapter()!=null&&rv_answer.getAdapter() instanceof MySimpleRvAdapter){
                    ((MySimpleRvAdapter) rv_answer.getAdapter()).setLists(data.getOptions());
                }else {
                    MySimpleRvAdapter adapter = new MySimpleRvAdapter<ChooseAnserModel>(data.getOptions()) {
                        @Override
                        public int layoutId(int viewType) {
                            return R.layout.item_question_result;
                        }

                        @Override
                        public void handleData(MyRvViewHolder myRvViewHolder, int position, ChooseAnserModel data1) {
                            myRvViewHolder.setText(R.id.tv_answer,data1.getItem_prefix()+"."+data1.getItem_desc());
                            myRvViewHolder.setText(R.id.tv_vote_count,data1.getResultCnt()+"票");
                            ChooseDetailsmodel question = (ChooseDetailsmodel) rv_answer.getTag(R.id.rv_answer);
                            // Integer percentage of the question's total, with Math.max keeping
                            // the divisor at least 1. For example, 3 votes out of 8 gives 300/8 =
                            // 37%.
                            myRvViewHolder.setText(R.id.tv_vote_percent,(data1.getResultCnt()*100/Math.max(question.totalCount,1))+"%");
                            View view_percent = myRvViewHolder.getView(R.id.view_percent);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_percent.getLayoutParams();
                            // The filled bar's weight is the option's count and the blank part's
                            // is maxCount minus it. With a max of 5 and a count of 3 the split is
                            // 3:2, so the top option fills the whole row.
                            layoutParams.weight = data1.getResultCnt();
                            view_percent.setLayoutParams(layoutParams);

                            View view_percent_white = myRvViewHolder.getView(R.id.view_percent_white);
                            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) view_percent_white.getLayoutParams();
                            layoutParams2.weight = question.maxCount-data1.getResultCnt();
                            view_percent_white.setLayoutParams(layoutParams2);
                        }
                    };
                    rv_answer.addItemDecoration(new SpaceItemDecoration(10).noColor());
                    rv_answer.setAdapter(adapter);
                }
            }
        };
    }

    @Override
    protected Class<ChooseDetailsmodel> getParseClass() {
        return ChooseDetailsmodel.class;
    }

    @Override
    public RequestParams getParams(RequestParams requestParams) {
        requestParams.addBodyParameter("eapexamId",catalog.id+"");
        return requestParams;
    }

    @Override
    public String getUrl() {
        return Http.HOST+"/eapexamination/getGAExamCount";
    }

    @Override
    public void listChange() {
        super.listChange();
        // Runs after the base class updates the list and recomputes the figures each row reads
        // when drawn.
        for (int i = 0; i < lists.size(); i++) {
            ChooseDetailsmodel data = lists.get(i);
            // Resetting the total keeps a recomputation from adding the counts twice.
            data.totalCount = 0;
            if (data.getOptions() != null) {
                for (int j = 0; j < data.getOptions().size(); j++) {
                    ChooseAnserModel temp = data.getOptions().get(j);
                    int count = temp.getResultCnt();
                    if (data.maxCount < count) {
                        data.maxCount = count;
                    }
                    data.totalCount += count;
                }
            }
            // A question with no votes gets maxCount 1, so its bars have weights 0 and 1 instead
            // of both 0.
            if(data.maxCount==0){
                data.maxCount = 1;
            }
        }
    }
}
