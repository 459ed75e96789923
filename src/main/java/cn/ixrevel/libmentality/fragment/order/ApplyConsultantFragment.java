/*
 * Collects a consultation booking form and submits it to the server. After the view exists,
 * initView binds and tints the widgets and registers the fragment as their click handler, and
 * setUpViewComponent lists the four option icons in type order; from then on, clicks drive
 * everything through onClick. The date field opens a date picker whose result feeds a time picker
 * through the shared mDate, and the combined text becomes the booking time. The apply button
 * validates the fields in a fixed order, shows a progress dialog and posts the form, and a success
 * reply reaches the host activity through OnUpdateConsultantSuccessListener.
 */
package cn.ixrevel.libmentality.fragment.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentBase;
import cn.ixrevel.libmentality.util.LibSpUtils;
import cn.ixrevel.libmentality.util.LibUtils;
import cn.ixrevel.libmentality.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 申请预约界面
 */
public class ApplyConsultantFragment extends FragmentBase implements View.OnClickListener {
    /**
     * view
     */

    private EditText mEtName; //用户名
    private EditText mEtPhone;  // 电话
    private LinearLayout mLlFaceToFace1 , mLlPhoneConsultant, mLlVideoConsultant, mLlEmailConsultant, mLlFaceToFace;  // 咨询选项：如【展开布局】
    private ImageView mIvExpend, mIvFaceToFace1, mIvFaceToFace, mIvPhoneConsultant,mIvVideoConsultant,mIvEmailConsultant; // 预约类型图标
    private TextView mTvFaceToFace,mTvPhoneConsultant,mTvVideoConsultant,mTvEmailConsultant; // 预约类型文字
    private TextView mEtDate;
    private EditText mEtHistory;
    private EditText mEtRequire;  //要求
    private EditText mEtDescription;
    /**
     * variables
     */
    private boolean isExpand = false;
    /**
     * Selected consultation type, 0 to 3. It indexes mImageViews and both icon arrays, and it is
     * sent to the server plus one; it starts at 0, the face-to-face option.
     */
    private int mAppointType = 0;
    /**
     * Created in onCreate, so it exists before any picker callback formats a date.
     */
    private SimpleDateFormat mDateFormatter;  // 日期格式规则
    private ArrayList<ImageView> mImageViews = new ArrayList<>();   //图片集
    /**
     * Entries follow the type order of mImageViews (chat, phone, video, email);
     * mAppointTypeFocusImages must keep the same order.
     */
    private int[] mAppointTypeNormalImages = {
            R.mipmap.ic_chat_normal,
            R.mipmap.ic_phone_normal,
            R.mipmap.ic_video_normal,
            R.mipmap.ic_email_normal
    };
    private int[] mAppointTypeFocusImages ={
            R.mipmap.ic_chat_focus,
            R.mipmap.ic_phone_focus,
            R.mipmap.ic_video_focus,
            R.mipmap.ic_email_focus
    };
    /**
     * Day chosen in the date picker, as yyyy-MM-dd. The time picker reads it to decide whether the
     * day is today and to build the field text.
     */
    private String mDate;
    private String mTime;

    /**
     * Kept so showTimePickerDialog can skip opening a second picker while one is showing.
     */
    private TimePickerDialog mTimePickerDialog;
    /**
     * loading
     */
    private ProgressDialog mProgressDialog;

    /**
     * Set when a post starts and cleared in onFinished, so repeat submits are blocked while a
     * request is in flight.
     */
    private boolean isUploading = false;

    /**
     * The host activity, set in onAttach; it is told when the server accepts the booking.
     */
    private OnUpdateConsultantSuccessListener mConsultantCallback;

    public static ApplyConsultantFragment newInstance() {
        return new ApplyConsultantFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_apply_consult;
    }

    /**
     * Host activities must implement this, otherwise onAttach fails.
     */
    public interface OnUpdateConsultantSuccessListener{
        public void onNavigateConsultantSuccess();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails as soon as the fragment attaches, and the rethrown message names the
            // activity that lacks the listener.
            mConsultantCallback = (OnUpdateConsultantSuccessListener)activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement OnUpdateConsultantSuccessListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same pattern formats mDate and the today check in onTimeSet, so the two strings
        // compare like with like.
        mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because setUpViewComponent adds the image views that initView
        // binds.
        initView();
        setUpViewComponent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mEtName = (EditText) getView().findViewById(R.id.et_name);
        mEtPhone = (EditText) getView().findViewById(R.id.et_phone);
        mLlFaceToFace1 = (LinearLayout) this.getView().findViewById(R.id.ll_face_to_face1);
        mLlFaceToFace = (LinearLayout) this.getView().findViewById(R.id.ll_face_to_face);

