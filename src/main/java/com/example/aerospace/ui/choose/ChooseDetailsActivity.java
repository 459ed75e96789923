/*
 * Shows vote results for one questionnaire. It reads a VoteCatalog and an examination id from the
 * intent, posts them to findEapexamResult and parses the data array into QuestionResult items.
 * sort ranks a copy by result count, stores the top count in max and fills the summary counters
 * and the top three names. The list adapter then gets max together with the list in server order.
 * The class is marked @Deprecated.
 */
package com.example.aerospace.ui.choose;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.aerospace.R;
import com.example.aerospace.adapter.ChooseDetailsAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.QuestionResult;
import com.example.aerospace.bean.VoteCatalog;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@Deprecated
@ContentView(R.layout.choose_details_layout)
public class ChooseDetailsActivity extends ActivityBase {
    @ViewInject(R.id.choose_list)
    private ListView choose_list;

    ArrayList<QuestionResult> lists = new ArrayList<>();

    private ChooseDetailsAdapter adapter;
    VoteCatalog catalog;

    @ViewInject(R.id.view_number)
    TextView view_number;
    @ViewInject(R.id.works_number)
    TextView works_number;
    @ViewInject(R.id.all_vote)
    TextView all_vote;

    @ViewInject(R.id.first_name)
    TextView first_name;
    @ViewInject(R.id.second_name)
    TextView second_name;
    @ViewInject(R.id.three_name)
    TextView three_name;
    /**
     * Highest result count, starting at 1; sort sets it before the adapter is built and receives
     * it.
     */
    private int max = 1;
    private String eapexamId;
    private int examination_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing bundle, catalog or other failure lands in the catch, and the screen then sends
        // no request.
        try {
            Bundle bundle = getIntent().getExtras();
            catalog = bundle.getParcelable("data");
            examination_id = bundle.getInt("examinationId");
            setToolbar_title(catalog.exam_name);
            postHttp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postHttp() {
        String estimate = Http.HOST + "/eapexamination/findEapexamResult";
        RequestParams params = Utils.getParams(estimate);
        params.addBodyParameter("exam_id", catalog.id + "");
        params.addBodyParameter("examination_id", examination_id + "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    LogUtil.i("detail  ==" + result);
                    // A nonzero code shows the server's msg and stops without touching the list.
                    if (obj.getInt("code") != 0) {
                        Toast.makeText(ChooseDetailsActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    lists = GsonTools.fromJsonArray(obj.getJSONArray("data").toString(), QuestionResult.class);
                    // An empty or unparsed result leaves the counters and names unset.
                    if (lists == null || lists.size() == 0) return;

                    // Has to run before the adapter is built, because it sets max.
                    sort(lists);
                    adapter = new ChooseDetailsAdapter(max, lists, ChooseDetailsActivity.this);
                    choose_list.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows a generic failure toast when the request errors.
                if (!ex.toString().equals(null)) {
                    Toast.makeText(ChooseDetailsActivity.this, "Be Defeated", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void sort(ArrayList<QuestionResult> list) {
        // Sorts a copy, so the adapter's list keeps the server order.
        ArrayList<QuestionResult> sortList = new ArrayList<>();
        sortList.addAll(list);
        Collections.sort(sortList, new CountComparable());
        // With fewer than three results, get(1) or get(2) throws into the catch. Example: two
        // results set the first and second names and leave the third empty, while the counters
        // above are already filled.
        try {
            // The item, vote and visit totals are all read from the top-ranked item.
            max = sortList.get(0).getResultCnt();
            works_number.setText("项目数量\n" + sortList.get(0).getItemCnt());
            all_vote.setText("累计投票\n" + sortList.get(0).getSumResultCnt());
            view_number.setText("访问次数\n" + sortList.get(0).getLogCnt());
            first_name.setText(sortList.get(0).getItem_desc());
            second_name.setText(sortList.get(1).getItem_desc());
            three_name.setText(sortList.get(2).getItem_desc());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class CountComparable implements Comparator<QuestionResult> {
        @Override
        public int compare(QuestionResult o1, QuestionResult o2) {
            // Same as o2 minus o1, which gives descending counts; for counts 5 and 9 it returns 4,
            // so 9 sorts first.
            return -o1.getResultCnt() + o2.getResultCnt();
        }
    }
}
