/*
 * Lists interest-test categories fetched from the server through the shared paging list base, and
 * opens a category's child screen when a row is tapped. The page size of 2000 means the whole list
 * normally arrives in a single page. Each row shows a title, a description and an icon, and no
 * request parameters are added beyond the base's paging ones.
 */
package cn.ixrevel.libmentality.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.TypeModel;
import cn.ixrevel.libmentality.ui.ActivityInterestChild;
import cn.ixrevel.libmentality.util.LibUtils;

import org.xutils.http.RequestParams;

public class FragmentInterestBig extends FragmentRefreshLvBase<TypeModel> {
    @Override
    public void changeSomething() {
        pageSize=2000;
        adapter=new MySimpleAdapter<TypeModel>(){
            @Override
            public int getLayoutId() {
                return R.layout.item_interest;
            }

            @Override
            public void handleData(MyViewHolder holder, TypeModel typeModel, int position) {
                holder.setText(R.id.it_title,typeModel.getTypeName());
                holder.setText(R.id.it_content,typeModel.getDescription());
                holder.setImageUri(R.id.it_icon,typeModel.getImgUrl(), LibUtils.getHeaderOption());
            }
        };
    }

    @Override
    public Class<TypeModel> getParseClass() {
        return TypeModel.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // lists is the base's accumulated data, which is the same list the adapter shows, so the
        // tapped position indexes it directly.
        TypeModel data = lists.get(position);
        Intent intent = new Intent(getActivity(), ActivityInterestChild.class);
        // The numeric type id is sent as a string by concatenating it with an empty string, and
        // the name travels alongside it.
        intent.putExtra("typeId",data.getTypeId()+"");
        intent.putExtra("typeName",data.getTypeName());
        startActivityForResult(intent, 1);
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getUrl() {
        return "http://app-server.example/app/interest/type";
    }
}
