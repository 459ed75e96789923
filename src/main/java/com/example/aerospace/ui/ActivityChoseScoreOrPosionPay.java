/*
 * Lets the user choose between two payment modes, stored as 1 and 2 in the user's getScoreOrPoint
 * value. onCreate loads the saved user and highlights the current mode. Tapping a row sends the
 * choice to the server through Http.setUseScoreOrPoint, and only a reply with code 0 updates the
 * highlight and the saved user record.
 */
package com.example.aerospace.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.utils.SpUtils;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_score_posion)
public class ActivityChoseScoreOrPosionPay extends ActivityBase {
    @ViewInject(R.id.rl_score_chose)
    RelativeLayout rl_score_chose;
    @ViewInject(R.id.text_score_chose)
    TextView text_score_chose;
    @ViewInject(R.id.im_score_chose)
    ImageView im_score_chose;
    @ViewInject(R.id.rl_position_chose)
    RelativeLayout rl_position_chose;
    @ViewInject(R.id.tv_position_chose)
    TextView tv_position_chose;
    @ViewInject(R.id.im_position_chose)
    ImageView im_position_chose;

    /**
     * Loaded from SpUtils in onCreate and used without a null check, so a saved user must exist
     * when this screen opens.
     */
    UserBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = SpUtils.getUserInfo();
        setChoseState(bean.getScoreOrPoint());
    }

    /**
     * Value 1 highlights the first row and 2 the second; any other value leaves the layout's
     * default look.
     */
    private void setChoseState(int choseWay) {
        if (choseWay == 1) {
            text_score_chose.setTextColor(getResources().getColor(R.color.online_training_blue));
            im_score_chose.setVisibility(View.VISIBLE);
            tv_position_chose.setTextColor(getResources().getColor(R.color.font_light_black));
            im_position_chose.setVisibility(View.GONE);
        } else if (choseWay == 2) {
            text_score_chose.setTextColor(getResources().getColor(R.color.font_light_black));
            im_score_chose.setVisibility(View.GONE);
            tv_position_chose.setTextColor(getResources().getColor(R.color.online_training_blue));
            im_position_chose.setVisibility(View.VISIBLE);
        }
    }

    @Event(value = {R.id.rl_score_chose, R.id.rl_position_chose}, type = View.OnClickListener.class)
    private void onclicksp(View v) {
        switch (v.getId()) {
            case R.id.rl_score_chose:
                setScoreOrPosition(bean.getUserId() + "", 1);
                break;
            case R.id.rl_position_chose:
                setScoreOrPosition(bean.getUserId() + "", 2);

                break;
        }
    }

    /**
     * 设置使用积分还是使用点位
     *
     * @param id
     */
    private void setScoreOrPosition(String id, int payWay) {
        Http.setUseScoreOrPoint(id, payWay, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // getBytes uses the platform default charset, which is UTF-8 on Android, and the
                // bytes are decoded again as UTF-8.
                byte[] bytes = result.getBytes();
                String res = null;
                try {
                    res = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(res);
                    int code = jsonObject.getInt("code");
                    // Only code 0 changes anything; any other code shows the server's "msg" and
                    // leaves the current highlight and the stored mode as they were.
                    if (code == 0) {
                        setChoseState(payWay);
                        bean.setScoreOrPoint(payWay);
                        // The updated user is saved in the form produced by UserBean.toString().
                        SpUtils.saveUserInfo(bean.toString());
                    } else {
                        ToastUtil.showMessage(jsonObject.getString("msg"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