        mIvFaceToFace1 = (ImageView) this.getView().findViewById(R.id.iv_face_to_face1);
        mIvFaceToFace = (ImageView) this.getView().findViewById(R.id.iv_face_to_face);

        mTvFaceToFace = (TextView) this.getView().findViewById(R.id.tv_face_to_face);

        mIvExpend = (ImageView) this.getView().findViewById(R.id.iv_expend);
        mLlPhoneConsultant = (LinearLayout) this.getView().findViewById(R.id.ll_phone_consultant);
        mIvPhoneConsultant = (ImageView) this.getView().findViewById(R.id.iv_phone_consultant);
        mTvPhoneConsultant = (TextView) this.getView().findViewById(R.id.tv_phone_consultant);
        mLlVideoConsultant = (LinearLayout) this.getView().findViewById(R.id.ll_video_consultant);
        mIvVideoConsultant = (ImageView) this.getView().findViewById(R.id.iv_video_consultant);
        mTvVideoConsultant = (TextView) this.getView().findViewById(R.id.tv_video_consultant);
        mLlEmailConsultant = (LinearLayout) this.getView().findViewById(R.id.ll_email_consultant);
        mIvEmailConsultant = (ImageView) this.getView().findViewById(R.id.iv_email_consultant);
        mTvEmailConsultant = (TextView) this.getView().findViewById(R.id.tv_email_consultant);
        mEtDate = (TextView) this.getView().findViewById(R.id.et_date);
        mEtHistory = (EditText) this.getView().findViewById(R.id.et_history);
        mEtRequire = (EditText) this.getView().findViewById(R.id.et_require);
        mEtDescription = (EditText) this.getView().findViewById(R.id.et_description);
        // All seven clickable views route to onClick, which tells them apart by id.
        getView().findViewById(R.id.btn_apply).setOnClickListener(this);
        getView().findViewById(R.id.et_date).setOnClickListener(this);
        getView().findViewById(R.id.iv_expend).setOnClickListener(this);
        getView().findViewById(R.id.ll_face_to_face).setOnClickListener(this);
        getView().findViewById(R.id.ll_phone_consultant).setOnClickListener(this);
        getView().findViewById(R.id.ll_video_consultant).setOnClickListener(this);
        getView().findViewById(R.id.ll_email_consultant).setOnClickListener(this);
        getView().findViewById(R.id.ll_face_to_face1).setOnClickListener(this);
        // The primary color tints every type icon and the expand arrow; onClick reapplies it after
        // swapping the header icon.
        color_2 = getResources().getColor(R.color.colorPrimary);
        mIvFaceToFace.setColorFilter(color_2);
        mIvFaceToFace1.setColorFilter(color_2);
        mIvPhoneConsultant.setColorFilter(color_2);
        mIvVideoConsultant.setColorFilter(color_2);
        mIvEmailConsultant.setColorFilter(color_2);
        mIvExpend.setColorFilter(color_2);
        // With the default type 0, the header shows the chat icon and the face-to-face row in the
        // list starts highlighted, which matches what updateAppointType would set.
        if(mAppointType == 0){
            mIvFaceToFace.setImageResource(R.mipmap.ic_chat_normal);
            mIvFaceToFace.setColorFilter(color_2);
            mIvFaceToFace1.setImageResource(R.mipmap.ic_chat_focus);
            mIvFaceToFace1.setColorFilter(color_2);
        }
    }

