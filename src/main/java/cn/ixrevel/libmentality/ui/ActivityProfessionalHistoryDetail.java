/*
 * Shows the report for one finished questionnaire and lets the user download it and open it as a
 * PDF. onCreate reads the ScaleHistoryModel passed in by the history list, then postHttp asks the
 * detail URL for that record. On a zero code, the parsed HistoryDetailModel fills the header, the
 * description web view and the icon, and arms the report button. Tapping the button runs downLoad,
 * which shows a progress dialog, saves the file to a per-record path and, when done, passes that
 * file to showPdf. The isDown flag and the single reused dialog keep repeated taps from starting a
 * second download.
 */
package cn.ixrevel.libmentality.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.libmentality.OverrideManager;
import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.HistoryDetailModel;
import cn.ixrevel.libmentality.bean.ScaleHistoryModel;
import cn.ixrevel.libmentality.util.LibSpUtils;
import cn.ixrevel.libmentality.util.LibUrl;
import cn.ixrevel.libmentality.util.LibUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @function 问卷历史记录具体详情,直接查看问卷报告
 */
public class ActivityProfessionalHistoryDetail extends ActivityBase {
    private TextView eva_title, eva_content;
    private Button eva_question;
    private WebView eva_web;
    private ImageView eva_icon;
    private ScaleHistoryModel data;
    private String testerCordId;//测评记录ID
    private TextView tv_percent, tv_show;
    private ProgressDialog dialog;
    private String downPath;
    private boolean isDown = false;//正在下载

    @Override
    public int getLayoutID() {
        return R.layout.activity_professional_intro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        postHttp();
    }

    public void init() {
        data = (ScaleHistoryModel) getIntent().getSerializableExtra("data");
        // The id is converted to a string once here. It becomes both the testrecordId query value
        // and part of the saved PDF file name.
        testerCordId = data.getTesterCordId() + "";
        eva_title = (TextView) findViewById(R.id.eva_title);
        eva_content = (TextView) findViewById(R.id.eva_content);
        eva_question = (Button) findViewById(R.id.eva_question);
        eva_web = (WebView) findViewById(R.id.eva_web);
        eva_icon = (ImageView) findViewById(R.id.eva_icon);
        setToolbar_title(data.getEvaluationName());
        eva_question.setText("查看评估报告");
    }

    /**
     * 设置数据
     */
    private void setData(final HistoryDetailModel data) {
        setToolbar_title(data.getEvalutaionName());
        //设置内容
        eva_title.setText(data.getEvalutaionName());
        eva_content.setText(data.getReportAction());
        eva_web.loadDataWithBaseURL(null, data.getEvaluationDescription(), "text/html", "utf-8", null);

        String img = data.getEvaluationImg();
        // data here is the parameter, which holds the fetched detail. this.data is the list
        // record, used as the fallback when the detail carries no image.
        if(TextUtils.isEmpty(img)){
            img = this.data.getEvaluationImg();
        }
        // Relative image paths get the same fixed host prefix as the history rows. Values that
        // already start with http: are used as they are.
        if (!TextUtils.isEmpty(img) && !img.startsWith("http:")) {
            img = "http://client.example/" + img;
        }
        ImageLoader.getInstance().displayImage(img, eva_icon, LibUtils.getHeaderOption());
        //设置监听
        eva_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoad(data);
            }
        });
    }

    public void postHttp() {
        // The record id is appended to the stored detail URL after '&' as one more query
        // parameter.
        RequestParams params = LibUtils.getParams(LibSpUtils.getUserInfo().historyEvaDetailUrl + "&testrecordId=" + testerCordId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.i(result);
                    JSONObject object = new JSONObject(result);
                    int errcode = object.getInt("code");
                    if (errcode != 0) {
                        showToast(object.getString("msg"));
                        return;
                    }
                    HistoryDetailModel da = new Gson().fromJson(object.getString("data"), HistoryDetailModel.class);
                    setData(da);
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


    /**
     * 下载报告
     *
     * @param data
     */
    private void downLoad(HistoryDetailModel data) {
        // The dialog and its custom view are built once and then reused. The content is set after
        // show so that the custom layout replaces the dialog's own. The two progress labels are
        // taken from that custom view.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(true);
            dialog.show();
            View v = LayoutInflater.from(this).inflate(R.layout.progress_custom_down, null);
            dialog.setContentView(v);
            tv_percent = (TextView) v.findViewById(R.id.tv_percent);
            tv_show = (TextView) v.findViewById(R.id.tv_show);
        } else {
            dialog.show();
        }
        //正在下载时只显示进度界面
        if (isDown) {
            return;
        }
        // This flag is cleared in onSuccess and onError, which is what lets a later tap start a
        // new download.
        isDown = true;
        String useragent = "";
        try {
            useragent = System.getProperty("http.agent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(data.getDownUrl());
        // The User-Agent is a fixed app token, then the version name from getVerName, then the
        // system http.agent value. That value stays empty if reading it throws.
        params.addHeader("User-Agent", "GuanAiJiaJia/" + getVerName() + useragent);
        // The same record always maps to the same file under the PDF directory, named from
        // testerCordId plus a fixed suffix.
        downPath = LibUrl.getDownPdf() + "/" + testerCordId + "QWE.pdf";
        params.setSaveFilePath(downPath);
        //退出时删除文件
        new File(downPath).deleteOnExit();
        LogUtil.i("下载报告地址==" + data.getDownUrl() + "\n本地路径=" + downPath);
        x.http().post(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                isDown = false;
                dialog.dismiss();
                showPdf();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isDown = false;
                dialog.dismiss();
                showToast("下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                //在这里不dismiss
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Totals below 1024 bytes, including zero or a negative unknown size, skip the
                // update. This also stops the next line from dividing by zero. For example, total
                // 2048 and current 1024 show 50% and 1/2k.
                if (total < 1024) {
                    return;
                }
                tv_percent.setText((current * 100 / total) + "%");
                tv_show.setText((current / 1024) + "/" + (total / 1024) + "k");
            }
        });
    }

    /**
     * 获取应用版本名
     *
     * @return
     */
    public static String getVerName() {
        String verName;
        try {
            // getVerName is static and reads through OverrideManager.app, so it needs no activity
            // instance. A missing package falls back to 0.1.
            verName = OverrideManager.app.getPackageManager().getPackageInfo(OverrideManager.app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            verName = "0.1";
        }
        return verName;
    }

    /**
     * 打开Pdf文件
     */
    public void showPdf() {
        File file = new File(downPath);
        // A missing or zero-length file counts as a failed download and gets the error toast
        // instead of a viewer.
        if (file.exists() && file.length() != 0) {
            try {
                // Any exception from launching the viewer, such as no app being able to open a
                // PDF, ends in the open-failure toast.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.open_app_pdf_fail));
            }
        } else {
            showToast("下载报告异常");
        }
    }
}
