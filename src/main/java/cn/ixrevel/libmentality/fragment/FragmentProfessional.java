/*
 * Lists professional evaluations from the server through the paging list base, using a page size
 * of 2000, and opens an intro screen for a tapped row. Each row shows the evaluation's image, its
 * name, and its end date after a label.
 */
package cn.ixrevel.libmentality.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.EvaluationModel;
import cn.ixrevel.libmentality.ui.ActivityProfessionalIntro;
import cn.ixrevel.libmentality.util.LibUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.http.RequestParams;

public class FragmentProfessional extends FragmentRefreshLvBase<EvaluationModel> {
    @Override
    public void changeSomething() {
        pageSize=2000;
        adapter=new MySimpleAdapter<EvaluationModel>(){
            @Override
            public int getLayoutId() {
                return R.layout.item_professional;
            }
            @Override
            public void handleData(MyViewHolder holder, EvaluationModel evaluationModel, int position) {
                // One host name in the image URL is swapped for another before loading. replace
                // changes every occurrence and leaves a URL without that host unchanged.
                String urlHeader = evaluationModel.getEvaluationImg().replace("media.provider.example", "client.mirror.example");
                ImageLoader.getInstance().displayImage(urlHeader, (ImageView) holder.getView(R.id.it_icon), LibUtils.getHeaderOption());

                holder.setText(R.id.it_title,evaluationModel.getEvaluationName());
                // The subtitle is the fixed label text followed by the raw end-time string, with
                // no date formatting.
                holder.setText(R.id.it_content,"截止日期："+evaluationModel.getEndTime());
            }
        };
    }

    @Override
    public Class<EvaluationModel> getParseClass() {
        return EvaluationModel.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentIntro = new Intent(getActivity(), ActivityProfessionalIntro.class);
        // The whole model is passed as an extra, so EvaluationModel must be Serializable or
        // Parcelable for putExtra to accept it.
        intentIntro.putExtra("data", lists.get(position));
        startActivity(intentIntro);
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getUrl() {
        return "http://app-server.example/app/evaluation/list";
    }
}
