/*
 * Runs a step-count contest between the user's department and an opponent department chosen on
 * another screen, then shares the win to a post feed. onCreate loads the user, starts fetching a
 * share-picture URL and resets the screen; the user picks level 1, 2 or 3 and opens
 * ActivityAddFriend, whose result fills the opponent fields. The main button acts on resultStr:
 * "pk" posts both department ids to the server, "loser" resets, and "winer" starts the share.
 * Sharing picks a random message, downloads the picture from the URL fetched at start, writes it
 * to a PNG and uploads both as a multipart post; if that URL is empty, the share stops before the
 * upload.
 */
package com.example.aerospace.ui.step;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.ui.ActivityAddFriend;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 组内PK
 */
@ContentView(R.layout.activity_runpk_group)
public class ActivityRunPK extends ActivityBase {

    /**
     * Read in onCreate and used for department ids and names at every level, so it must be set
     * before Pk_Before runs.
     */
    private UserBean userBean;
    /**
     * Own department id at the current level, sent first in the deptId pair.
     */
    private int departmentId;
    /**
     * Stays 0 until the picker returns, and is also 0 when the picker sends no such extra; it is
     * sent second in the deptId pair.
     */
    private int department4Id;//由Activity回传

    /**
     * Only 1, 2 or 3 are assigned; the level picks the own id, the picker's "type" extra and the
     * share texts used in cases 3 and 5.
     */
    private int departmentLevel = 3;//默认三级部门

    /**
     * Holds "pk" before a match and "loser" or "winer" after one; a draw or a failed request
     * leaves it at "pk", so the next tap queries again.
     */
    private String resultStr;

    @ViewInject(R.id.tv_run_pk_word)
    private TextView tv_run_pk_word;
    @ViewInject(R.id.tv_run_pk_btn)
    private TextView tv_run_pk_btn;
    @ViewInject(R.id.iv_run_pk)
    private ImageView iv_run_pk;
    @ViewInject(R.id.iv_run_pk_right)
    private ImageView iv_run_pk_right;
    @ViewInject(R.id.tv_run_pk_right)
    private TextView tv_run_pk_right;
    @ViewInject(R.id.iv_run_pk_left)
    private ImageView iv_run_pk_left;
    @ViewInject(R.id.tv_run_pk_left)
    private TextView tv_run_pk_left;
    @ViewInject(R.id.iv_run_pk_depart1)
    private ImageView iv_run_pk_depart1;
    @ViewInject(R.id.iv_run_pk_depart2)
    private ImageView iv_run_pk_depart2;
    @ViewInject(R.id.iv_run_pk_depart3)
    private ImageView iv_run_pk_depart3;
    /**
     * The three own-department names written by Pk_Before are later read back from these labels by
     * getShare.
     */
    @ViewInject(R.id.tv_run_pk_depart1_value)
    private TextView tv_run_pk_depart1_value;
    @ViewInject(R.id.tv_run_pk_depart2_value)
    private TextView tv_run_pk_depart2_value;
    @ViewInject(R.id.tv_run_pk_depart3_value)
    private TextView tv_run_pk_depart3_value;
    /**
     * While this label shows the run_pk_select_departName text, the main button treats the
     * opponent as not chosen.
     */
    @ViewInject(R.id.tv_run_pk_opponent_value)
    private TextView tv_run_pk_opponent_value;
    @ViewInject(R.id.tv_run_pk_left_value)
    private TextView tv_run_pk_left_value;
    @ViewInject(R.id.tv_run_pk_right_value)
    private TextView tv_run_pk_right_value;

    /**
     * Opponent name from the picker, shown in both the opponent and right-hand labels.
     */
    private String departRightStr;
    /**
     * The opponent's three level names, used only in the level-3 share messages.
     */
    private String departRightStr1;
    private String departRightStr2;
    private String departRightStr3;
    /**
     * Filled by pKSharePictureCallback; downloadPKPicture does nothing while it is empty.
     */
    private String mPKSharePictureUrl;

