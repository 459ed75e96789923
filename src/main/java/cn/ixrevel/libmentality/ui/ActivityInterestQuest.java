/*
 * Runs one interest test: posts the test id, receives the question list into temp, and pages
 * through it with a ViewPager whose AdapterQuestion gets the same list. Each question keeps its
 * chosen answers in getChecked(), which updateCheck overwrites for one index. The next button
 * moves forward one page and, on the last page, allCheck makes sure every question has an answer
 * and sums their points before ActivityInterestResult is opened with the test and score. It then
 * finishes with RESULT_OK so the two list screens that started it close as well.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.AdapterQuestion;
import cn.ixrevel.libmentality.bean.InterestQuestionList;
import cn.ixrevel.libmentality.bean.InterestQuestion_Answer;
import cn.ixrevel.libmentality.bean.TestModel;
import cn.ixrevel.libmentality.util.LibUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Describe 发展趣向答题
 */
public class ActivityInterestQuest extends ActivityBase {


    private Button btn_next;
    private TextView tv_index;
    private ViewPager vp;
    private TestModel model;
    /**
     * Index of the page in view; set both by swipes through onPageSelected and by onClickNext.
     */
    int current = 0;
    private int score;

    @Override
    public int getLayoutID() {
        return R.layout.activity_interest_quest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = (TestModel) getIntent().getSerializableExtra("model");
        setToolbar_title(model.getTestTitle());

        btn_next = findViewById(R.id.btn_next_question);
        tv_index = findViewById(R.id.tv_index);
        vp = findViewById(R.id.question_view_pager);
        // Enabled only once a non-empty question list arrives, so onClickNext never runs while
        // temp is null.
        btn_next.setEnabled(false);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                current = i;
                updateQuestion();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNext();
            }
        });

        getQuest();
    }

    private void getQuest() {
        RequestParams params = LibUtils.getParams("http://api.mentality.example/app/interest/question");
        params.addBodyParameter("testId", model.getTestId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A code other than 0 shows the server message and returns before the trailing
                    // updateQuestion; a parse failure is printed and falls through to it.
                    if (object.getInt("code") == 0) {
                        temp = LibUtils.fromJsonArray(object.getString("data"), InterestQuestionList.class);
                        if (temp != null && temp.size() > 0) {
                            btn_next.setEnabled(true);
                            tv_index.setText(getString(R.string.format_quest_count, temp.size()));
                            vp.setAdapter(new AdapterQuestion(getSupportFragmentManager(), temp));
                            updateQuestion();
                        }
                    } else {
                        showToast(object.getString("msg"));
                        return;
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                updateQuestion();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("连接服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void updateQuestion() {
        // 题目尚未加载成功时不更新按钮
        if (temp == null) {
            return;
        }
        // On the last index the button leads to the result page; with 5 questions that is current
        // 4.
        if (current == temp.size() - 1) {
            btn_next.setText("查看结果");
        } else
            btn_next.setText("下一题");
    }


    private void onClickNext() {
        // Only the page in view needs a choice to move on; pages skipped by swiping are caught by
        // allCheck on the last page.
        int isCheck = temp.get(current).getChecked().size();
        if (isCheck == 0) {
            showToast("请选择一个答案");
        } else {
            if (current == temp.size() - 1) {
                if(allCheck()){
                    Intent intent = new Intent(this, ActivityInterestResult.class);
                    intent.putExtra("data", model);
                    intent.putExtra("score", score);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                current += 1;
                updateQuestion();
                // setCurrentItem fires onPageSelected, which sets current to the same value again.
                vp.setCurrentItem(current);
            }
        }
    }

    //检测答案的完整性
    private boolean allCheck() {
        // Score is rebuilt from zero each time so repeated taps do not add up; for choices worth
        // 2, then 1 and 3, then 0, it ends at 6. The first question without a choice is brought
        // into view and no result is opened.
        score = 0;
        for (int i = 0; i < temp.size(); i++) {
            ArrayList<InterestQuestion_Answer> checked = temp.get(i).getChecked();
            if (checked.size() == 0) {
                vp.setCurrentItem(i);
                return false;
            }
            for (InterestQuestion_Answer ia : checked) {
                score += ia.getPoint();
            }
        }
        return true;
    }

    ArrayList<InterestQuestionList> temp;

    /**
     * Replaces the saved choices for question idex with al; temp must already be loaded.
     */
    public void updateCheck(ArrayList<InterestQuestion_Answer> al, int idex) {
        temp.get(idex).getChecked().clear();
        temp.get(idex).getChecked().addAll(al);
    }
}
