/*
 * Lets the user answer a questionnaire. All its questions load under a header showing the exam
 * description. Each question has a nested option list, and taps change that question's checked
 * list under single- or multi-select rules. The submit button is hidden when isPoint is "1" or
 * exam_status is 3, and disabled when exam_status is 1. Submitting first runs allCheck, which
 * checks each question's minimum and builds the id strings. apply then posts them; on success it
 * opens the results, posts a refresh event and finishes. The header icon opens the results
 * directly.
 */
package com.example.aerospace.ui.choose;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.BaseBean;
import com.example.aerospace.bean.ChooseAnserModel;
import com.example.aerospace.bean.ChooseDetailsmodel;
import com.example.aerospace.bean.VoteCatalog;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.check_in_layout)
public class ActivityQuestionTopic extends ActivityBaseRefresh<ChooseDetailsmodel> {

    @ViewInject(R.id.include_three)
    ImageView include_three;
    VoteCatalog catalog;
    @ViewInject(R.id.btn_next_question)
    private Button btn_next;

    /**
     * Chosen option ids, filled by allCheck and sent by apply: options within a question are
     * joined with "-" and questions with ",".
     */
    String result = "";
    /**
     * Question ids in the same order as result, joined with ",".
     */
    String itemId = "";

    @Override
    protected void changeSomething() {
        // A page size this large makes the one request return every question.
        pageSize = 20000;
        include_three.setVisibility(View.VISIBLE);
        catalog = getIntent().getParcelableExtra("data");
        if(catalog==null){
            finish();
            return;
        }
        // isPoint "1" or status 3 hides the submit button. Status 1 keeps it visible but disabled,
        // with a label saying the exam has not started.
        if (TextUtils.equals(catalog.isPoint, "1")||catalog.exam_status==3) {
            btn_next.setVisibility(View.GONE);
        }else if(catalog.exam_status == 1){
            btn_next.setText("未开始");
            btn_next.setEnabled(false);
        }
        toolbar_title.setPadding(0,0,9*getResources().getDimensionPixelSize(R.dimen.dimen5),0);
        setToolbar_title(catalog.exam_name);
        adapter = new MySimpleRvAdapter<ChooseDetailsmodel>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_choose_answer;
            }

