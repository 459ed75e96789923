/*
 * Second step of the interest test flow: reads the category id and name passed by
 * ActivityInterestBig, posts typeId to fetch that category's tests as TestModel items, and shows
 * each with its description, image and how many people took it. Tapping a test hands the whole
 * model to ActivityInterestQuest. When the quiz ends with RESULT_OK, this screen forwards
 * RESULT_OK and finishes so ActivityInterestBig closes too.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.TestModel;
import cn.ixrevel.libmentality.util.LibUtils;

import org.xutils.http.RequestParams;

public class ActivityInterestChild extends ActivityRefreshLv<TestModel> {
    private String typeId;
    private String typeName;

    @Override
    public void changeSomething() {
        // typeId stays null until this runs, and getParams depends on it.
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        setToolbar_title(typeName);

        adapter = new MySimpleAdapter<TestModel>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_interest;
            }

            @Override
            public void handleData(MyViewHolder holder, TestModel model, int position) {
                holder.setText(R.id.it_title, model.getTestTitle());
                holder.setText(R.id.it_content, model.getDescription());
                holder.setImageUri(R.id.it_icon,model.getImgUrl(),LibUtils.getHeaderOption());
                // Both lists inflate item_interest; only this one turns it_status on and fills it
                // with the test count.
                holder.getView(R.id.it_status).setVisibility(View.VISIBLE);
                holder.setText(R.id.it_status,getString(R.string.format_test_people,"" + model.getTestCount()));
            }
        };
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("typeId", typeId);
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.mentality.example/app/interest/test";
    }

    @Override
    public Class<TestModel> getParseClass() {
        return TestModel.class;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TestModel tModel = lists.get(i);
        Intent intent = new Intent(this, ActivityInterestQuest.class);
        // Passed as a Serializable; ActivityInterestQuest reads it back with getSerializableExtra
        // and casts it to TestModel.
        intent.putExtra("model", tModel);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
