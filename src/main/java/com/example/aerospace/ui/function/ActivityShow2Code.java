/*
 * Shows a QR code for either a group or the signed-in user, with a name and icon above it. The
 * intent extra type selects the mode: 1 uses the groupId and name extras and shows a share button,
 * and any other value uses the stored user's name, photo and id. The chosen id is passed through
 * Utils.getEncrypt, and the result is drawn as a square QR bitmap sized from the screen width. The
 * share button sends that bitmap through ShareUtil.
 */
package com.example.aerospace.ui.function;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.decode.CreateCodePic;
import com.example.aerospace.inner.ShareSucessCallback;
import com.example.aerospace.share_auth.ShareUtil;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_show_2code)//展示二维码页面
public class ActivityShow2Code extends ActivityBase {

    @ViewInject(R.id.include_three)
    ImageView include_three;
    @ViewInject(R.id.iv_2code)
    ImageView iv_2code;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.iv_head)
    ImageView iv_head;
    @ViewInject(R.id.show_code_intro)
    TextView show_code_intro;

    String result;
    String myCode;
    String groupId;
    String name;

    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_2code);
        UserBean userBean = SpUtils.getUserInfo();
        // type defaults to 0, so an intent without the extra shows the user's own code.
        type = getIntent().getIntExtra("type", 0);
        groupId = getIntent().getStringExtra("groupId");
        name = getIntent().getStringExtra("name");
        Bitmap bitmap = null;
        if (type == 1) {
            include_three.setVisibility(View.VISIBLE);
            include_three.setImageResource(R.mipmap.share_btn);
            show_code_intro.setText(R.string.show_code_intro);
            tv_name.setText(name);
            iv_head.setImageResource(R.drawable.default_group_icon);
            myCode = groupId + "";
            result = Utils.getEncrypt(myCode);//加密
        } else {
            tv_name.setText(userBean.getUserName());
            ImageLoader.getInstance().displayImage(userBean.getPhoto(), iv_head, Utils.getHeaderOption());
            myCode = userBean.getUserId() + "";
            result = Utils.getEncrypt(myCode);//加密
            LogUtil.i("old====" + userBean.getUserId() + "=======" + result + "========" + Utils.getEncrypt(result));
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The QR side is the screen width minus four times scan_30dp. With a 1080 px width and
        // scan_30dp at 90 px, dimension is 360 and target is 720, used for both width and height.
        int dimension = getResources().getDimensionPixelSize(R.dimen.scan_30dp) * 4;
        int target = metrics.widthPixels - dimension;
        iv_2code.setLayoutParams(new LinearLayout.LayoutParams(target, target));

        bitmap = CreateCodePic.createQRImage(result, target, target);
        // bitmap is assigned twice and so is not effectively final, which is why this copy exists
        // for the click listener to capture. When generation failed, the share goes out with a
        // null image.
        Bitmap finalBitmap = bitmap;
        // The listener is attached in both modes, though include_three is made visible only for
        // type 1.
        include_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareUtil shareUtil = new ShareUtil(ActivityShow2Code.this);
                shareUtil.sharealone(finalBitmap != null ? new UMImage(ActivityShow2Code.this, finalBitmap) : null
                        , mShareSucessCallback);
            }
        });

        if (bitmap != null)
            iv_2code.setImageBitmap(bitmap);
        else
            showToast("生成二维码失败");
    }

    /**
     * Success callback passed to sharealone. Any exception while showing the toast is caught and
     * printed.
     */
    private ShareSucessCallback mShareSucessCallback = new ShareSucessCallback() {
        @Override
        public void shareSucess(String msg) {
            try {

                showToast("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void shareHandle() {
    }
}
