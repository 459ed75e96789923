/*
 * Shows and edits the signed-in user's profile: name, phone, sex, birthday, height, weight with a
 * derived BMI, job title, email and a three-level department chain. onCreate fills the views from
 * the locally cached user, then asks the server for fresh data and repaints when it arrives. Text
 * fields are edited in a child screen and come back through onActivityResult, while the pickers
 * write straight into userBean. Nothing reaches the server until the toolbar save button runs
 * postInfo, which checks the bean, posts it whole and then stores it locally. Department lists are
 * fetched per parent id and cached, and one OptionsPickerView is shared by the sex, height, weight
 * and department choices, each of which installs its own items and listener before showing it.
 */
package com.example.aerospace.ui.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.DepartmentModel;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentDiaMeInfo;
import com.example.aerospace.fragment.FragmentUpLoading;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.ui.ActivityForChangeContent;
import com.example.aerospace.ui.ActivityHome;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.imagechooser.FragmentDiaOkCancel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_me_info)
public class MeInfoActivity extends ActivityBase {

    /**
     * Request codes tell onActivityResult which field came back; each pairs with the tag passed to
     * ActivityForChangeContent.createByTag in click (name 0, email 1, title 2, phone 3).
     */
    public final static int REQUEST_CODE_CHANGE_NAME = 273;      //修改名字
    public final static int REQUEST_CODE_CHANGE_EMAIL = 274;     //修改邮箱
    public final static int REQUEST_CODE_CHANGE_TITLE_SHOW = 275;//修改职务
    public final static int REQUEST_CODE_CHANGE_PHONE = 276;      //修改手机号

    /**
     * Department rows are disabled by initUserInfo once a first-level department exists, so a
     * disabled view no longer delivers the click that would open its picker.
     */
    @ViewInject(R.id.rl_me_department1)
    RelativeLayout rl_me_department1;

    @ViewInject(R.id.iv_me_info)          private ImageView  iv_me_info;
    @ViewInject(R.id.iv_me_2code)         private ImageView  iv_me_2code;

    @ViewInject(R.id.et_me_cellphone)     private TextView  et_me_cellphone;
    @ViewInject(R.id.et_me_name)          private TextView  et_me_name;
    @ViewInject(R.id.et_me_titleShow)     private TextView  et_me_titleShow;
    @ViewInject(R.id.tv_me_sex)           private TextView  tv_me_sex;
    /**
     * Rows two and three are shown or hidden by UpdateDepartmentState according to which levels
     * are already chosen.
     */
    @ViewInject(R.id.rl_me_department2)   View      rl_me_department2;
    @ViewInject(R.id.rl_me_department3)   View      rl_me_department3;
    @ViewInject(R.id.tv_me_departmentName1)  private TextView  tv_me_departmentName1;
    @ViewInject(R.id.tv_me_departmentName2)  private TextView  tv_me_departmentName2;
    @ViewInject(R.id.tv_me_departmentName3)  private TextView  tv_me_departmentName3;
    @ViewInject(R.id.tv_me_membershipCard)private TextView  tv_me_membershipCard;
    @ViewInject(R.id.tv_me_height)        private TextView  tv_me_height;
    @ViewInject(R.id.tv_me_weight)        private TextView  tv_me_weight;
    /**
     * Rewritten by getBmi each time height or weight is picked.
     */
    @ViewInject(R.id.tv_me_bmi)           private TextView  tv_me_bmi;
    @ViewInject(R.id.tv_me_birthday)      private TextView  tv_me_birthday;
    @ViewInject(R.id.et_me_mailbox)       private TextView  et_me_mailbox;
    @ViewInject(R.id.tv_me_company)       private TextView  tv_me_company;
    @ViewInject(R.id.tv_me_warmCard)      private TextView  tv_me_warmCard;

    /**
     * Scrolled to the bottom after a second-level department is chosen so that the newly shown
     * third row is on screen.
     */
    @ViewInject(R.id.sv_action)   ScrollView sv_action;
    /**
     * The save button; its id comes from a different resource package than the other views, and
     * the click handler matches that same id.
     */
    @ViewInject(com.yuntongxun.ecdemo.R.id.toolbar_right) TextView toolbar_right;
    /**
     * Working copy of the profile that every edit writes into; getUserInfo replaces it wholesale
     * and postInfo sends it.
     */
    private UserBean userBean;