            @Override
            public void handleData(MyRvViewHolder myRvViewHolder, int position, final ChooseDetailsmodel data) {
                myRvViewHolder.setText(R.id.tv_quest, (position + 1) + "." + data.examinationName + (data.maxselectcount > 1 ? " (多选)" : " (单选)"));
                RecyclerView rv_answer = (RecyclerView) myRvViewHolder.getView(R.id.rv_answer);
                rv_answer.setLayoutManager(new LinearLayoutManager(ActivityQuestionTopic.this));
                final MySimpleRvAdapter adapter;
                // A new inner adapter is built on every bind. Selections live in data.checked, not
                // in the adapter, so rebinding keeps them.
                adapter = new MySimpleRvAdapter<ChooseAnserModel>(data.getOptions()) {
                    @Override
                    public int layoutId(int viewType) {
                        return R.layout.item_question_answer;
                    }

                    @Override
                    public void handleData(MyRvViewHolder myRvViewHolder, int position, ChooseAnserModel data1) {
                        myRvViewHolder.setText(R.id.tv_answer, data1.getItem_desc());
                        // The icon depends on whether this option is in the question's checked
                        // list and on the mode: multi-select when maxselectcount is above 1,
                        // otherwise single.
                        myRvViewHolder.setImageResource(R.id.iv_check_state, data.checked.contains(data1)?(data.maxselectcount > 1 ? R.mipmap.question_multi_check : R.mipmap.question_single_check) : (data.maxselectcount > 1 ? R.mipmap.question_multi_uncheck : R.mipmap.question_single_uncheck));
                    }
                };
                // The decoration is kept as the view's tag so a rebound row does not get a second
                // copy.
                SpaceItemDecoration decoration = (SpaceItemDecoration) rv_answer.getTag();
                if(decoration ==null) {
                    decoration = new SpaceItemDecoration(10).noColor();
                    rv_answer.addItemDecoration(decoration);
                    rv_answer.setTag(decoration);
                }
                rv_answer.setAdapter(adapter);
                adapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<ChooseAnserModel>() {
                    @Override
                    public void onItemClick(int position, ChooseAnserModel data1) {
                        // Multi-select toggles the tapped option and refuses to go past the
                        // maximum. For example, with a maximum of 2 and two options checked, a
                        // third tap only shows a toast.
                        if (data.maxselectcount > 1) {
                            if (data.checked.contains(data1)) {
                                data.checked.remove(data1);
                                adapter.notifyItemChanged(position);
                            } else {
                                if (data.checked.size() >= data.maxselectcount) {
                                    showToast("最多只能选择" + data.maxselectcount + "个");
                                } else {
                                    data.checked.add(data1);
                                    adapter.notifyItemChanged(position);
                                }
                            }
                        } else {
                            // Single-select replaces the choice and redraws every option so the
                            // old one shows as unchecked.
                            data.checked.clear();
                            data.checked.add(data1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        // The header takes adapter position 0, which moves every question down by one.
        adapter.addHeader(getHead());
    }

    public View getHead(){
        View head = LayoutInflater.from(this).inflate(R.layout.head_question_head,base_rv,false);
        TextView tv_description = (TextView) head.findViewById(R.id.tv_description);
        tv_description.setText(catalog.exam_desc);
        return head;
    }

    @Override
    protected Class<ChooseDetailsmodel> getParseClass() {
        return ChooseDetailsmodel.class;
    }

    @Override
    public RequestParams getParams(RequestParams requestParams) {
        requestParams.addBodyParameter("eapexamId", catalog.id + "");
        return requestParams;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/eapexamination/getItemByExaminationId";
    }

    @Event({R.id.btn_next_question,R.id.include_three})
    private void choose_click(View view){
        switch (view.getId()){
            case R.id.btn_next_question:
                // allCheck also rebuilds result and itemId, so it must succeed before apply sends
                // them.
                if(!allCheck()){
                    showToast("你还有题目没有做！");
                    return;
                }
                apply();
                break;
            case R.id.include_three:
                goResult();
                break;
        }
    }

    private void goResult(){
        startActivity(new Intent(this,ActivityQuestionResult.class).putExtra("data",catalog));
    }

    private void apply() {
        RequestParams params = Utils.getParams(Http.HOST + "/eapexamination/addGAExamResult");
        params.addBodyParameter("eapExamId", catalog.id + "");
        params.addBodyParameter("eapExaminationIds", itemId);
        params.addBodyParameter("eapItemIds", result);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("==" + result);
                try {
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                    if (baseBean.code == 0) {
                        Util.showToast(ActivityQuestionTopic.this, "提交成功");
                        // On success the results screen opens and the catalog is posted under
                        // "ResearchQuestionnaireActivity_refresh". This screen then returns
                        // RESULT_OK and closes.
                        goResult();
                        EventBus.getDefault().post(catalog, "ResearchQuestionnaireActivity_refresh");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Util.showToast(ActivityQuestionTopic.this, baseBean.msg);
                    }
                } catch (JsonSyntaxException e) {
                    // A reply that is not valid JSON shows a failure toast.
                    e.printStackTrace();
                    Util.showToast(ActivityQuestionTopic.this, "提交失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("===" + ex.toString());
                Util.showToast(ActivityQuestionTopic.this, "服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private boolean allCheck() {
        // Both strings are cleared so a repeated submit does not add to the previous ones.
        result = "";
        itemId = "";
        for (int i = 0; i < lists.size(); i++) {
            ChooseDetailsmodel data = lists.get(i);
            ArrayList<ChooseAnserModel> checked = data.getChecked();
            // The first question with fewer choices than its minimum is scrolled into view at i+1,
            // because the header takes position 0.
            if (checked.size() < data.minselectcount) {
                layoutManager.scrollToPosition(i+1);
                return false;
            }
            for (int j = 0; j < checked.size(); j++) {
                ChooseAnserModel m = checked.get(j);
                result += m.getId();
                if (j != checked.size() - 1) {
                    result += "-";
                }
            }
            // For example, question 5 with options 11 and 12 and question 6 with option 21 give
            // result "11-12,21" and itemId "5,6".
            itemId += data.examinationId;
            if (i != lists.size() - 1) {
                result += ",";
                itemId += ",";
            }
        }
        return true;
    }

    /**
     * Replaces the checked options of the entry at position in temp with str, clearing first so no
     * earlier choices remain.
     */
    public void updateCheck(ArrayList<ChooseAnserModel> str, int position) {
        temp.get(position).getChecked().clear();
        temp.get(position).getChecked().addAll(str);
    }
}
