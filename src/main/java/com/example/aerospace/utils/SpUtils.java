/*
 * Stores app settings and per-user state in the "userInfoCare" SharedPreferences file, reached
 * through the static context, which must be set before any method here runs. Many keys are made
 * per user by joining a base key with the user id read from the saved user info, so getUserInfo
 * runs inside those getters and setters, and a change of saved user moves them to different keys.
 * User info, version info and password values pass through Utils.getEncrypt on both save and read,
 * while step data is stored as plain Gson JSON. Every write uses commit, which writes
 * synchronously on the calling thread.
 */
package com.example.aerospace.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.example.aerospace.app.CommonPath;
import com.example.aerospace.bean.MyVersionInfo;
import com.example.aerospace.bean.ThirdStepData;
import com.example.aerospace.bean.UserBean;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.my.EckUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpUtils {

    public static final String KEY_UUID = "device_uuid"; //UUID

    /**
     * Must be assigned before first use; getSp dereferences it on every call.
     */
    public static Context context;

    public static String spName = "userInfoCare";

    public static String key_version = "key_version";

    public static String GET_SKIN_VERSION ="get_skin_version";

    public static String getSkinVersion() {

        return getSp().getString(GET_SKIN_VERSION,"");

    }

    public static void setSkinVersion(String version) {
        getSp().edit().putString(GET_SKIN_VERSION,version).commit();
    }

    public static int getTargrtSteps() {
        // Defaults to 10000 when no target was saved.
        return getSp().getInt(TARGRT_STEPS,10000);
    }

    public static void setTargrtSteps(int steps) {
        getSp().edit().putInt(TARGRT_STEPS,steps).commit();
    }

    public static String TARGRT_STEPS = "targrt_steps";

    public static String XIAO_MI_TEMP_STEP ="XIAO_MI_TEMP_STEP";

    public static void saveXiaoMiTempStep(String str){
        UserBean userBean = getUserInfo();
        // Keyed per user as base key, colon, user id, e.g. "XIAO_MI_TEMP_STEP:42" for user id 42.
        getSp().edit().putString(XIAO_MI_TEMP_STEP+":"+userBean.getUserId(), str).commit();
    }

    public static ThirdStepData getXiaoMiTempStep(){
        UserBean userBean = getUserInfo();
        String str = getSp().getString(XIAO_MI_TEMP_STEP+":"+userBean.getUserId(), "");
        // An empty or missing entry yields a fresh ThirdStepData; a non-empty value that is not
        // valid JSON for ThirdStepData makes Gson throw to the caller.
        if(TextUtils.isEmpty(str)){
            return new ThirdStepData();
        }else{
            Gson gson = new Gson();
            return gson.fromJson(str, ThirdStepData.class);
        }
    }


    public static String  key_userInfo = "key_userInfo";

    public static void saveUserInfo(String str){
        Log.e("","tbl>>saveUserInfo>>str:"+Utils.getEncrypt(str));
        // The stored value is whatever Utils.getEncrypt returns for the JSON text; getUserInfo
        // passes it through the same call before parsing.
        getSp().edit().putString(key_userInfo, Utils.getEncrypt(str)).commit();
    }

    public static UserBean getUserInfo(){
        String str = getSp().getString(key_userInfo, "");
        // Missing data and any parse failure both yield a new UserBean, so callers get an empty
        // bean instead of an exception.
        if(TextUtils.isEmpty(str)){
            return new UserBean();
        }else{
            str = Utils.getEncrypt(str);
            try{
                Gson gson = new Gson();
                return gson.fromJson(str, UserBean.class);
            }catch (Exception e){
                return new UserBean();
            }
        }
    }

    public static String  key_versions = "key_versions";

    public static void saveVersions(String str){
        getSp().edit().putString(key_versions, Utils.getEncrypt(str)).commit();
    }

    public static MyVersionInfo getVersions(){
        String str = getSp().getString(key_versions, "");
        if(TextUtils.isEmpty(str)){
            return new MyVersionInfo();
        }else{
            Gson gson = new Gson();
            // Unlike getUserInfo there is no catch here, so a parse error reaches the caller.
            return gson.fromJson(Utils.getEncrypt(str), MyVersionInfo.class);
        }
    }


    public static String  key_psw = "";

    public static void savePsw(String psw){

        getSp().edit().putString(key_psw, Utils.getEncrypt(psw)).commit();
    }

    public static String getPsw(){
       // The stored value goes through Utils.getEncrypt on read, the same call savePsw applied on
       // write.
       return Utils.getEncrypt(getSp().getString(key_psw,""));
    }

    public static String  key_psw_MD5 = "key_psw_MD5";

    public static void savePswMD5(String psw){

        getSp().edit().putString(key_psw_MD5, Utils.getEncrypt(psw)).commit();
    }

    public static String getPswMD5(){
        return Utils.getEncrypt(getSp().getString(key_psw_MD5,""));
    }

    public static boolean hasLogin(){
        // Counts as logged in when either stored password form is non-empty after passing through
        // getEncrypt.
        return !TextUtils.isEmpty(getPsw()) || !TextUtils.isEmpty(getPswMD5());
    }

    public static ThirdStepData getSHealthStep(){
        UserBean userBean = getUserInfo();
        // Same per-user colon key scheme as the Xiaomi step data, under the S_step base key.
        String str = getSp().getString(SpUtils.S_Health_Step+":"+userBean.getUserId(), "");
        if(TextUtils.isEmpty(str)){
            return new ThirdStepData();
        }else{
            Gson gson = new Gson();
            return gson.fromJson(str, ThirdStepData.class);
        }
    }

    public static void saveSHealthStep(String str){
        UserBean userBean = getUserInfo();
        getSp().edit().putString(SpUtils.S_Health_Step+":"+userBean.getUserId(), str).commit();
    }

    public static final String S_Health_Step ="S_step";

    public static final String S_HEALTH_START_TIME = "S_HEALTH_START_TIME";

    public static String getSHealthStartDate(){
        return getSp().getString(S_HEALTH_START_TIME,"");
    }

    public static void saveSHealthStartDate(String str){
        getSp().edit().putString(S_HEALTH_START_TIME, str).commit();
    }

    public static String XIAO_MI_DATE = "STEP_DATE";

    public static String getXiaoMiStartDate(){
        return getSp().getString(XIAO_MI_DATE,"");
    }

    public static void saveXiaoMiStartDate(String str){
        getSp().edit().putString(XIAO_MI_DATE, str).commit();
    }

    public static void saveVersion(String version){
        getSp().edit().putString(key_version, version).commit();
    }

    public static String getVersion(){
        return getSp().getString(key_version,"");
    }

    public static SharedPreferences getSp(){
        // Looked up on every call; Android returns the same SharedPreferences instance for the
        // same file name.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void setAgreeShow(){
        getSp().edit().putBoolean("agree_isshow",true).commit();
    }

    public static boolean getAgreeShow(){

        return getSp().getBoolean("agree_isshow",false);
    }

    /**
     * 获得UUID
     */
    public static String getUUID() {
        // Generated by DeviceUUIDFactory and committed on first call, then returned unchanged; it
        // is kept under device_uuid in this file, separate from the device_id file MHttpRequest
        // reads.
        String uuidStr = getSp().getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuidStr)) {
            uuidStr = new DeviceUUIDFactory(context).getDeviceUuid().toString();
            getSp().edit().putString(KEY_UUID, uuidStr).commit();
        }
        return uuidStr;
    }

    /*****排行榜*****/
    public static final String KEY_LAST_RANK_DATE = "rank_date";
    public static void setLastRankDate() {
        // The key is the user id followed by rank_date with no separator; the value is today's
        // date as yyyyMMdd in the default time zone.
        getSp().edit().putString(getUserInfo().getUserId() + KEY_LAST_RANK_DATE, new SimpleDateFormat("yyyyMMdd").format(new Date())).commit();
    }

    public static String getLastRankDate() {
        return getSp().getString(getUserInfo().getUserId() + KEY_LAST_RANK_DATE, "");
    }

    public static final String KEY_LAST_RANK = "last_rank";
    public static void setLastRank(String date) {
        getSp().edit().putString(getUserInfo().getUserId() + KEY_LAST_RANK, date).commit();
    }

    public static String getLastRank() {
        return getSp().getString(getUserInfo().getUserId() + KEY_LAST_RANK, "");
    }

    //每日记录心情
    public static void saveMoodDate() {
        UserBean userBean = getUserInfo();
        // Keyed by the user's phone number, not the user id, and holds today's date as yyyy-MM-dd.
        getSp().edit().putString(userBean.getPhone(), new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
    }

    public static String getMoodDate() {
        UserBean userBean = getUserInfo();
        return getSp().getString(userBean.getPhone(), "");
    }

    public static void saveMoodToday(int type) {
        UserBean userBean = getUserInfo();
        getSp().edit().putInt(userBean.getUserId()+"_mood", type).commit();
        // Saving a mood also stamps today's date, which is what MoodChoose compares against.
        saveMoodDate();
    }

    public static int getMoodToday() {
        UserBean userBean = getUserInfo();
        return getSp().getInt(userBean.getUserId()+"_mood", 0);
    }

    /**
     * 判断今天是否已经选过心情
     * @return true 已选 false 未选
     */
    public static boolean MoodChoose() {
        // True only when the stored date equals today's date in the same pattern, so the answer
        // turns false again at local midnight.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return TextUtils.equals(date, getMoodDate());
    }

    //字体大小
    public static final String KEY_FONT_TYPE = "font_type";

    public static void saveFontType(int type) {
        UserBean userBean = getUserInfo();
        getSp().edit().putInt(KEY_FONT_TYPE+userBean.getUserId(), type).commit();
        // Applies the new size at once as well as saving it.
        initFont(type);
    }

    public static int getFontType() {
        UserBean userBean = getUserInfo();
        return getSp().getInt(KEY_FONT_TYPE+userBean.getUserId(), 0);
    }

    /**
     * Sets the shared font state: 0 gives scale 1.0 with four discover columns, 1 gives scale 1.2
     * with three; any other value updates EckUtils but leaves CommonPath unchanged.
     */
    public  static  void  initFont(int fontPos){
        EckUtils.font_scale_type = fontPos;
        switch (fontPos) {
            case 0:
                CommonPath.font_scale = 1.0f;
                CommonPath.discoverColumn = 4;
                break;
            case 1:
                CommonPath.font_scale = 1.2f;
                CommonPath.discoverColumn = 3;
                break;
        }
    }

    public static  void initSystem(){
        // Reapplies the saved font choice for the current user, which is 0 when none is saved.
        initFont(getFontType());
    }

    public static String key_step_data_type = "step_data_type";

    public static void saveStepDataType(int type){
        UserBean userBean = getUserInfo();
        // Per-user key with a colon separator; getStepDataType returns 0 when nothing is saved.
        getSp().edit().putInt(key_step_data_type+":"+userBean.getUserId(), type).commit();

    }

    public static int getStepDataType(){
        UserBean userBean = getUserInfo();
        return getSp().getInt(key_step_data_type+":"+userBean.getUserId(), 0);

    }

    public static String XIAO_MI_STEP_ACCESTOKEN = "STEP_ACCESTOKEN";

    public static void saveXiaoMiStepData(String name){
        getSp().edit().putString(XIAO_MI_STEP_ACCESTOKEN, name).commit();
    }

    public static String getXiaoMiStepData(){
        return getSp().getString(XIAO_MI_STEP_ACCESTOKEN,"");
    }

    public static String XIAO_MI_STEP_key = "STEP_key";

    public static void saveXiaoMiStepDatas(String name){
        getSp().edit().putString(XIAO_MI_STEP_key, name).commit();
    }

    public static String getXiaoMiStepDatas(){
        return getSp().getString(XIAO_MI_STEP_key,"");
    }

    public static String KEY_HAVE_TEST_LOCK = "key_have_test_lock";

    public static boolean getHaveTestLock(){
        return getSp().getBoolean(KEY_HAVE_TEST_LOCK,false);
    }

    public static void saveHaveTestLock(){
        getSp().edit().putBoolean(KEY_HAVE_TEST_LOCK,true).commit();
    }

    public static String IS_OPEN_STEP_COUNTE = "is_open_step_counte";

    public static boolean getIsStepCounte(){
        return getSp().getBoolean(IS_OPEN_STEP_COUNTE,false);
    }

    public static void saveIsStepCounte(boolean is){
        getSp().edit().putBoolean(IS_OPEN_STEP_COUNTE,is).commit();
    }

    public static String KEY_FIRST_CHOOSE_MOOD = "key_first_choose_mood";

    public static boolean getIsFirstMood(){
        // Defaults to true, so a user with no entry counts as first; saveFirstMood sets it to
        // false for that user only.
        return getSp().getBoolean(KEY_FIRST_CHOOSE_MOOD+getUserInfo().getUserId(),true);
    }

    public static void saveFirstMood(){
        getSp().edit().putBoolean(KEY_FIRST_CHOOSE_MOOD+getUserInfo().getUserId(),false).commit();
    }

    public static void saveUserString(String key,String str){
        // The key is the caller's key, an underscore and the user id, e.g. "note_42";
        // getUserString returns an empty string and hasUserKey returns false when nothing was
        // stored.
        getSp().edit().putString(key+"_"+getUserInfo().getUserId(),str).commit();
    }

    public static String getUserString(String key){
        return getSp().getString(key+"_"+getUserInfo().getUserId(),"");
    }

    public static boolean hasUserKey(String key)
    {
        return getSp().contains(key+"_"+getUserInfo().getUserId());
    }

    public static final String key_recommend_catalog = "key_recommend_catalog";
    public static final String key_recommend_9pic = "key_recommend_9pic";
    public static final String key_recommend_items = "key_recommend_items";

    public static String CHOSE_PAY_WAY = "chose_pay_way";

    public static String IS_FIRST = "is_first";

    public static void putDefaultJsonString(Context context, String name, String content) {
        // Writes to the separate steps_remind_list file through the caller's context, not the
        // static one.
        context.getSharedPreferences(STEPS_REMIND_LIST, Context.MODE_PRIVATE)
                .edit().putString(name, content).commit();

    }
    public static String STEPS_REMIND_LIST = "steps_remind_list";
    public static String getDefaultJsonString(Context context, String name, String defaultValue) {

          context.getSharedPreferences(STEPS_REMIND_LIST, Context.MODE_PRIVATE)
                .getString(name, defaultValue);

        // Returns defaultValue when the name is absent from steps_remind_list.
        SharedPreferences prewater = context.getSharedPreferences(STEPS_REMIND_LIST, Context.MODE_PRIVATE);
        String s = prewater.getString(name, defaultValue);
        return s;

    }

    public static String IS_SEE_REMIND_LIST = "is_see_remind_list";

    public static boolean getIsSeeRemindList() {
        return getSp().getBoolean(IS_SEE_REMIND_LIST, false);
    }

    public static void saveIsSeeRemindList(boolean isseeRemindList) {
        getSp().edit().putBoolean(IS_SEE_REMIND_LIST, isseeRemindList).commit();
    }

    public static final String KEY_PERMISSION_DIALOG_SHOW = "key_permission_dialog_show"; //权限dialog是否已经展示过

    public static void savePermissionDialogShow() {
        getSp().edit().putBoolean(KEY_PERMISSION_DIALOG_SHOW, true).commit();
    }

    public static boolean getPermissionDialogShow() {
        return getSp().getBoolean(KEY_PERMISSION_DIALOG_SHOW, false);
    }
}
