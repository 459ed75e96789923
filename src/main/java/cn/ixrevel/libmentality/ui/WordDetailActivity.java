/*
 * Shows one article: it reads the id from the ID extra, posts it to the detail endpoint and, when
 * the response code is 0, parses data with Gson and fills the title, date, HTML content and image.
 * A nonzero code shows the server's message, a transport error shows a toast, and a parse failure
 * is only logged.
 */
package cn.ixrevel.libmentality.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.WordDetailModel;
import cn.ixrevel.libmentality.util.AppParamContact;
import cn.ixrevel.libmentality.util.LibUrl;
import cn.ixrevel.libmentality.util.LibUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 灵魂点滴文章详情
 */
public class WordDetailActivity extends ActivityBase {
    private TextView tv_title, tv_date, tv_content;
    private ImageView iv_img;
    private int id;

    @Override
    public int getLayoutID() {
        return R.layout.activity_word_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_word_detail);
        // Defaults to 0 when the extra is missing, and 0 is still sent.
        id = getIntent().getIntExtra("ID", 0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        postHttp();
    }

    private void setData(WordDetailModel data) {
        tv_title.setText(data.getWordTitle());
        // createDate is taken as epoch milliseconds and formatted as year-month-day in the
        // device's time zone.
        tv_date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(data.getCreateDate())));
        // A null body becomes an empty string, since Html.fromHtml needs text.
        tv_content.setText(Html.fromHtml(data.getWordContent() == null ? "" : data.getWordContent()));
        // Uses the shared image options from LibUtils; the ImageLoader must already be
        // initialised.
        ImageLoader.getInstance().displayImage(data.getWordImage(), iv_img, LibUtils.getPicOption());
    }

    private void postHttp() {
        RequestParams params = LibUtils.getParams(LibUrl.HOST + LibUrl.GETWORDDETAIL);
        // The id goes in the form body as a decimal string.
        params.addBodyParameter(AppParamContact.PARAM_KEY_ID, id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.i(result);
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                        return;
                    }
                    setData(new Gson().fromJson(object.getString("data"), WordDetailModel.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
}
