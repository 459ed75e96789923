/*
 * Holds one user's profile as plain fields with getters and setters, plus four lists of menu and
 * module entries. No method here validates or derives a value: each getter returns the field
 * exactly as stored, and each setter overwrites it. Most string fields start as empty strings and
 * numbers at zero, so a fresh instance reads as blank rather than null. The exceptions are
 * startImage and dept_url, which stay null until set. The class implements Serializable so it can
 * go through Java object streams, and toString renders the whole object as JSON.
 */
package com.example.aerospace.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBean implements Serializable {
    /**
     * The colour is kept as raw text; nothing in this class parses or checks it.
     */
    private String themeRGB = "";

    /**
     * Without an initializer this stays null until setStartImage is called, and Gson leaves null
     * fields out of toString's JSON by default.
     */
    private String startImage;

    /**
     * Gson uses field names as JSON keys, so renaming ENTER_ID or ENTER_NAME changes the keys that
     * toString emits.
     */
    private int ENTER_ID = 0;
    private String ENTER_NAME = "";
    /**
     * bmi is stored as given; nothing here computes it from height or weight.
     */
    private String bmi = "";
    private String cardNo = "";

    /**
     * The name field and the id field are spelled differently (Depment and Deptment), and each
     * accessor copies its own field's spelling, so searches must cover both.
     */
    private String thirdDepmentName = "";
    private int thirdDeptmentId = 0;

    public String getThirdDepmentName() {
        return thirdDepmentName;
    }

    public void setThirdDepmentName(String thirdDepmentName) {
        this.thirdDepmentName = thirdDepmentName;
    }

    public int getThirdDeptmentId() {
        return thirdDeptmentId;
    }

    public void setThirdDeptmentId(int thirdDeptmentId) {
        this.thirdDeptmentId = thirdDeptmentId;
    }

    /**
     * Kept apart from cardNo; both start empty and are never compared or combined here.
     */
    private String empCardNo = "";
    /**
     * The first-, second- and third-level department fields each pair a name with an int id that
     * defaults to 0; the name and id are set independently, so nothing keeps them consistent.
     */
    private String fristDepmentName = "";
    private int fristDeptmentId = 0;
    /**
     * Height is an int and weight a float, and no units are recorded alongside them.
     */
    private int height = 0;
    private String phone = "";
    private String photo = "";
    private int score = 0;
    private String secondDepmentName = "";
    private int secondDeptmentId = 0;
    /**
     * Stored as a bare int code; no mapping of values is defined in this class.
     */
    private int sex = 0;
    private int system_flag = 0;
    private String titleShow = "";
    /**
     * The birthday is kept as text and never parsed here.
     */
    private String userBirthday = "";
    private int userId = 0;
    private String userName = "";
    private String userRole = "";
    private float weight = 0;
    private String userEmail = "";
    /**
     * Like startImage, this has no initializer, so getDept_url returns null until it is set.
     */
    private String dept_url;

    /**
     * isFirst has no accessor in this class and starts false, but as a non-transient field it
     * still appears in Gson output and in Java serialization.
     */
    private boolean isFirst;

    /**
     * count and userMood are public and also have accessors, so either path can change them.
     */
    public int count;
    public int userMood;
    private String secondDeptmentLogo = "";
    private String fristDeptmentLogo = "";

    /**
     * Kept as a string; no time parsing or comparison happens here.
     */
    private String lastLoginTime = "";

    /**
     * Starts as an empty list, so the getter never returns null unless null is passed to the
     * setter; the getter hands out this same list, so changes a caller makes to it change the
     * bean.
     */
    private ArrayList<EnterMenuObjes> enterMenuObjes = new ArrayList<>();

    /**
     * Reads scoreOrPoint, declared further down, which is separate from score and defaults to 0.
     */
    public int getScoreOrPoint() {
        return scoreOrPoint;
    }

    public void setScoreOrPoint(int scoreOrPoint) {
        this.scoreOrPoint = scoreOrPoint;
    }

    private int scoreOrPoint;

    /**
     * The accessors wrap the public field zdtjModularObjes, so callers can also read or replace
     * the list directly.
     */
    public ArrayList<ZDTJmodel> getZdtjModularObjes() {
        return zdtjModularObjes;
    }

    public void setZdtjModularObjes(ArrayList<ZDTJmodel> zdtjModularObjes) {
        this.zdtjModularObjes = zdtjModularObjes;
    }

    /**
     * Both lists start empty, and their setters replace the list reference rather than copying the
     * elements.
     */
    private ArrayList<EnterModularObjes> enterModularObjes = new ArrayList<>();
    private ArrayList<WbzModularObjects> wbzModularObjes = new ArrayList<>();
    /**
     * Flags and ids held as the string "0" by default, not as numbers; they are public and also
     * have accessors.
     */
    public String isLowHelper = "0";
    public String lowHelperId = "0";

    /**
     * Public and starting empty; it is listed as an instance field, so Gson includes it in
     * toString.
     */
    public ArrayList<ZDTJmodel> zdtjModularObjes = new ArrayList<>();

    public ArrayList<EnterModularObjes> getEnterModularObjes() {
        return enterModularObjes;
    }

    public void setEnterModularObjes(ArrayList<EnterModularObjes> enterModularObjes) {
        this.enterModularObjes = enterModularObjes;
    }

    public ArrayList<WbzModularObjects> getWbzModularObjes() {
        return wbzModularObjes;
    }

    public void setWbzModularObjes(ArrayList<WbzModularObjects> wbzModularObjes) {
        this.wbzModularObjes = wbzModularObjes;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<EnterMenuObjes> getEnterMenuObjes() {
        return enterMenuObjes;
    }

    public void setEnterMenuObjes(ArrayList<EnterMenuObjes> enterMenuObjes) {
        this.enterMenuObjes = enterMenuObjes;
    }

    public String getStartImage() {
        return startImage;
    }

    public void setStartImage(String startImage) {
        this.startImage = startImage;
    }

    public String getThemeRGB() {
        return themeRGB;
    }

    public void setThemeRGB(String themeRGB) {
        this.themeRGB = themeRGB;
    }

    public String getIsLowHelper() {
        return isLowHelper;
    }

    public void setIsLowHelper(String isLowHelper) {
        this.isLowHelper = isLowHelper;
    }

    public String getLowHelperId() {
        return lowHelperId;
    }

    public void setLowHelperId(String lowHelperId) {
        this.lowHelperId = lowHelperId;
    }

    public int getUserMood() {
        return userMood;
    }

    public void setUserMood(int userMood) {
        this.userMood = userMood;
    }

    public String getSecondDeptmentLogo() {
        return secondDeptmentLogo;
    }

    public void setSecondDeptmentLogo(String secondDeptmentLogo) {
        this.secondDeptmentLogo = secondDeptmentLogo;
    }

    public String getFristDeptmentLogo() {
        return fristDeptmentLogo;
    }

    public void setFristDeptmentLogo(String fristDeptmentLogo) {
        this.fristDeptmentLogo = fristDeptmentLogo;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * Each call builds a new Gson and serializes every non-transient field, nested lists included,
     * so every element type in those lists must be serializable by Gson for this to succeed.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public int getENTER_ID() {
        return ENTER_ID;
    }

    public void setENTER_ID(int ENTER_ID) {
        this.ENTER_ID = ENTER_ID;
    }

    public String getENTER_NAME() {
        return ENTER_NAME;
    }

    public void setENTER_NAME(String ENTER_NAME) {
        this.ENTER_NAME = ENTER_NAME;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getEmpCardNo() {
        return empCardNo;
    }

    public void setEmpCardNo(String empCardNo) {
        this.empCardNo = empCardNo;
    }

    public String getFristDepmentName() {
        return fristDepmentName;
    }

    public void setFristDepmentName(String fristDepmentName) {
        this.fristDepmentName = fristDepmentName;
    }

    public int getFristDeptmentId() {
        return fristDeptmentId;
    }

    public void setFristDeptmentId(int fristDeptmentId) {
        this.fristDeptmentId = fristDeptmentId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSecondDepmentName() {
        return secondDepmentName;
    }

    public void setSecondDepmentName(String secondDepmentName) {
        this.secondDepmentName = secondDepmentName;
    }

    public int getSecondDeptmentId() {
        return secondDeptmentId;
    }

    public void setSecondDeptmentId(int secondDeptmentId) {
        this.secondDeptmentId = secondDeptmentId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSystem_flag() {
        return system_flag;
    }

    public void setSystem_flag(int system_flag) {
        this.system_flag = system_flag;
    }

    public String getTitleShow() {
        return titleShow;
    }

    public void setTitleShow(String titleShow) {
        this.titleShow = titleShow;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getDept_url() {
        return dept_url;
    }

    public void setDept_url(String dept_url) {
        this.dept_url = dept_url;
    }
}
