/*
 * Final screen of the interest test: reads the test model and the summed score from the quiz
 * screen, shows the test title and image at once, then posts testId and score and fills the result
 * texts from the returned InterestResultModel. The back key is swallowed and the base class is
 * told not to show the back arrow; the back-home button just finishes the page, and
 * ActivityInterestQuest has already finished itself by then.
 */
package cn.ixrevel.libmentality.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.InterestResultModel;
import cn.ixrevel.libmentality.bean.TestModel;
import cn.ixrevel.libmentality.util.LibUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityInterestResult extends ActivityBase {

    private ImageView tast_img;
    private TextView taste_result;
    private TextView taste_description;
    private TextView taste_title;
    private TextView taste_content;
    private Button taste_back_home;
    private TestModel models;
    private int score;

    @Override
    public int getLayoutID() {
        return R.layout.activity_interest_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, the only place hasBack is read.
        hasBack = false;
        super.onCreate(savedInstanceState);
        init();
        postHttp();
    }

    /**
     * 初始化布局的控件 获取x处于的页面传输过来的数据
     */
    public void init() {
        Bundle extras = getIntent().getExtras();
        // Score comes from an int extra; getInt gives 0 when the key is absent.
        score = extras.getInt("score");
        models = (TestModel) getIntent().getSerializableExtra("data");
        tast_img = (ImageView) findViewById(R.id.tast_img);
        taste_result = (TextView) findViewById(R.id.taste_result);
        taste_description = (TextView) findViewById(R.id.taste_description);
        taste_title = (TextView) findViewById(R.id.taste_title);
        taste_content = (TextView) findViewById(R.id.taste_content);
        taste_back_home = (Button) findViewById(R.id.taste_back_home);
        setToolbar_title(models.getTestTitle());
        // Image and title come from the passed model, so they appear before the server result
        // arrives.
        ImageLoader.getInstance().displayImage(models.getImgUrl(),tast_img,LibUtils.getHeaderOption());

        //点击返回首页
        taste_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //上传信息
    private void postHttp(){
        RequestParams params = LibUtils.getParams("http://api.mentality.example/app/interest/result");
        params.addBodyParameter("testId",models.getTestId()+"");
        params.addBodyParameter("score",score+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try{
                    LogUtil.i(result);
                    JSONObject object = new JSONObject(result);
                    // Only code 0 carries a result; any other code shows msg and leaves the result
                    // fields empty.
                    if(object.getInt("code")==0){
                        Gson gson = new Gson();
                        InterestResultModel io = gson.fromJson(object.getString("data"), InterestResultModel.class);
                        setData(io);
                    }else {
                        showToast(object.getString("msg"));
                    }
                }catch (Exception e){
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
    private void setData(InterestResultModel io) {//为布局添加数据
        // getResultEl fills the headline view and getResult the longer description; the title and
        // text below repeat the test itself.
        taste_result.setText(io.getResultEl());
        taste_description.setText(io.getResult());
        taste_title.setText(models.getTestTitle());
        taste_content.setText(models.getDescription());
    }

    /**
     * 拦截返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the back key from reaching the default
        // Activity handling, so it does nothing here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
