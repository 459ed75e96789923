/*
 * Shows the list of consultants. The base refreshing list activity fetches records from a fixed
 * endpoint and parses each one into a Consultant. This class supplies the row adapter and the tap
 * handling. changeSomething prepares the level names and the adapter. A tap passes the chosen
 * consultant's name and record on to the booking detail screen.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.Consultant;
import cn.ixrevel.libmentality.util.LibUrl;
import cn.ixrevel.libmentality.util.LibUtils;

import org.xutils.http.RequestParams;

/**
 * 预约咨询师/咨询师列表
 */
public class ActivityOrderConsult extends ActivityRefreshLv<Consultant> {

    private String[] mConsultantLevels;

    @Override
    public void changeSomething() {
        // This array is loaded before the adapter is built, because every row's handleData indexes
        // it by consultantLevel.
        mConsultantLevels = getResources().getStringArray(R.array.consultant_levels);
        setToolbar_title(R.string.title_order_consult);
        adapter = new MySimpleAdapter<Consultant>() {

            @Override
            public int getLayoutId() {
                return R.layout.item_order_consult;
            }

            @Override
            public void handleData(MyViewHolder viewHolder, Consultant t, int position) {
                viewHolder.setImageUri(R.id.civ_img, t.consultantImage, LibUtils.getHeaderOption());
                viewHolder.setText(R.id.tv_title, t.consultantName);
                // consultantLevel indexes both the level-name array and
                // LibUrl.CONSULTANT_LEVEL_BG. A level outside either array throws, and the
                // exception is caught here. The level label and its background are then left
                // unset, while the name and field still show.
                try {
                    viewHolder.setText(R.id.tv_level, mConsultantLevels[t.consultantLevel]);
                    viewHolder.getView(R.id.tv_level).setBackgroundResource(LibUrl.CONSULTANT_LEVEL_BG[t.consultantLevel]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.setText(R.id.tv_content, t.consultantField);
            }
        };

    }

    @Override
    public String getUrl() {
        return "http://consult.example/app/appointment/getTblConsultor";
    }

    @Override
    public Class<Consultant> getParseClass() {
        return Consultant.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到当前选中的咨询师信息
        Intent intent = new Intent(this, ActivityOrderConsultDetail.class);
        // The keys title and data are the ones ActivityOrderConsultDetail reads. The record is
        // read back there as a Parcelable extra.
        intent.putExtra("title", lists.get(position).consultantName);
        intent.putExtra("data", lists.get(position));
        startActivity(intent);
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // No extra request parameters are added, so the base params go out unchanged.
        return params;
    }
}
