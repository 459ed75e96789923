/*
 * Home screen that hosts five tab fragments behind a bottom radio group and keeps the chat
 * session, friend-request badge and startup prompts up to date. onCreate loads the stored user,
 * styles the tab icons, registers for bus events, message-database changes and the chat SDK's
 * connect broadcast, then logs in and shows the tab held in current. The current field is written
 * by changeFragment and saved in onSaveInstanceState, so a recreated activity reopens the same
 * tab. Every onResume runs backRun after a 100 ms delay to prune the friend-request table, start
 * the sport service and maybe open the mood or update screens.
 */
package com.example.aerospace.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.ixrevel.libmentality.OverrideManager;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.SimpleApply;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentDiscover;
import com.example.aerospace.fragment.FragmentFriends;
import com.example.aerospace.fragment.FragmentMe;
import com.example.aerospace.fragment.FragmentMessage;
import com.example.aerospace.fragment.FragmentRecommend3;
import com.example.aerospace.fragment.FragmentSetPayWay;
import com.example.aerospace.fragment.step.FragmentPlanRunList;
import com.example.aerospace.step.service.SportService;
import com.example.aerospace.ui.mood.ActivityMoodChoose;
import com.example.aerospace.utils.AppWhiteListUtil;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.UtilRepeatRequest;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.MyRadioButton;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.storage.OnMessageChange;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECInitParams;

import java.io.File;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页
 */
@ContentView(R.layout.activity_home)
public class ActivityHome extends ActivityBase implements OnMessageChange {


    @ViewInject(R.id.rg_home)
    private RadioGroup rg_home;
    @ViewInject(R.id.rb_message)
    private MyRadioButton rb_message;
    @ViewInject(R.id.rb_friends)
    private MyRadioButton rb_friends;
    @ViewInject(R.id.rb_discover)
    private RadioButton rb_discover;
    @ViewInject(R.id.rb_me)
    private RadioButton rb_me;
    @ViewInject(R.id.rb_recommend)
    private RadioButton rb_recommend;
    @ViewInject(R.id.include_three)
    ImageView include_three;

    /**
     * Index into fragments of the visible tab; the default 2 opens the recommend tab on a fresh
     * start.
     */
    private int current = 2;

    /**
     * Loaded once in onCreate from SpUtils; getZipDir, changeFragment and login all read it, so it
     * must be set before initTab runs.
     */
    private UserBean userBean;
    /**
     * Built in login; saveAccount serializes it once the SDK reports a successful connect.
     */
    ClientUser clientUser;