    /**
     * Primary color read in initView and reused as the icon tint in onClick.
     */
    private int color_2 ;
    /**
     * 控件监听事件
     */
    @Override
    public void onClick(View v) {
        // A valid form shows a progress dialog, which can be cancelled by touching outside, and
        // then posts; invalid input only shows the message for the first failing field.
        if (v.getId() == R.id.btn_apply) {
            if (checkInputValid()) {
                mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.lib_loading_message));
                mProgressDialog.setCanceledOnTouchOutside(true);
                postHttp();
            }
        } else if (v.getId() == R.id.et_date) {
            showDatePickerDialog();
        } else if (v.getId() == R.id.ll_face_to_face || v.getId() == R.id.iv_expend) {
            // The header row and the arrow both toggle the option list.
            isExpand = !isExpand;
            updateExpand();
        }else if(R.id.ll_face_to_face1 == v.getId()){
            // Each option row sets the type index, puts that type's label and normal icon in the
            // header, re-tints the icon, then moves the highlight in the list.
            mAppointType = 0;
            mTvFaceToFace.setText("\u9762\u5bf9\u9762\u54a8\u8be2");
            mIvFaceToFace.setImageResource(R.mipmap.ic_chat_normal);
            mIvFaceToFace.setColorFilter(color_2);
            updateAppointType();
        } else if(R.id.ll_phone_consultant== v.getId()){
            mAppointType = 1;
            mTvFaceToFace.setText("\u7535\u8bdd\u54a8\u8be2");
            mIvFaceToFace.setImageResource(R.mipmap.ic_phone_normal);
            mIvFaceToFace.setColorFilter(color_2);
            updateAppointType();

        } else if(R.id.ll_video_consultant== v.getId()){
            mAppointType = 2;
            mTvFaceToFace.setText("\u89c6\u9891\u54a8\u8be2");
            mIvFaceToFace.setImageResource(R.mipmap.ic_video_normal);
            mIvFaceToFace.setColorFilter(color_2);
            updateAppointType();
        } else if(R.id.ll_email_consultant== v.getId()){
            mAppointType = 3;
            mTvFaceToFace.setText("\u90ae\u4ef6\u54a8\u8be2");
            mIvFaceToFace.setImageResource(R.mipmap.ic_email_normal);
            mIvFaceToFace.setColorFilter(color_2);
            updateAppointType();
        } else {
            // Any other id only refreshes the highlight for the current type.
            updateAppointType();
        }
    }

    private void setUpViewComponent() {
        // Clearing first keeps the list at four entries if the view is created again, since fields
        // outlive the fragment's view. Add order is type order 0 to 3.
        mImageViews.clear();
        mImageViews.add(mIvFaceToFace1);
        mImageViews.add(mIvPhoneConsultant);
        mImageViews.add(mIvVideoConsultant);
        mImageViews.add(mIvEmailConsultant);
    }

    /**
     * 显示预约类型平列
     */
    private void updateExpand(){
        // Expanding shows the four option rows and collapsing hides them; the arrow icon flips to
        // match.
        setGone(mLlFaceToFace1,!isExpand);
        setGone(mLlPhoneConsultant,!isExpand);
        setGone(mLlVideoConsultant,!isExpand);
        setGone(mLlEmailConsultant,!isExpand);
        mIvExpend.setImageResource(isExpand ? R.mipmap.lib_btn_close : R.mipmap.lib_btn_open);
    }

    /**
     * Null-safe visibility toggle: gone hides the view, otherwise the view becomes visible,
     * including from INVISIBLE. Visibility is written only when it changes, and the same view is
     * returned so calls can chain.
     */
    public  <V extends View> V setGone(V view, boolean gone) {
        if (view != null) {
            if (gone) {
                if (View.GONE != view.getVisibility()) {
                    view.setVisibility(View.GONE);
                }
            } else {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    private void updateAppointType() {
        // Index i is both the type and the position in the icon arrays. For example, mAppointType
        // 2 gives the video row ic_video_focus and the other three rows their normal icons.
        for (int i = 0; i < mImageViews.size(); i++) {
            if (i == mAppointType) {
                mImageViews.get(i).setImageResource(mAppointTypeFocusImages[i]);
            } else {
                mImageViews.get(i).setImageResource(mAppointTypeNormalImages[i]);
            }
        }
    }

    private boolean checkInputValid() {
        // Checks run in a fixed order and stop at the first failure, so only one message shows:
        // name, history, requirement, phone present, phone format, description, booking time,
        // type.
        if (StringHelper.isEditTextEmpty(mEtName)) {
            showToast(R.string.name_empty);
            return false;
        }
        if (StringHelper.isEditTextEmpty(mEtHistory)) {

            showToast(R.string.history_empty);
            return false;
        }
        if (StringHelper.isEditTextEmpty(mEtRequire)) {
            showToast(R.string.require_empty);
            return false;
        }
        if (StringHelper.isEditTextEmpty(mEtPhone)) {
            showToast(R.string.phone_empty);
            return false;
        }
        // The phone must be exactly 11 characters and also pass LibUtils.isValidCellPhone. A
        // 10-digit number fails here with the format message, not the empty one.
        if(!(StringHelper.getEditTextContent(mEtPhone).length() == 11 && LibUtils.isValidCellPhone(StringHelper.getEditTextContent(mEtPhone)))){
            showToast(R.string.phone_num_error);
            return false;
        }
        if (StringHelper.isEditTextEmpty(mEtDescription)) {
            showToast(R.string.description_empty);
            return false;
        }
        // The booking time is read from the field text, which only the time picker fills, so a day
        // picked without a time still fails here.
        if (StringHelper.isEmpty(mEtDate.getText().toString().trim())) {
            showToast(R.string.date_time_empty);
            return false;
        }
        if (mAppointType < 0) {
            showToast(R.string.appoint_type_error);
            return false;
        }

        return true;
    }

    private void showDatePickerDialog() {
        // The picker opens on today's date.
        Calendar mCalendar = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar mCalendar = Calendar.getInstance();
                // The chosen day is pinned to 18:00:00 before the past check, so today itself
                // passes only while the clock is before 18:00: at 17:30 it opens the time picker,
                // at 18:30 it shows the warning. Months are zero-based in both the picker and
                // Calendar.
                mCalendar.set(year, monthOfYear, dayOfMonth,18,0,0);
                // mDate is stored before the check, so a rejected day still overwrites it, while
                // the field text stays unchanged until a time is set.
                mDate = mDateFormatter.format(mCalendar.getTime());
                if(mCalendar.before(Calendar.getInstance())){
                    showToast("\u53ea\u80fd\u9009\u62e9\u4eca\u5929\u4ee5\u540e\u7684\u65e5\u671f");
                }else{
                    showTimePickerDialog();
                }
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        picker.setTitle(getActivity().getString(R.string.lib_date_picker));
        picker.show();
    }

    private void showTimePickerDialog(){
        // Skips opening a second picker while one is already on screen.
        if(mTimePickerDialog == null || !mTimePickerDialog.isShowing())
        {
            // Captured when the dialog is built, this gives the picker's starting time (24-hour)
            // and the reference hour for the today check.
            final Calendar calendar = Calendar.getInstance();
            mTimePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                 // 只有选择今天时才限制已过去的小时
                 boolean isToday = mDateFormatter.format(calendar.getTime()).equals(mDate);
                 // Only hours are compared: with a reference hour of 14, choosing 13:59 is
                 // rejected while 14:05 passes. A rejected choice dismisses the dialog and reopens
                 // a fresh picker.
                 if(isToday && hourOfDay < calendar.get(Calendar.HOUR_OF_DAY)){
                     showToast("\u8fc7\u671f\u7684\u65f6\u95f4");
                     mTimePickerDialog.dismiss();
                     showTimePickerDialog();
                     return;
                 }
                        Formatter f = new Formatter();
                        // Zero-padded 24-hour text, so 9 and 5 become 09:05. The field then holds
                        // mDate, a space and 09:05, and postHttp sends that text as bookTime.
                        mTime = f.format("%02d:%02d", hourOfDay,minute).toString();
                        mEtDate.setText(mDate + " " + mTime);
                        mTimePickerDialog.dismiss();

                }
            },calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
            mTimePickerDialog.setTitle(getActivity().getString(R.string.lib_time_picker));
            mTimePickerDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still showing when the fragment is destroyed, so it
        // does not outlive the screen.
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }

    public void postHttp(){
        // Guards against a second post while one is running; the flag is reset only in onFinished.
        if(isUploading){
            showToast("\u6b63\u5728\u63d0\u4ea4\uff0c\u8bf7\u7a0d\u540e\u3002\u3002");
            return;
        }
        isUploading = true;
        RequestParams params = LibUtils.getParams("https://app-server.example/app/appointment/saveAppointment");
        // token carries the stored user's ID, while platform, version and deviceId identify the
        // client.
        params.addBodyParameter("token",LibSpUtils.getUserInfo().userID);
        params.addBodyParameter("platform", "1");
        params.addBodyParameter("version", LibUtils.getVerName());
        params.addBodyParameter("deviceId",LibSpUtils.getUUID());
        // Form values are sent trimmed, the same values checkInputValid tested.
        params.addBodyParameter("citizenName",mEtName.getText().toString().trim());
        params.addBodyParameter("citizenMobilephone",mEtPhone.getText().toString().trim());
        params.addBodyParameter("bookTime",mEtDate.getText().toString().trim());
        params.addBodyParameter("referHistory",mEtHistory.getText().toString().trim());
        params.addBodyParameter("referNeed",mEtRequire.getText().toString().trim());
        params.addBodyParameter("remark",mEtDescription.getText().toString().trim());
        // Server type numbers start at 1, so index 0 to 3 is sent as 1 to 4, and face-to-face
        // sends 1.
        params.addBodyParameter("appointType",""+(mAppointType+1));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject data = new JSONObject(result);
                    // A code of 0 means the booking was accepted, and the host is told so it can
                    // move on; any other code shows the server's msg. A reply that is not JSON or
                    // lacks these keys lands in the catch and shows a failure toast.
                    int code = data.getInt("code");
                    if(code != 0){
                        showToast(data.getString("msg"));
                    }else{
                        if(mConsultantCallback != null){
                            mConsultantCallback.onNavigateConsultantSuccess();
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast("\u63d0\u4ea4\u5931\u8d25");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // onFinished dismisses the dialog too; dismissing it here closes it before the
                // error toast.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                showToast("\u8fde\u63a5\u670d\u52a1\u5668\u5f02\u5e38");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Clearing isUploading here lets the user submit again after either success or
                // error.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                isUploading = false;
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }
}
