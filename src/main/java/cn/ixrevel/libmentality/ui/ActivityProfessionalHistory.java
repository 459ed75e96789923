/*
 * Lists the user's past questionnaire results. The base refreshing list fetches them from the
 * history URL stored in the saved user info and parses the rows into ScaleHistoryModel. This class
 * draws each row with an icon, a name and a submit date. Tapping a row sends that record to the
 * report detail screen.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.ScaleHistoryModel;
import cn.ixrevel.libmentality.util.LibSpUtils;
import cn.ixrevel.libmentality.util.LibUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.http.RequestParams;

/**
 * 问卷历史记录
 */
public class ActivityProfessionalHistory extends ActivityRefreshLv<ScaleHistoryModel> {
    @Override
    public void changeSomething() {
        //禁止分頁
        pageSize = 20000;
        setToolbar_title(R.string.title_professional_history);
        adapter = new MySimpleAdapter<ScaleHistoryModel>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_professional;
            }

            @Override
            public void handleData(MyViewHolder viewHolder, ScaleHistoryModel t, int position) {
                //相对路径的问卷图片补全为完整地址
                String img = t.getEvaluationImg();
                // A non-empty path that does not start with http: gets a fixed host prefix. For
                // example, upload/a.png becomes that host followed by upload/a.png. Paths already
                // starting with http: are used as they are.
                if (!TextUtils.isEmpty(img) && !img.startsWith("http:")) {
                    img = "http://client.example/" + img;
                }
                ImageLoader.getInstance().displayImage(img, (ImageView) viewHolder.getView(R.id.it_icon), LibUtils.getHeaderOption());
                viewHolder.setText(R.id.it_title, t.getEvaluationName());
                viewHolder.setText(R.id.it_content, "测评日期：" + t.getTestSubmitTime());
            }
        };
    }

    @Override
    public String getUrl() {
        // The URL is read from the stored user info on every call, so it follows whichever user
        // record is saved at the time.
        return LibSpUtils.getUserInfo().historyEvaListUrl;
    }

    @Override
    public Class<ScaleHistoryModel> getParseClass() {
        return ScaleHistoryModel.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActivityProfessionalHistoryDetail.class);
        // The record is sent as a Serializable extra under data, which
        // ActivityProfessionalHistoryDetail reads back with getSerializableExtra.
        intent.putExtra("data", lists.get(position));
        startActivity(intent);
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }
}
