/*
 * First step of the interest test flow: lists test categories from the server through
 * ActivityRefreshLv, parsed as TypeModel, and opens ActivityInterestChild for the tapped category.
 * A RESULT_OK coming back means a test was finished further down, so this screen also finishes
 * with RESULT_OK and the chain closes.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.TypeModel;
import cn.ixrevel.libmentality.util.LibUtils;

import org.xutils.http.RequestParams;

public class ActivityInterestBig extends ActivityRefreshLv<TypeModel> {
    @Override
    public void changeSomething() {
        setToolbar_title(R.string.title_interest);
        pageSize = 2000;

        adapter = new MySimpleAdapter<TypeModel>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_interest;
            }

            @Override
            public void handleData(MyViewHolder holder, TypeModel model, int position) {
                holder.setText(R.id.it_title, model.getTypeName());
                holder.setText(R.id.it_content, model.getDescription());
                holder.setImageUri(R.id.it_icon,model.getImgUrl(),LibUtils.getHeaderOption());
            }
        };


    }

    @Override
    public String getUrl() {
        return "http://api.mentality.example/app/interest/type";
    }

    @Override
    public Class<TypeModel> getParseClass() {
        return TypeModel.class;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TypeModel cModel = lists.get(i);
        Intent intent = new Intent(this, ActivityInterestChild.class);
        // Sent as a String because ActivityInterestChild reads it with getStringExtra, which would
        // give null for an int extra.
        intent.putExtra("typeId", cModel.getTypeId() + "");
        intent.putExtra("typeName", cModel.getTypeName());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; a child left with back returns RESULT_CANCELED and this list
        // stays open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The category list needs no extra body parameters.
     */
    @Override
    public RequestParams getParams(RequestParams params) {

        return params;
    }
}
