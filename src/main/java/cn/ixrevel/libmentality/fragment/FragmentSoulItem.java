/*
 * Displays the CharacterInfor list handed to create, showing a date, title and image for each
 * entry, and opens the word detail screen for a tapped entry. create stores the list as a
 * parcelable array under "data" in the fragment's arguments, and onActivityCreated reads it back
 * into lists. Both the adapter and the click handler index that same list, so tapped positions
 * line up with the rows shown.
 */
package cn.ixrevel.libmentality.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.CharacterInfor;
import cn.ixrevel.libmentality.ui.WordDetailActivity;
import cn.ixrevel.libmentality.util.LibUtils;

import java.util.ArrayList;

/**
 * 用于显示每一个灵魂点滴里面的list
 */
public class FragmentSoulItem extends FragmentBase implements AdapterView.OnItemClickListener {
    ArrayList<CharacterInfor> lists=new ArrayList<>();
    private ListView health_item_list;
    public static FragmentSoulItem create(ArrayList<CharacterInfor> list){
        FragmentSoulItem fragment=new FragmentSoulItem();
        Bundle bundle=new Bundle();
        // putParcelableArrayList requires CharacterInfor to be Parcelable. Keeping the list in the
        // arguments rather than only in a field lets it be read back when the fragment is
        // recreated.
        bundle.putParcelableArrayList("data",list);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayout() {
        return R.layout.item_soap_show;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the initial empty list with the one from the arguments, and this reference is
        // the one handed to the adapter below.
        lists= getArguments().getParcelableArrayList("data");
        health_item_list= (ListView) getView().findViewById(R.id.health_item_list);
        health_item_list.setAdapter(new MySimpleAdapter<CharacterInfor>(lists) {

            @Override
            public int getLayoutId() {
                return R.layout.healthsoul_list_item;
            }

            @Override
            public void handleData(MyViewHolder holder, CharacterInfor infor, int position) {
                holder.setText(R.id.tv_date, infor.getCreateDate());
                holder.setText(R.id.he_content, infor.getTitle());
                holder.setImageUri(R.id.he_img, infor.getWordImage(), LibUtils.getPicOption());
            }
        });
        health_item_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(),WordDetailActivity.class);
        // Only the tapped entry's id is passed to the detail screen, under the key "ID".
        intent.putExtra("ID",lists.get(position).getId());
        startActivity(intent);
    }
}