    /**
     * Set by the image download callback and written to disk by Pk_Share.
     */
    private Bitmap bitmap;
    /**
     * Share text chosen in getShare and sent as mediaContent.
     */
    private String content;
    private int random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.run_pk);

        // The user must be loaded first because Pk_Before reads userBean; the picture URL request
        // starts here so it can finish before any share.
        userBean = SpUtils.getUserInfo();
        getPKSharePicture();
        Pk_Before();
    }

    /**
     * Resets the screen to the pre-match state: own team names are filled in, result badges are
     * hidden, and the button is set to start a PK. It also restores the department id of the
     * chosen level.
     */
    public void Pk_Before() {
        // Any level other than 1 or 2 falls to the third-level id; for example level 2 gives
        // getSecondDeptmentId().
        departmentId = departmentLevel == 1 ? userBean.getFristDeptmentId()
                : departmentLevel == 2 ? userBean.getSecondDeptmentId() : userBean.getThirdDeptmentId();
        tv_run_pk_depart1_value.setText(userBean.getFristDepmentName());
        tv_run_pk_depart2_value.setText(userBean.getSecondDepmentName());
        tv_run_pk_depart3_value.setText(userBean.getThirdDepmentName());

        // The left team label always shows the third-level name, whatever level is selected.
        tv_run_pk_left_value.setText(userBean.getThirdDepmentName());
        // Hiding all four badges clears the crown and the win or loss texts from the previous
        // match.
        iv_run_pk_right.setVisibility(View.INVISIBLE);
        tv_run_pk_right.setVisibility(View.INVISIBLE);
        iv_run_pk_left.setVisibility(View.INVISIBLE);
        tv_run_pk_left.setVisibility(View.INVISIBLE);

        iv_run_pk.setImageResource(R.mipmap.bangdan_vs_img);
        tv_run_pk_btn.setText(getString(R.string.run_pk_click));
        resultStr = "pk";
    }

    /**
     * xUtils routes clicks on these five views to this method.
     */
    @Event({R.id.ll_run_pk,
            R.id.rl_run_pk_depart1,
            R.id.rl_run_pk_depart2,
            R.id.rl_run_pk_depart3,
            R.id.rl_run_pk_opponent,})
    private void ClickView(View v) {
        switch (v.getId()) {
            // Choosing level 1 or 2 always resets the opponent to the placeholder, because an
            // opponent picked for another level no longer fits.
            case R.id.rl_run_pk_depart1://一级部门
                departmentLevel = 1;
                departmentId = userBean.getFristDeptmentId();
                iv_run_pk_depart1.setImageResource(R.mipmap.bangdan_btn_press);
                iv_run_pk_depart2.setImageResource(R.mipmap.bangdan_btn_nor);
                iv_run_pk_depart3.setImageResource(R.mipmap.bangdan_btn_nor);
                tv_run_pk_opponent_value.setText(getString(R.string.run_pk_select_departName));
                tv_run_pk_right_value.setText("对方");
                break;
            case R.id.rl_run_pk_depart2://二级部门
                departmentLevel = 2;
                departmentId = userBean.getSecondDeptmentId();
                iv_run_pk_depart2.setImageResource(R.mipmap.bangdan_btn_press);
                iv_run_pk_depart1.setImageResource(R.mipmap.bangdan_btn_nor);
                iv_run_pk_depart3.setImageResource(R.mipmap.bangdan_btn_nor);
                tv_run_pk_opponent_value.setText(getString(R.string.run_pk_select_departName));
                tv_run_pk_right_value.setText("对方");
                break;
            // Level 3 is the default and keeps the current opponent only when level 3 is already
            // selected; coming from another level resets the opponent label.
            case R.id.rl_run_pk_depart3://三级部门默认
                if (departmentLevel != 3) {
                    tv_run_pk_opponent_value.setText(getString(R.string.run_pk_select_departName));
                    tv_run_pk_right_value.setText("对方");
                }
                departmentLevel = 3;
                departmentId = userBean.getThirdDeptmentId();
                iv_run_pk_depart3.setImageResource(R.mipmap.bangdan_btn_press);
                iv_run_pk_depart2.setImageResource(R.mipmap.bangdan_btn_nor);
                iv_run_pk_depart1.setImageResource(R.mipmap.bangdan_btn_nor);
                break;
            case R.id.rl_run_pk_opponent://选择对方部门
                // All three levels open the same picker with the level as "type" under request
                // code 1004; any other value opens nothing.
                switch (departmentLevel) {
                    case 1:
                        startActivityForResult(new Intent(this, ActivityAddFriend.class).putExtra("type", departmentLevel), 1004);
                        break;
                    case 2:
                        startActivityForResult(new Intent(this, ActivityAddFriend.class).putExtra("type", departmentLevel), 1004);
                        break;
                    case 3:
                        startActivityForResult(new Intent(this, ActivityAddFriend.class).putExtra("type", departmentLevel), 1004);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ll_run_pk:
                // Without an opponent the tap only shows a toast and does not change state.
                if (tv_run_pk_opponent_value.getText().toString().equals(getString(R.string.run_pk_select_departName))) {
                    showToast("请先选择对方战队~");
                    break;
                }
                // Example: after a loss resultStr is "loser", so the next tap calls Pk_Before;
                // after a win it is "winer", so the tap shares.
                if (resultStr.equals("pk")) {
                    getPkResult();
                } else if (resultStr.equals("loser")) {
                    Pk_Before();
                } else if (resultStr.equals("winer")) {
                    getShare();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1004 is read; any exception while reading the extras is caught and printed.
        if (requestCode == 1004) {
            try {
                departRightStr = data.getStringExtra("department_name");
                departRightStr1 = data.getStringExtra("department1_name");
                departRightStr2 = data.getStringExtra("department2_name");
                departRightStr3 = data.getStringExtra("department3_name");
                // Reads the opponent id, which becomes the second half of the deptId pair.
                department4Id = data.getIntExtra("department4_id", 0);
                tv_run_pk_opponent_value.setText(departRightStr);
                tv_run_pk_right_value.setText(departRightStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getPkResult() {
        // deptId joins both ids with a comma, so own id 12 and opponent id 34 give "12,34"; level
        // goes as a string such as "3".
        RequestParams params = Utils.getParams(Http.HOST + Http.getDepartmentAvgStep);
        params.addBodyParameter("deptId", departmentId + "," + department4Id);
        params.addBodyParameter("level", departmentLevel + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess====" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero code shows the server's msg and leaves the screen and resultStr
                    // unchanged.
                    if (jsonObject.getInt("code") != 0) {
                        showToast(jsonObject.getString("msg"));
                        return;
                    }
                    // The "data" field is parsed into StpeBean, whose step value is the outcome
                    // code.
                    StpeBean stepBean = GsonTools.getObject(jsonObject.getString("data"), StpeBean.class);
                    int step = stepBean.step;
                    // Step 2 is a loss: the crown goes on the right team, and the button now
                    // offers to play again.
                    if (step == 2) {
                        resultStr = "loser";
                        //PK失败
                        tv_run_pk_left.setVisibility(View.VISIBLE);
                        iv_run_pk_right.setVisibility(View.VISIBLE);
                        tv_run_pk_right.setVisibility(View.VISIBLE);
                        tv_run_pk_left.setText(getString(R.string.run_pk_loser));
                        iv_run_pk_right.setImageResource(R.mipmap.bangdan_hg_img);
                        tv_run_pk_right.setText(getString(R.string.run_pk_winer));
                        tv_run_pk_word.setText(getString(R.string.run_pk_lose));
                        iv_run_pk.setImageResource(R.mipmap.bangdan_sb_img);
                        tv_run_pk_btn.setText(getString(R.string.run_pk_again));
                    } else if (step == 1) {
                        //PK成功
                        resultStr = "winer";
                        // Step 1 is a win: the crown goes on the left team, and the button now
                        // offers to share.
                        tv_run_pk_left.setVisibility(View.VISIBLE);
                        iv_run_pk_left.setVisibility(View.VISIBLE);
                        tv_run_pk_right.setVisibility(View.VISIBLE);
                        tv_run_pk_left.setText(getString(R.string.run_pk_winer));
                        iv_run_pk_left.setImageResource(R.mipmap.bangdan_hg_img);
                        tv_run_pk_right.setText(getString(R.string.run_pk_loser));
                        tv_run_pk_word.setText(getString(R.string.run_pk_win));
                        iv_run_pk.setImageResource(R.mipmap.bangdan_sl_img);
                        tv_run_pk_btn.setText(getString(R.string.run_pk_share));
                    } else if (step == 0) {
                        //平局
                        if (!tv_run_pk_opponent_value.getText().toString().equals(getString(R.string.run_pk_select_departName)))
                            showToast("双方是平局^_^\n请重新选择战队！");
                    }
                } catch (Exception e) {
                    // Any parse error is printed, and the screen stays as it was.
                    e.printStackTrace();
                }
            }

            // Request failure, cancellation and completion need no action here.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 随机获取PK消息
     */
    public void getShare() {
        // The own names are read back from the labels that Pk_Before filled.
        String departLeft1 = tv_run_pk_depart1_value.getText().toString();
        String departLeft2 = tv_run_pk_depart2_value.getText().toString();
        String departLeft3 = tv_run_pk_depart3_value.getText().toString();
        Random random_index = new Random();
        // nextInt(5) returns 0 to 4, so random is 1 to 5 and selects one of five message cases.
        random = random_index.nextInt(5) + 1;
        LogUtil.i("随机数==" + random);
        switch (random) {
            case 1:
                content = " 求围观！！！我们的团队{" + departLeft3 + "}在健步走排行榜PK赛中获得了胜利，强身健体，健步走起！";
                break;
            case 2:
                content = "{" + departLeft3 + "}在本次健步走PK赛中获得了胜利，作为参赛队员，我光荣、我自豪、我低调。";
                break;
            case 3:
                // Cases 3 and 5 name the opponent's three levels only at level 3; at other levels
                // they reuse the texts of cases 4 and 2.
                if (departmentLevel == 3)
                    content = " 撒花热庆{" + departLeft1 + "－" + departLeft2 + "－" + departLeft3 +
                            "}在健步走排行帮PK赛中战胜了{" + departRightStr1 + "－" +
                            departRightStr2 + "－" + departRightStr3 +
                            "}！不服？再来约跑吧！";
                else
                    content = "不骄傲，不炫耀！本次健步走排行榜PK赛中获得了赢了的事情我是绝对不会告诉大家的！";
                break;
            case 4:
                content = "不骄傲，不炫耀！本次健步走排行榜PK赛中获得了赢了的事情我是绝对不会告诉大家的！";
                break;
            case 5:
                if (departmentLevel == 3)
                    content = "反了你了，“{" + departRightStr1 + "－" + departRightStr2 + "－" + departRightStr3 + "}”的敢跟“{" + departLeft1 + "－" + departLeft2 + "－" + departLeft3 + "}”争第一";
                else
                    content = "{" + departLeft3 + "}在本次健步走PK赛中获得了胜利，作为参赛队员，我光荣、我自豪、我低调。";
                break;
        }
        // content must be set before this call, because the upload that follows the download sends
        // it.
        downloadPKPicture();
    }

    private void getPKSharePicture() {
        Utils utils = new Utils();
        // The request has no body parameters; the callback stores the raw result as the picture
        // URL.
        RequestParams params = Utils.getParams(Http.HOST + "/jkpaction/getPKImgByWordbook");
        x.http().post(params, pKSharePictureCallback);
    }

    /**
     * The whole result string is used as the URL, with no parsing.
     */
    DefaultMyDataCacheCallback pKSharePictureCallback = new DefaultMyDataCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            try {
                mPKSharePictureUrl = result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Gson target for the "data" object; step is filled by reflection.
     */
    private class StpeBean {
        private int step;
    }

    private void downloadPKPicture() {
        // The launcher icon is shown while the image loads and if it fails; a memory cache hit
        // avoids downloading it again.
        ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.ic_launcher)
                .setFailureDrawableId(R.drawable.ic_launcher).setUseMemCache(true)
                .setIgnoreGif(false).build();
        // With no URL the share stops here, and nothing is posted.
        if (!TextUtils.isEmpty(mPKSharePictureUrl)) {
            x.image().loadDrawable(mPKSharePictureUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable drawable) {
                    // The drawable is cast to BitmapDrawable to get the bitmap for Pk_Share.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmap = bitmapDrawable.getBitmap();
                    Pk_Share();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                }

                @Override
                public void onCancelled(CancelledException e) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * 保存分享图片并发布
     */
    private void Pk_Share() {
        // The file name is fixed, so each share overwrites the previous picture.
        File file = new File(CommonPath.getPath("/AeroSpace/stepCache"), "pk_pic" + ".PNG");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Android ignores the quality value for lossless PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams params = Utils.getParams(Http.HOST + Http.CirclePublish_pic);
        // Multipart encoding is needed because the request carries a file part.
        params.setMultipart(true);

        params.addBodyParameter("messagePhoto1", file);
        params.addBodyParameter("themeId", "0");
        params.addBodyParameter("mediaTitile", "0");
        params.addBodyParameter("mediaType", "11");
        params.addBodyParameter("mediaContent", content);
        // The device model string is sent as the post's source.
        params.addBodyParameter("mediaFrom", Build.MODEL);
        x.http().post(params, upLoadingCallback);
    }

    /**
     * Only onSuccess and onError act; the progress and lifecycle hooks are empty.
     */
    private Callback.ProgressCallback<String> upLoadingCallback = new Callback.ProgressCallback<String>() {

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A non-zero code shows the server's msg and keeps the screen open.
                if (jsonObject.getInt("code") != 0) {
                    showToast(jsonObject.getString("msg"));
                    return;
                }
                showToast("分享成功");
                // After a successful share the activity closes.
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A connection failure shows a toast and logs the exception, and the screen stays
            // open.
            ActivityRunPK.this.showToast("连接服务器异常");
            LogUtil.i("上传失败=" + ex.toString());
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }

    };

}
