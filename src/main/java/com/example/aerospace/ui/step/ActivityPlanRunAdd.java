/*
 * A form that creates a run event from a picture, a title, an intro and a date, then uploads them.
 * Click_add routes view clicks to the pickers, the image chooser, cancel or submit. The pickers
 * keep their last values in the date, start and end arrays and write formatted text to the labels.
 * onImageChosen sets photoFile, and addRunPlan validates the form, sends a multipart POST, and on
 * success returns RESULT_OK and finishes.
 */
package com.example.aerospace.ui.step;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBasePicVideo;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.imagechooser.api.ChosenImage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_plan_run_add)
public class ActivityPlanRunAdd extends ActivityBasePicVideo {
    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;
    @ViewInject(R.id.tv_date_day)
    TextView tv_date_day;//活动日期
    @ViewInject(R.id.tv_date_time_start)
    TextView tv_date_time_start;//开始时间
    @ViewInject(R.id.tv_date_time_end)
    TextView tv_date_time_end;//结束时间

    @ViewInject(R.id.et_run_title)
    EditText et_run_title;
    @ViewInject(R.id.et_run_intro)
    EditText et_run_intro;
    File photoFile;
    /**
     * Year, zero-based month and day of month, seeded with today in onCreate and reused as the
     * date dialog's starting value.
     */
    private int[] date = new int[3];
    /**
     * Hour and minute; start and end begin at the current time.
     */
    private int[] start = new int[2];
    private int[] end = new int[2];
    /**
     * The date label ends with a space, so label + this value forms "yyyy-MM-dd HH:mm:ss".
     */
    private String startHourTime = "00:00:00";//活动开始小时时间
    private String endHourTime = "23:59:50";//活动结束小时时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_add_run_step);
        Calendar calendar = Calendar.getInstance();
        date[0] = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects.
        date[1] = calendar.get(Calendar.MONTH);
        date[2] = calendar.get(Calendar.DATE);
        start[0] = end[0] = calendar.get(Calendar.HOUR_OF_DAY);
        start[1] = end[1] = calendar.get(Calendar.MINUTE);

    }

    /**
     * xUtils binds clicks on these six ids to this method.
     */
    @Event({R.id.iv_pic, R.id.tv_date_day, R.id.tv_date_time_start,
            R.id.tv_date_time_end, R.id.tv_plan_cancel, R.id.tv_plan_new})
    private void Click_add(View view) {
        switch (view.getId()) {
            case R.id.iv_pic:
                chooseImage();
                break;
            case R.id.tv_date_day:
                pickDate();
                break;
            case R.id.tv_date_time_start:
                pickStart();
                break;
            case R.id.tv_date_time_end:
                pickEnd();
                break;
            case R.id.tv_plan_cancel:
                onBackPressed();
                break;
            case R.id.tv_plan_new:
                addRunPlan();
                break;
        }
    }

    private void pickDate() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picked values are stored even when rejected below, so the next dialog opens
                // on that date.
                date[0] = year;
                date[1] = monthOfYear;
                date[2] = dayOfMonth;
                // Zero-pads month and day: zero-based month 2 becomes "03", and day 7 becomes
                // "07".
                String month = (monthOfYear + 1) < 10 ? "0" : "";
                month += (monthOfYear + 1);
                String day = (dayOfMonth >= 10 ? "" : "0") + dayOfMonth;
                String dateTimeStart = year + "-" + month + "-" + day + " ";
                String currentTime = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
                // Both strings are zero-padded "yyyy-MM-dd " of equal length, so string comparison
                // orders them by date. Picking today compares equal (0) and is rejected, so only
                // future days reach the label.
                if (dateTimeStart.compareTo(currentTime) <= 0) {
                    showToast("无效的活动时间");
                } else {
                    tv_date_day.setText(dateTimeStart);
                }
            }
        }, date[0], date[1], date[2]).show();
    }

    private void pickStart() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int HourOfDay, int minute) {
                start[0] = HourOfDay;
                start[1] = minute;

                // Pads to 24-hour "HH:mm", e.g. 9 and 5 give "09:05".
                String hourOfDay = (HourOfDay < 10 ? "0" : "") + HourOfDay;
                String mins = (minute >= 10 ? "" : "0") + minute;
                tv_date_time_start.setText(hourOfDay + ":" + mins);
            }
        }, start[0], start[1], true).show();
    }

    private void pickEnd() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int HourOfDay, int minute) {
                end[0] = HourOfDay;
                end[1] = minute;
                String hourOfDay = (HourOfDay < 10 ? "0" : "") + HourOfDay;
                String mins = (minute >= 10 ? "" : "0") + minute;
                tv_date_time_end.setText(hourOfDay + ":" + mins);
            }
        }, end[0], end[1], true).show();
    }

    @Override
    public void onImageChosen(ChosenImage chosenImage) {
        if (chosenImage != null) {
            String original = chosenImage.getFilePathOriginal();
            if (!TextUtils.isEmpty(original)) {
                photoFile = new File(original);
                // Originals of at least 1 MiB (1048576 bytes) are replaced by the thumbnail, but
                // only when its path is non-empty and its file is non-empty; otherwise the
                // original stays.
                if (photoFile.length() >= 1 * 1024 * 1024) {
                    String thumbnail = chosenImage.getFileThumbnail();
                    if (!TextUtils.isEmpty(thumbnail)) {
                        if (new File(thumbnail).length() > 0) {
                            photoFile = new File(thumbnail);
                        }
                    }
                }
                ImageLoader.getInstance().displayImage("file://" + photoFile.getAbsolutePath(), iv_pic);
                LogUtil.i("onImageChosen==" + photoFile.getAbsolutePath());
            } else {
                showToast("获取图片失败");
            }
        } else {
            showToast("获取图片失败");
        }
    }

    private boolean isAdd = false;

    private void addRunPlan() {
        // Blocks a second submit while one is in flight; the flag is set only after every check
        // passes.
        if (isAdd) return;
        if (photoFile == null) {
            showToast("图片不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_run_title.getText().toString().trim())) {
            showToast("活动名称不能为空");
            return;
        }
        // The label stays empty until a future date has been accepted in pickDate.
        if (TextUtils.isEmpty(tv_date_day.getText().toString())) {
            showToast("活动时间不能为空");
            return;
        }
        isAdd = true;
        RequestParams params = Utils.getParams(Http.HOST + "/jkpaction/addJkpAction");
        params.addBodyParameter("actionName", et_run_title.getText().toString());
        // Passing a File makes xUtils send the request as a multipart upload.
        params.addBodyParameter("file", photoFile);
        params.addBodyParameter("actionDesc", et_run_intro.getText().toString());
        // The start and end times are the accepted date label followed by startHourTime and
        // endHourTime.
        params.addBodyParameter("actionStarttime", tv_date_day.getText().toString() + startHourTime);
        params.addBodyParameter("actionEndtime", tv_date_day.getText().toString() + endHourTime);
        params.addBodyParameter("actionAtatus", "1");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String res) {
                isAdd = false;
                showToast("发起约跑成功");
                // RESULT_OK makes ActivityPlanRunList open ActivityMyRun after this screen closes.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFinished() {
                isAdd = false;
            }
        });
    }

}