    /**
     * Created anew by each selectBirthday call, so it stays null until the birthday row is first
     * tapped.
     */
    private TimePickerView pvTime;
    /**
     * Single picker shared by sex, height, weight and the three department levels; every caller
     * must reset its items, selection and listener first.
     */
    private OptionsPickerView pvOptions;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached user must be loaded before initUserInfo, which dereferences it on every
        // field.
        userBean = SpUtils.getUserInfo();
        toolbar_right.setVisibility(View.VISIBLE);
        setToolbar_title(R.string.gern_title);

        toolbar_right.setText("保存");
        pvOptions = new OptionsPickerView(this);
        pvOptions.setCancelable(true);
        // In first-run mode there is no back arrow, the back key cannot leave, and a successful
        // save opens the home screen.
        isFirst = getIntent().getBooleanExtra("isFirst",false);
        if(isFirst){
            toolbar_back.setVisibility(View.GONE);
        }else{
            toolbar_back.setVisibility(View.VISIBLE);
        };

        // Cached values are shown at once; getUserInfo answers asynchronously and then overwrites
        // them, together with any edits made in between.
        initUserInfo();
        getUserInfo();
        // Registration lets changeHead receive new photo URLs; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }
     /**
      * Copies every bean field into its view and records the first-level department id as the
      * baseline postInfo compares against. Because it runs again after the server refresh, the
      * baseline becomes the server's value.
      */
     public  void initUserInfo(){
         old_firstDepartId = userBean.getFristDeptmentId();
         et_me_name        .setText(                 userBean.getUserName());
         et_me_cellphone   .setText(                 userBean.getPhone());
         tv_me_membershipCard.setText(               userBean.getEmpCardNo());
         // Sex is coded 0 for 女 and 1 for 男; any other value leaves the text unchanged.
         if(userBean.getSex()==0){
             tv_me_sex.setText("女");
         }else if(userBean.getSex()==1){
             tv_me_sex.setText("男");
         }
         // Once a first-level department is stored, all three department rows are locked.
         if(userBean.getFristDeptmentId()!=0) {
             rl_me_department1.setEnabled(false);
             rl_me_department2.setEnabled(false);
             rl_me_department3.setEnabled(false);
         }
        tv_me_birthday      .setText(                 userBean.getUserBirthday());

        // Numbers are joined with an empty string because TextView.setText(int) would treat an int
        // as a resource id.
        tv_me_height        .setText(""+              userBean.getHeight());
        tv_me_weight        .setText(""+              userBean.getWeight());
        tv_me_bmi           .setText(""+              userBean.getBmi());
        et_me_titleShow     .setText(                 userBean.getTitleShow());
        tv_me_company       .setText(                 userBean.getENTER_NAME());
        et_me_mailbox       .setText(                 userBean.getUserEmail());

        tv_me_warmCard  .setText(userBean.getCardNo());
         ImageLoader.getInstance().displayImage(userBean.getPhoto(),iv_me_info, Utils.getHeaderOption());
         // Sets department row visibility and names from the bean.
         UpdateDepartmentState();
     }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Receives a new photo URL posted under this tag, stores it in the bean and reloads the header
     * image.
     */
    @Subscriber(tag ="MeInfoActivity_Head" )
    public void changeHead(String url){
        userBean.setPhoto(url);
        ImageLoader.getInstance().displayImage(url, iv_me_info,Utils.getHeaderOption());
    }
    private boolean isFirst;
   /**
    * One handler for every tappable row, bound through the xUtils Event annotation. Each select
    * method must run before pvOptions.show or pvTime.show, because it installs the items and the
    * listener the picker will use.
    */
   @Event({R.id.rl_me_2code,R.id.rl_me_cellphone,R.id.rl_me_birthday,R.id.rl_me_titleShow,R.id.rl_me_weight,
            com.yuntongxun.ecdemo.R.id.toolbar_right,R.id.rl_me_height,R.id.rl_me_mailbox,R.id.rl_me_headPic,R.id.rl_me_department1,R.id.rl_me_department2,R.id.rl_me_department3,R.id.toolbar_left,
            R.id.rl_me_name,R.id.rl_me_sex})
   private void click(View view){
        switch (view.getId()){
            case R.id.toolbar_left:
                onBackPressed();
                break;
            case  R.id.rl_me_cellphone:
                // Tag 3 opens the phone editor; the result returns under
                // REQUEST_CODE_CHANGE_PHONE.
                startActivityForResult(ActivityForChangeContent.createByTag(this,3,userBean.getPhone()),REQUEST_CODE_CHANGE_PHONE);
                break;
            case  R.id.rl_me_name:
                startActivityForResult(ActivityForChangeContent.createByTag(this,0,userBean.getUserName()),REQUEST_CODE_CHANGE_NAME);
                break;
            case  R.id.rl_me_sex:
                selectSex();
                pvOptions.show();
                break;
            case  R.id.rl_me_2code:
                startActivity(new Intent(this,ActivityShow2Code.class));
                break;
            case  R.id.rl_me_titleShow:
                startActivityForResult(ActivityForChangeContent.createByTag(this,2,userBean.getTitleShow()),REQUEST_CODE_CHANGE_TITLE_SHOW);
                break;
            case  R.id.rl_me_mailbox:
                startActivityForResult(ActivityForChangeContent.createByTag(this,1,userBean.getUserEmail()),REQUEST_CODE_CHANGE_EMAIL);
                break;
            case R.id.rl_me_headPic:
                startActivity(new Intent(this,ActivityChangeHead.class));
                break;
            // selectBirthday builds pvTime, so it has to come first or pvTime would still be null
            // on the first tap.
            case R.id.rl_me_birthday:
               selectBirthday();
                pvTime.show();
                break;
            case R.id.rl_me_height:
                selectHeight();
                pvOptions.show();
                break;
            case R.id.rl_me_weight:
                selectWeight();
                pvOptions.show();
                break;
            // Level 1 is requested with parent 0, level 2 with the stored first-level id and level
            // 3 with the stored second-level id; the same parent id is the cache key.
            case R.id.rl_me_department1:
                getDepartment(1,0);
                break;
            case R.id.rl_me_department2:
                getDepartment(2,userBean.getFristDeptmentId());
                break;
            case R.id.rl_me_department3:
                getDepartment(3,userBean.getSecondDeptmentId());
                break;
            case com.yuntongxun.ecdemo.R.id.toolbar_right:
                postInfo();
                break;
            default:
                break;
        }
   }
    /**
     * The toolbar arrow calls this, and it refuses to leave until a third-level department is set.
     */
    @Override
    public void onBackPressed() {
        if(userBean.getThirdDeptmentId()==0){
            showToast("请选择部门");
        }else{
            super.onBackPressed();
        }
    }
    /**
     * Posts for the current user. On code 0 it parses data into a new UserBean, copies the current
     * bean's enterModularObjes onto it, replaces userBean, repaints and saves through
     * Utils.insertMyInfo. Any parse or JSON failure is caught and only printed.
     */
    private void getUserInfo() {
        RequestParams params = Utils.getParams(Http.HOST + Http.HTTP_GetInfo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("result=="+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero code shows the server's msg and keeps the cached bean.
                    if (jsonObject.getInt("code") != 0) {
                        showToast(jsonObject.getString("msg"));
                    } else {
                        UserBean obj = GsonTools.getObject(jsonObject.getString("data"), UserBean.class);
                        // A null parse result leaves the existing bean and views untouched.
                        if(obj==null) return ;
                        obj.setEnterModularObjes(userBean.getEnterModularObjes());
                        userBean = obj;
                        initUserInfo();
                        Utils.insertMyInfo(userBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error==="+ex.toString());
                showToast("连接服务器异常");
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
     * Checks in order birthday, height, weight and then all three department levels. The first
     * failing check shows a dialog and returns, so no request is sent. Height and weight must each
     * be at least 30.
     */
    private void postInfo() {
        if(TextUtils.isEmpty(userBean.getUserBirthday())){
            FragmentDiaMeInfo.create().show(getSupportFragmentManager(),"show not null");
            return;
        }
        if(userBean.getHeight()<30){
            FragmentDiaMeInfo.create().show(getSupportFragmentManager(),"show not null");
            return;
        }
        if(userBean.getWeight()<30){
            FragmentDiaMeInfo.create().show(getSupportFragmentManager(),"show not null");
            return;
        }
        // Any zero department id blocks saving; the dialog's listener does nothing beyond closing.
        if(userBean.getFristDeptmentId()==0||userBean.getSecondDeptmentId()==0||userBean.getThirdDeptmentId()==0){
            FragmentDiaOkCancel.create("","请选择部门").setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show(getSupportFragmentManager(),"login_out");
            return;
        }
        // Only the third-level id is sent as deptmentId; sex, height and weight are sent as
        // decimal strings and bmi as the stored string.
        RequestParams params = Utils.getParams(Http.HOST + Http.HTTP_postInfo);
        params.addBodyParameter("deptmentId"  ,""+userBean.getThirdDeptmentId());
        params.addBodyParameter("sex",""+userBean.getSex());
        params.addBodyParameter("titleShow",userBean.getTitleShow());
        params.addBodyParameter("userName",userBean.getUserName());
        params.addBodyParameter("phone",userBean.getPhone());
        params.addBodyParameter("userEmail",userBean.getUserEmail());
        params.addBodyParameter("userBirthday",userBean.getUserBirthday());
        params.addBodyParameter("height",""+userBean.getHeight());
        params.addBodyParameter("weight",""+userBean.getWeight());
        params.addBodyParameter("bmi",userBean.getBmi());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                 LogUtil.i("result=="+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") != 0) {
                        showToast(jsonObject.getString("msg"));
                    } else {
                        //保存本地信息
                        SpUtils.saveUserInfo(userBean.toString());
                        Utils.updateUserInfo();
                        // A first-level department that differs from the baseline recorded in
                        // initUserInfo posts 0 under the FragmentMessageRefresh tag.
                        if(old_firstDepartId!=userBean.getFristDeptmentId()){
                            EventBus.getDefault().post(0,"FragmentMessageRefresh");
                        }
                        showToast("修改成功");
                        // First-run mode opens the home screen before this activity finishes.
                        if(isFirst){
                            startActivity(new Intent(MeInfoActivity.this, ActivityHome.class));
                        }
                        finish();
                    };
                } catch(Exception e){
                    e.printStackTrace();
                };
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error==="+ex.toString());
                showToast("连接服务器异常");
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
     * Acts only on RESULT_OK with non-null data; the edited text arrives in the "new" extra and is
     * written to both the view and the bean. Unknown request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(data!=null){
                String content =  data.getStringExtra("new");
                switch (requestCode){
                    case REQUEST_CODE_CHANGE_NAME:
                        et_me_name.setText(content);
                        userBean.setUserName(content);
                        break;
                    case REQUEST_CODE_CHANGE_EMAIL:
                        et_me_mailbox.setText(content);
                        userBean.setUserEmail(content);
                        break;
                    case REQUEST_CODE_CHANGE_TITLE_SHOW:
                        et_me_titleShow.setText(content);
                        userBean.setTitleShow(content);
                        break;
                    case REQUEST_CODE_CHANGE_PHONE:
                        et_me_cellphone.setText(content);
                        userBean.setPhone(content);
                        break;
                }
            }
        }
    }
    /**
     * List position equals the sex code (0 女, 1 男), so the stored sex serves directly as the
     * preselected index and the chosen index is stored unchanged.
     */
    public void selectSex(){
        final ArrayList<String> sexItems = new ArrayList<>();
        sexItems.add(0,"女");
        sexItems.add(1,"男");
        pvOptions.setPicker(sexItems,true);
        pvOptions.setTitle("选择性别");
        pvOptions.setSelectOptions(userBean.getSex());
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                userBean.setSex(options1);
                tv_me_sex.setText(sexItems.get(options1));
            }
        });
    }
    /**
     * Limits years to 1900–2017 and preselects the stored yyyy-MM-dd birthday. Date.getYear counts
     * years since 1900, so 0..117 is exactly the picker range: "1985-06-01" gives 85 and is kept,
     * while "1899-12-31" gives -1 and falls back to today. An unparsable string throws before the
     * assignment, so the date stays at today as well.
     */
    public void selectBirthday(){
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        pvTime.setRange(1900,2017);
        String birthday= userBean.getUserBirthday();
        Date date = new Date();
        if(!TextUtils.isEmpty(birthday)){
            try {
                date= new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
                if(date.getYear()<0||date.getYear()>117){
                    date = new Date();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        pvTime.setTime(date);
        pvTime.setTitle("选择生日");
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date is stored back in the same yyyy-MM-dd form that is parsed above.
                userBean.setUserBirthday(new SimpleDateFormat("yyyy-MM-dd").format(date));
                tv_me_birthday.setText(userBean.getUserBirthday());
            }
        });
    }
    /**
     * Offers 120–250 cm (131 entries), so index = height − 120. Only indexes 0..129 are kept and
     * anything else starts at index 50, which is 170 cm; for example a height of 0 gives -120 and
     * opens on 170 cm.
     */
    public void selectHeight(){
        final ArrayList<Integer> heightItems = new ArrayList<>();
        for(int i=120;i<=250;i++)heightItems.add(i);
        pvOptions.setPicker(heightItems,true);
        pvOptions.setTitle("选择身高(cm)");
        int indexHeight = userBean.getHeight()-120;
        if(indexHeight<0||indexHeight>=130)indexHeight=50;
        pvOptions.setSelectOptions(indexHeight);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                userBean.setHeight(heightItems.get(options1));
                // The display gains a "CM" suffix here, unlike initUserInfo, and the BMI is
                // recomputed from the new height.
                tv_me_height.setText(userBean.getHeight()+"CM");
                getBmi();
            }
        });
    }
    /**
     * Offers 30–200 kg (171 entries), so the truncated index = weight − 30. Values outside 0..169
     * start at index 30, which is 60 kg.
     */
    public void selectWeight(){
        final ArrayList<Integer> items_1 = new ArrayList<>();
        final ArrayList<Integer> items_2 = new ArrayList<>();
        for(int i=30;i<=200;i++) items_1.add(i);
        pvOptions.setPicker(items_1,true);
        pvOptions.setTitle("选择体重(kg)");
        int indexWeight = (int)(userBean.getWeight()-30);
        if(indexWeight<0||indexWeight>=170)indexWeight=30;

        pvOptions.setSelectOptions(indexWeight);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                userBean.setWeight(items_1.get(options1));
                tv_me_weight.setText(userBean.getWeight()+"KG");
                getBmi();
            }
        });
    }
    /**
     * Returns 0 and leaves the BMI view alone below 120 cm or 30 kg. Otherwise it computes kg / m²
     * rounded to one decimal. Example: 170 cm and 65 kg give 65 / 2.89 ≈ 22.49, formatted "22.5".
     * US symbols keep the separator a dot so parseDouble succeeds under any device locale. The
     * result is written to both the view and the bean.
     */
    private double getBmi(){
        if(userBean.getHeight()<120||userBean.getWeight()<30){
            return 0;
        }
        double height = userBean.getHeight()/100f;
        double weight = userBean.getWeight();
        double bmi = weight/(height*height);
        DecimalFormat fnum = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        bmi =Double.parseDouble(fnum.format(bmi));
        tv_me_bmi.setText(""+bmi);
        userBean.setBmi(""+bmi);
        return bmi;
    }
    /**
     * Loading dialog created on first use and reused for every department request.
     */
    FragmentUpLoading fragmentUpLoading;
    /**
     * A cached list for this parent id opens the picker at once with no request. Otherwise it
     * shows the loading dialog and posts the level, adding the parent id for levels 2 and 3. A
     * non-empty result is cached under the parent id and shown. An empty or null list only shows a
     * toast and is not cached, so the next tap asks again. onFinished closes the dialog whichever
     * way the request ends.
     */
    private void getDepartment(final  int type,final int deptParentId){
         ArrayList<DepartmentModel> temp = depart.get(deptParentId);
        if(temp!=null){
            handleDepartment(temp,type);
            return;
        }
        if(fragmentUpLoading==null){
            fragmentUpLoading =FragmentUpLoading.create(false);
        }
        fragmentUpLoading.show(getSupportFragmentManager(),"getDepartment");
        RequestParams params = Utils.getParams(Http.HOST + Http.getDepartment);
        params.addBodyParameter("type"  ,""+type);
        if(type==2||type==3){
            params.addBodyParameter("deptParentId"  ,""+deptParentId);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess===="+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") != 0) {
                        showToast(jsonObject.getString("msg"));
                    } else {
                        ArrayList<DepartmentModel>   data= GsonTools.fromJsonArray(jsonObject.getString("data"),DepartmentModel.class);
                        if(data==null||data.size()==0){
                            showToast("暂无数据");
                            return ;
                        }
                        LogUtil.i("temp==="+data.size());
                        depart.put(deptParentId,data);
                        handleDepartment(data,type);
                    };
                } catch(Exception e){
                    e.printStackTrace();
                };
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError===="+ex.toString());
                showToast("失败");
            }
            @Override
            public void onFinished() {
                if(fragmentUpLoading!=null){
                    fragmentUpLoading.dismiss();
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
        });
    }
    /**
     * Loads the list into the shared picker, titles it from the prompt array (index 0–2 for levels
     * 1–3) and preselects the entry whose id matches the id stored for that level, or index 0 when
     * none is stored or none matches.
     */
    private void handleDepartment( final ArrayList<DepartmentModel> data,final int type){
        pvOptions.setPicker(data,true);
        if(prompt==null){
           prompt =  getResources().getStringArray(R.array.prompt_department);
        };

        int indexDepart = userBean.getFristDeptmentId();
        int selectIndex = 0;
        switch (type){
            case 1:
                pvOptions.setTitle(prompt[0]);
                break;
            case 2:
                pvOptions.setTitle(prompt[1]);
                indexDepart = userBean.getSecondDeptmentId();
                break;
            case 3:
                pvOptions.setTitle(prompt[2]);
                indexDepart = userBean.getThirdDeptmentId();
                break;
        }
        if(indexDepart!=0){
            for(int i=0;i<data.size();i++){
                if(data.get(i).getId()==indexDepart){
                    selectIndex=i;
                    break;
                }
            }
        };
        pvOptions.setSelectOptions(selectIndex);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Picking a new first-level department clears only the second level. The third id
                // stays until a second-level pick differs from the stored second id; after that
                // reset the stored id is 0, so any real pick clears it.
                DepartmentModel str =  data.get(options1);
                switch (type){
                    case 1:
                        if(str.getId()!=userBean.getFristDeptmentId()){//防止数据错乱
                            userBean.setSecondDeptmentId(0);
                            userBean.setSecondDepmentName("选择二级部门");

                        }
                        userBean.setFristDeptmentId(str.getId());
                        userBean.setFristDepmentName(str.getDept_name());
                        tv_me_departmentName1.setText(str.getDept_name());
                        UpdateDepartmentState();
                        break;
                    case 2:
                        if(str.getId()!=userBean.getSecondDeptmentId()){//防止数据错乱
                            userBean.setThirdDeptmentId(0);
                            userBean.setThirdDepmentName("选择三级部门");
                        }
                        userBean.setSecondDeptmentId(str.getId());
                        userBean.setSecondDepmentName(str.getDept_name());
                        tv_me_departmentName2.setText(str.getDept_name());
                        UpdateDepartmentState();
                        // Delayed by 50 ms so that the row just made visible has been laid out
                        // before scrolling; any exception is printed and ignored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    sv_action.fullScroll(ScrollView.FOCUS_DOWN);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, 50);
                        break;
                    case 3:
                        userBean.setThirdDeptmentId(str.getId());
                        userBean.setThirdDepmentName(str.getDept_name());
                        tv_me_departmentName3.setText(str.getDept_name());
                        UpdateDepartmentState();
                        break;
                }
            }
        });
        pvOptions.show();
    }
    /**
     * Row two shows only when a first-level department is set, and row three only when the first
     * and second are both set. The three names are refreshed from the bean in every case.
     */
    private  void UpdateDepartmentState(){
        if(userBean.getFristDeptmentId()==0){
            rl_me_department2.setVisibility(View.GONE);
            rl_me_department3.setVisibility(View.GONE);
        }else{
            rl_me_department2.setVisibility(View.VISIBLE);
            if(userBean.getSecondDeptmentId()==0){
                rl_me_department3.setVisibility(View.GONE);
            }else{
                rl_me_department3.setVisibility(View.VISIBLE);
            }
        }
        tv_me_departmentName1.setText(userBean.getFristDepmentName());
        tv_me_departmentName2.setText(userBean.getSecondDepmentName());
        tv_me_departmentName3.setText(userBean.getThirdDepmentName());
    }
    /**
     * The back key never reaches the superclass handler. It first closes an open options picker;
     * in first-run mode it only shows a toast; otherwise it finishes once a first-level department
     * is set.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(pvOptions.isShowing()){
                pvOptions.dismiss();
            }else if(isFirst){
                showToast("请选择部门");
            }else{
                if(userBean.getFristDeptmentId()==0){
                    showToast("请选择部门");
                }else{
                    finish();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Department lists keyed by parent id, with level 1 stored under 0; kept for the activity's
     * lifetime.
     */
    SparseArray<ArrayList<DepartmentModel>> depart = new SparseArray<>();
    /**
     * Picker titles, loaded from resources on first use in handleDepartment.
     */
    String[] prompt;
    /**
     * First-level department id as last loaded, compared after a save to decide whether to post
     * the refresh event.
     */
    private int old_firstDepartId;
}