    public static final String tag_activity_home_message = "activity_home_message";
    /**
     * Event-bus tag that message_friend subscribes to for refreshing the friends badge.
     */
    public static final String tag_activity_home_friend = "activity_home_friend";
    /**
     * Permissions that getPermission checks and requests when they are not yet granted.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasBack = false;
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        EventBus.getDefault().register(this);

        // The plus icon; changeFragment shows it only on the message tab and hides it on the
        // friends, recommend and discover tabs.
        include_three.setImageResource((R.mipmap.icon_plus_white));

        userBean = SpUtils.getUserInfo();
        // The user's system flag and theme colour go to OverrideManager before initTab and the
        // fragments are created.
        OverrideManager.setSystemFlag(userBean.getSystem_flag());
        OverrideManager.setSystemColor(userBean.getThemeRGB());

        initTab();

        // The receiver is registered before login starts the SDK, so a connect broadcast that
        // follows the init call finds a receiver.
        register();
        login();

        // On a restore the fragment manager brings back the earlier fragments itself, so only the
        // tab index is read; the plan list fragment is added only on a fresh start.
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt("current");
        } else {
            FragmentPlanRunList planRunListFragment = FragmentPlanRunList.create(1);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_null, planRunListFragment, "null").commitAllowingStateLoss();
        }

        // This runs before the listener below is attached, so the setChecked call inside
        // changeFragment does not trigger a second fragment switch at startup.
        initFragment(current);


        rg_home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Radio ids map to fragment indexes 0 message, 1 friends, 2 recommend, 3 discover,
                // 4 me, the same order getFragment uses. Re-checking an already checked button
                // does not fire this listener, so changeFragment's setChecked calls cause no loop.
                switch (checkedId) {
                    case R.id.rb_message:
                        changeCurrentFragment(0);
                        break;
                    case R.id.rb_friends:
                        changeCurrentFragment(1);
                        break;
                    case R.id.rb_recommend:
                        changeCurrentFragment(2);
                        break;
                    case R.id.rb_discover:
                        changeCurrentFragment(3);
                        break;
                    case R.id.rb_me:
                        changeCurrentFragment(4);
                        break;
                }
            }
        });


        // Makes onChanged run on message-database changes; onDestroy removes this observer.
        IMessageSqlManager.registerMsgObserver(this);

        // A score-or-point value of 0 opens the pay-way dialog; this runs on every onCreate,
        // recreations included.
        if (userBean.getScoreOrPoint() == 0) {
            FragmentSetPayWay.create().show(getSupportFragmentManager(), "pay way");

        }

        getPermission();

    }


    //获取存储权限
    private void getPermission() {
        // Only on API levels above 21: each permission not yet granted is collected, and a request
        // is made only when at least one is missing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            List<String> mPermissionList = new ArrayList<>();
            for (String r : permissions) {
                if (ContextCompat.checkSelfPermission(ActivityHome.this, r) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(r);
                }
            }
            if (!mPermissionList.isEmpty())
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 273);
        }
    }

    /**
     * Only the first result is checked; with one permission in the array that is the storage
     * permission. A denial shows a toast asking the user to grant it in settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showMessage("未获取相关权限，会影响某些功能使用，请前往设置！");
        }
    }


    /**
     * Posts the work 100 ms later on a Handler bound to the calling thread, which is the main
     * thread because onResume calls this. The steps have their own try blocks, so a database
     * failure still lets the service start and the prompts run.
     */
    private void backRun() {
        Log.e("tbl>>>", "tbl>>>Service>>main>>backRun()");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("tbl>>>", "tbl>>>Service>>main>>backRun()>>run");
                //刷新已添加好友的item
                try {
                    List<SimpleApply> list = Utils.getDbManager().selector(SimpleApply.class).findAll();
                    // No pending requests sets the friends badge to 0.
                    if (list == null || list.size() == 0) {
                        //没有未处理消息
                        message_friend(0);

                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            SimpleApply simpleApply = list.get(i);
                            // Rows whose id already belongs to a contact are deleted, then the
                            // remaining rows are counted for the badge; e.g. 3 rows with 1 now a
                            // friend gives a badge of 2.
                            if (ContactSqlManager.isMyFriend(simpleApply.id + "")) {
                                //已经是好友了就，从表中删除
                                Utils.getDbManager().delete(simpleApply);
                            }
                        }
                        int integer = (int) Utils.getDbManager().selector(SimpleApply.class).count();
                        message_friend(integer);
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }

                //开启运动服务
                try {
                    Log.e("tbl>>>", "tbl>>>Service>>main>>start");
                    // From API 26 a background start of a plain service is restricted, so the
                    // foreground variant is used there.
                    if (Build.VERSION.SDK_INT >= 26)
                        startForegroundService(new Intent(context, SportService.class));
                    else
                        startService(new Intent(context, SportService.class));
                } catch (Exception e) {
                    Log.e("tbl>>>", "tbl>>>Service>>main>>e:" + e.getMessage());
                }


                //打开记录心情
                if (!SpUtils.MoodChoose()) {
                    // Request code 222 comes back to onActivityResult when the mood screen
                    // returns.
                    startActivityForResult(new Intent(context, ActivityMoodChoose.class), 222);
                }

                try {
                    //强制升级
                    String versionName = SpUtils.getVersions().getVersion();//服务器版本号
                    // This compares the dotted parts numerically. The update dialog opens only when
                    // the local version is older than the server's and no true flag is stored under
                    // that server version name as key.
                    if (Utils.compareVersion(Utils.getVerName(), versionName) < 0) {
                        // The stored flag is keyed by the server version string itself, so it is
                        // checked separately for each new version.
                        if (!SpUtils.getSp().getBoolean(versionName, false)) {
                            startActivity(new Intent(context, ActivityForceUpdateDia.class));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }


    /**
     * Builds the skin directory path from the save path, the user's system flag and the stored
     * skin version, e.g. SAVE_FILES_PATH/3_12 for flag 3 and version 12.
     */
    private String getZipDir() {
        String zipPath = CommonPath.SAVE_FILES_PATH + File.separator + userBean.getSystem_flag() + "_" + SpUtils.getSkinVersion();
        return zipPath;
    }

    /**
     * Picks a pressed and a normal icon for tab ids 1 to 5 and wraps them in a state list
     * drawable.
     */
    private void setNewDrawable(RadioButton rb, int ID) {
        try {
            Drawable btnDrawable_checked = null;
            Drawable btnDrawable_defalt = null;
            switch (ID) {
                case 1://消息页
                    btnDrawable_checked = getResources().getDrawable(R.mipmap.home_tab_message_press);
                    btnDrawable_defalt = getResources().getDrawable(R.mipmap.home_tab_message_normal);
                    break;
                case 2://联系人
                    btnDrawable_checked = getResources().getDrawable(R.mipmap.home_tab_friends_press);
                    btnDrawable_defalt = getResources().getDrawable(R.mipmap.home_tab_friends_normal);
                    break;
                case 3://发现
                    btnDrawable_checked = getResources().getDrawable(R.mipmap.home_tab_discover_press);
                    btnDrawable_defalt = getResources().getDrawable(R.mipmap.home_tab_discover_normal);
                    break;
                case 4://我
                    btnDrawable_checked = getResources().getDrawable(R.mipmap.home_tab_me_press);
                    btnDrawable_defalt = getResources().getDrawable(R.mipmap.home_tab_me_normal);
                    break;
                case 5://首页
                    btnDrawable_checked = getResources().getDrawable(R.mipmap.home_tab_recommend_press);
                    btnDrawable_defalt = getResources().getDrawable(R.mipmap.home_tab_recommend_normal);
                    break;
            }

            int[][] state = new int[2][];
            state[0] = new int[]{android.R.attr.state_checked};
            state[1] = new int[0];

            // A StateListDrawable uses the first state set that matches and an empty set matches
            // every state, so the checked entry has to be added first.
            StateListDrawable bg = new StateListDrawable();
            bg.addState(state[0], btnDrawable_checked);
            bg.addState(state[1], btnDrawable_defalt);

            // The recommend tab takes the state list as its background, with no sizing.
            if (ID == 5) {
                rb.setBackground(bg);
                return;
            }

            //不能直接设置
            int h = btnDrawable_checked.getIntrinsicHeight();
            int w = btnDrawable_checked.getIntrinsicWidth();


            int W = getResources().getDimensionPixelSize(R.dimen.tab_top_drawable_width);//图标宽度
            // Scales the width from the icon's aspect ratio with W as the height; e.g. W 60 px and
            // an 80 by 100 px icon give 48, so the bounds are 0,6,48,66, i.e. 48 wide, 60 tall,
            // shifted down 6 px.
            int H = W * w / h;
            bg.setBounds(0, 6, H, W + 6);
            rb.setCompoundDrawables(null, bg, null, null);
        } catch (Exception e) {

        }
    }


    /**
     * 反选之后的文字颜色
     */
    private void setTextViewColor(RadioButton rb) {
        try {
            int[] colors = new int[]{
                    Color.parseColor(SpUtils.getUserInfo().getThemeRGB()),
                    ContextCompat.getColor(this, R.color.transparent_gray)};

            int[][] state = new int[2][];
            state[0] = new int[]{android.R.attr.state_checked};
            state[1] = new int[0];

            rb.setTextColor(new ColorStateList(state, colors));
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the tab icons when an event with this tag is posted; the string argument is
     * ignored.
     */
    @Subscriber(tag = "jumpToActivityHome")
    public void refrshIcon(String s) {
        initTab();
    }

    /**
     * Resets the toolbar to the fixed default colour on each call, then gives the tab its built-in
     * selector: a top compound drawable W by W pixels, 6 px down, plus the shared text colour
     * selector, except the recommend tab, which takes the selector as its background.
     */
    private void changeClient(RadioButton menu) {

        int W = getResources().getDimensionPixelSize(R.dimen.tab_top_drawable_width);//图标宽度
        LogUtil.e("SpUtils.getUserInfo().getSystem_flag()" + userBean.getSystem_flag());

        toolbar.setBackgroundColor(Color.parseColor("#005abf"));//默认颜色
        if (menu.getId() == R.id.rb_discover) {
            Drawable btnDrawable_checked = getResources().getDrawable(R.drawable.selector_tab_discover);
            btnDrawable_checked.setBounds(0, 6, W, W + 6);
            menu.setCompoundDrawables(null, btnDrawable_checked, null, null);
            menu.setTextColor(getResources().getColorStateList(R.color.selector_tab_text_color));
        } else if (menu.getId() == R.id.rb_message) {
            Drawable btnDrawable_checked = getResources().getDrawable(R.drawable.selector_tab_message);
            btnDrawable_checked.setBounds(0, 6, W, W + 6);
            menu.setCompoundDrawables(null, btnDrawable_checked, null, null);
            menu.setTextColor(getResources().getColorStateList(R.color.selector_tab_text_color));
        } else if (menu.getId() == R.id.rb_friends) {
            Drawable btnDrawable_checked = getResources().getDrawable(R.drawable.selector_tab_friend);
            btnDrawable_checked.setBounds(0, 6, W, W + 6);
            menu.setCompoundDrawables(null, btnDrawable_checked, null, null);
            menu.setTextColor(getResources().getColorStateList(R.color.selector_tab_text_color));
        } else if (menu.getId() == R.id.rb_recommend) {
            menu.setBackgroundResource(R.drawable.selector_tab_recommend);
        } else if (menu.getId() == R.id.rb_me) {
            Drawable btnDrawable_checked = getResources().getDrawable(R.drawable.selector_tab_me);
            btnDrawable_checked.setBounds(0, 6, W, W + 6);
            menu.setCompoundDrawables(null, btnDrawable_checked, null, null);
            menu.setTextColor(getResources().getColorStateList(R.color.selector_tab_text_color));
        }


    }


    /**
     * When the skin path exists with a length of at least 10, every tab is styled through
     * setNewDrawable; otherwise through changeClient's selectors.
     */
    private void initTab() {

        File file = new File(getZipDir());
        if (file.exists() && file.length() >= 10) {
            setNewDrawable(rb_message, 1);
            setNewDrawable(rb_friends, 2);
            setNewDrawable(rb_discover, 3);
            setNewDrawable(rb_me, 4);
            setNewDrawable(rb_recommend, 5);
        } else {


            changeClient(rb_discover);
            changeClient(rb_message);
            changeClient(rb_friends);
            changeClient(rb_me);
            changeClient(rb_recommend);

        }
        if (Build.VERSION.SDK_INT >= 21) {
            View v = findViewById(R.id.app_bar_layout);
            // From API 21 the app bar is padded by the status bar height, so its content sits
            // below the status bar.
            v.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so a recreated activity shows the same tab.
        outState.putInt("current", current);
    }

    private void initTab(RadioButton rb) {
        Drawable[] btnDrawables = rb.getCompoundDrawables();
        int w = getResources().getDimensionPixelSize(R.dimen.tab_top_drawable_width);
        btnDrawables[1].setBounds(0, 6, w, w + 6);
        rb.setCompoundDrawables(null, btnDrawables[1], null, null);
    }


    /**
     * Holds the five tab fragments, indexed by tab position; initFragment refills it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


    /**
     * Clears first, so repeated calls never leave more than five entries.
     */
    private void initFragment(int current) {
        fragments.clear();
        for (int i = 0; i < 5; i++) {
            Fragment fragment = getFragment(i);
            fragments.add(fragment);
        }
        changeCurrentFragment(current);
    }

    private Fragment getFragment(int position) {
        // The tag matches the one changeCurrentFragment uses when adding, so after a restore the
        // fragment the manager restored is reused, not a duplicate.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tab" + position);
        switch (position) {
            case 0:
                //消息
                if (fragment == null) {
                    fragment = new FragmentMessage();
                }
                break;
            case 1:
                //联系人
                if (fragment == null) {
                    fragment = new FragmentFriends();
                }
                break;
            case 2:
                //首页
                if (fragment == null) {
                    fragment = new FragmentRecommend3();
                }
                break;

            case 3:
                //发现
                if (fragment == null) {
                    fragment = new FragmentDiscover();
                }
                break;
            case 4:
                //我
                if (fragment == null) {
                    fragment = new FragmentMe();
                }
                break;
        }
        return fragment;
    }

    /**
     * In one transaction every other fragment is hidden and the chosen one is added under the tag
     * "tab" plus its index when not yet added, then shown.
     */
    private void changeCurrentFragment(int position) {

        //显示选中的fragment，隐藏其余的
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i != position) {
                transaction = transaction.hide(fragments.get(i));
            } else {
                if (!fragments.get(i).isAdded()) {
                    transaction.add(R.id.layout_container, fragments.get(i), "tab" + i);
                }
                transaction.show(fragments.get(i));
            }
        }
        transaction.commit();

        // Toolbar title and the checked button follow the fragment switch.
        changeFragment(position);

    }

    //选择fragment
    private void changeFragment(int position) {
        // Records the tab for onSaveInstanceState; positions outside 0 to 4 only update this
        // field.
        current = position;
        switch (position) {
            case 0:
                showToolbar();
                toolbar_title.setText(R.string.home_title_message);
                include_three.setVisibility(View.VISIBLE);
                rb_message.setChecked(true);
                break;
            case 1:
                //隐藏首页的加号
                showToolbar();
                include_three.setVisibility(View.GONE);


                toolbar_title.setText(R.string.home_title_friends);
                rb_friends.setChecked(true);
                break;
            case 2:
                //首页
                showToolbar();
                include_three.setVisibility(View.GONE);
                toolbar_title.setText("首页");
                // A non-empty enterprise name replaces the default home title.
                if (!TextUtils.isEmpty(userBean.getENTER_NAME())) {
                    toolbar_title.setText(userBean.getENTER_NAME());
                }
                rb_recommend.setChecked(true);
                break;
            case 3:
                showToolbar();
                include_three.setVisibility(View.GONE);

                toolbar_title.setText(R.string.home_title_discover);
                rb_discover.setChecked(true);
                break;
            case 4:
                // The me tab has no toolbar, so showToolbar in the other cases restores it.
                hiddenToolbar();
                rb_me.setChecked(true);
                break;
        }
    }

    //在线聊天
    private void login() {

        // The chat identity is the user id as text, with normal auth and an empty password, plus
        // the stored name and photo; it is set globally before the SDK init call below.
        clientUser = new ClientUser(userBean.getUserId() + "");

        clientUser.setAppKey("YOUR_APP_KEY");
        clientUser.setAppToken("YOUR_APP_TOKEN");
        clientUser.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        clientUser.setPassword("");

        clientUser.setUserName(userBean.getUserName());
        clientUser.setPhoto(userBean.getPhoto());
        CCPAppManager.setClientUser(clientUser);

        //初始化SDK并登录
        SDKCoreHelper.init(MyApplication.app, ECInitParams.LoginMode.FORCE_LOGIN);
        // The friend list request starts right after the SDK init call, without waiting for the
        // connect broadcast.
        new UtilRepeatRequest().getMyFriends();
    }


    @Override
    public void onBackPressed() {
        // Back sends the task to the background without finishing, so the activity and its tab
        // fragments stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes each of the three registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        IMessageSqlManager.unregisterMsgObserver(this);


        if (internalReceiver != null) {
            unregisterReceiver(internalReceiver);
        }
    }

    private void register() {
        // Reuses an existing receiver instance and listens only for the SDK connect action.
        if (internalReceiver == null)
            internalReceiver = new InternalReceiver();
        IntentFilter actionFilter = new IntentFilter("com.yuntongxun.Intent_Action_SDK_CONNECT");
        registerReceiver(internalReceiver, actionFilter);

    }

    private InternalReceiver internalReceiver;

    /**
     * Handles the SDK connect broadcast; a missing error extra reads as -1, and only the value 200
     * takes the success path.
     */
    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            LogUtil.i("action====activity home=====" + intent.getAction());

            if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
                int error = intent.getIntExtra("error", -1);
                if (error == 200) {
                    try {
                        // Only the first success per activity instance saves the account,
                        // refreshes user info and queries unread counts, because chatSuccess is
                        // never reset.
                        if (!chatSuccess) {
                            saveAccount();
                            chatSuccess = true;

                            Utils.updateUserInfo();
                            // Passes an empty session because onChanged ignores its argument.
                            onChanged("");//连接SDK成功之后 查询未读数
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    private boolean chatSuccess = false;


    /**
     * Writes the serialized client user under the auto-register setting key, first through
     * savePreference and then with commit, which writes synchronously.
     */
    private void saveAccount() throws InvalidClassException {
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, clientUser.toString(), true);
        ECPreferences.getSharedPreferences().edit()
                .putString(ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(),
                        clientUser.toString())
                .commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so the badge, service and prompts are checked again,
        // e.g. after the mood screen closes.
        backRun();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; request code 222 is the mood screen started in
        // backRun, and 2001 runs the whitelist check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 222:
                    data.getIntExtra("score", 0);
                    break;
                case 2001:
                    AppWhiteListUtil.getInstance(this).checkWhiteList();
                    break;
            }
        }
    }

    /**
     * 刷新好友列表
     */
    @Subscriber(tag = tag_activity_home_friend)
    public void message_friend(int count) {

        // Called on the bus tag above and directly from backRun with the pending request count.
        rb_friends.setCount(count);

    }

    @Subscriber(tag = "recreate_activity")
    public void recreate_activity(String s) {
        // After recreate, onSaveInstanceState keeps current, so the same tab comes back.
        recreate();
    }

    @Override
    public void onChanged(String session) {

        // Runs for each message-database change and once after the first SDK connect; the session
        // argument is not used and query failures are only printed.
        try {
            ConversationSqlManager.qureyAllSessionUnreadCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getMobclickAgentTitle() {
        // Fixed page name meaning home page.
        return "首页面";
    }
}
