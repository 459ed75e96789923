/*
 * Shows the message tab: a conversation list from the IM SDK, with a header that holds a search
 * box and a short list of organisation and app notices kept in the local xUtils database.
 * onActivityCreated must run initView before customData, because customData adds its header to the
 * ListView and the adapter that initView creates. The notice rows are refreshed from the server by
 * getFindAllNewsEnter and by a "FragmentMessageRefresh" bus event. Broadcasts, resume and pause
 * keep the list, the message observer and the connection banner in step. Long-press menus and the
 * top-right popup lead to delete, mute, group creation, add-friend and scanning.
 */
package com.example.aerospace.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.ConversationgtAdapter;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.EnterprisePress;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityAddFriend;
import com.example.aerospace.ui.ActivityAppNotify;
import com.example.aerospace.ui.ActivityMakeGroup;
import com.example.aerospace.ui.function.ScanCodeActivity;
import com.example.aerospace.ui.message.ActivityEntInfo;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.NetWorkUtil;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.dialog.ECListDialog;
import com.yuntongxun.ecdemo.common.dialog.ECProgressDialog;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;
import com.yuntongxun.ecdemo.common.view.NetWarnBannerView;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.CCPListAdapter;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;
import com.yuntongxun.ecdemo.ui.contact.ContactLogic;
import com.yuntongxun.ecdemo.ui.group.GroupNoticeActivity;
import com.yuntongxun.ecdemo.ui.group.GroupService;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The conversation adapter and the ListView are created in initView, so every listener and
 * callback below assumes onActivityCreated has already run.
 */
public class FragmentMessage extends FragmentBase {
    private static final String TAG = "FragmentMessage";
    private ListView mListView;
    private ConversationgtAdapter mAdapter;

    /**
     * 自定义的错误提示页面
     */
    private NetWarnBannerView mBannerView;

    private RecyclerView rv_custom;
    MySimpleRvAdapter<EnterprisePress> adapterCustom;

    private EditText et_search;
    /**
     * Holds only the most recently shown progress dialog; showProcessDialog replaces it and
     * dismissPostingDialog clears it to null.
     */
    private ECProgressDialog mPostingdialog;

    // 扫码所需权限
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * ListView positions count header views first, so with one header a tap at location 3 maps to
     * adapter item 2.
     */
    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
            if (mAdapter == null) {
                return;
            }
            int headerCount = mListView.getHeaderViewsCount(); // headView的总数目
            if (location < headerCount) { // 对于在headView中的点击，不响应
                return;
            }
            int position = location - headerCount;
            if (mAdapter == null || mAdapter.getItem(position) == null)
                return;

            Conversation conversation = mAdapter.getItem(position);
            // The fixed session id 10089 opens the group notice screen instead of a chat.
            if ("10089".equals(conversation.getSessionId())) {
                Intent intent = new Intent(getActivity(), GroupNoticeActivity.class);
                startActivity(intent);
            } else {
                // 客服消息
                if (ContactLogic.isCustomService(conversation.getSessionId())) {
                    CCPAppManager.startChattingAction(getActivity(), conversation.getSessionId(), conversation.getUsername());
                } else {
                    CCPAppManager.startChattingAction(getActivity(), conversation.getSessionId(), conversation.getUsername());
                }
            }
        }

    };

    /**
     * Builds a per-item menu and passes the raw list location on, and handleContentMenuClick
     * subtracts the header count itself; returning true consumes the long press so no normal click
     * follows.
     */
    private final AdapterView.OnItemLongClickListener mOnLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int location, long id) {
            if (mAdapter == null) {
                return false;
            }
            int headerCount = mListView.getHeaderViewsCount(); // headView的总数目
            if (location < headerCount) { // 对于在headView中的点击，不响应
                return false;
            }
            int position = location - headerCount;
            if (mAdapter == null || mAdapter.getItem(position) == null)
                return false;
            Conversation conversation = mAdapter.getItem(position);
            // 构造条目选项菜单
            final String[] items = buildMenu(conversation);
            final int itemPosition = location;
            final ECListDialog dialog = new ECListDialog(getActivity(), items);
            dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {

                @Override
                public void onDialogItemClick(Dialog d, int which) {
                    handleContentMenuClick(itemPosition, which);
                }
            });
            dialog.setTitle(conversation.getUsername());
            dialog.show();
            return true;
        }
    };

    /**
     * Menu index 0 is always delete; a second entry toggling notifications appears only for a
     * session id starting with "g" or "G" whose group is stored locally and marked as joined. For
     * example, a joined group with isNotice true gets delete plus mute, and with isNotice false
     * gets delete plus notify.
     */
    private String[] buildMenu(Conversation conversation) {
        String[] items = null;
        if (conversation != null && conversation.getSessionId() != null && conversation.getSessionId().toLowerCase().startsWith("g")) {
            ECGroup group = GroupSqlManager.getECGroup(conversation.getSessionId());
            if (group != null && GroupSqlManager.getJoinState(group.getGroupId())) {
                if (group.isNotice()) {
                    items = new String[]{
                            getString(R.string.main_delete),
                            getString(R.string.menu_mute_notify)
                    };
                } else {
                    items = new String[]{
                            getString(R.string.main_delete),
                            getString(R.string.menu_notify)
                    };
                }

            } else {
                items = new String[]{
                        getString(R.string.main_delete)
                };
            }
        } else {
            items = new String[]{
                    getString(R.string.main_delete)
            };
        }
        return items;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refreshNewsEnter can receive bus
        // events for the whole life of the fragment.
        EventBus.getDefault().register(this);
        initView();
        registerReceiver(new String[]{
                "com.yuntongxun.ecdemo.ACTION_SYNC_GROUP",
                "com.yuntonxun.ecdemo.ACTION_SESSION_DEL",
                "com.yuntongxun.Intent_ACTION_KICK_OFF",
                "com.yuntongxun.ECDemo_logout",
                "com.yuntongxun.Intent_Action_SDK_CONNECT",
                ConnectivityManager.CONNECTIVITY_ACTION,
        });
        // Runs after initView because it inflates the header against mListView and attaches it
        // there.
        customData();

    }

    @Override
    public void onResume() {
        super.onResume();
        updateConnectState();
        // Reloads conversations on each return to the screen, then starts observing message
        // storage; onPause removes that observer, so the two calls must stay paired.
        mAdapter.notifyChange();
        IMessageSqlManager.registerMsgObserver(mAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        IMessageSqlManager.unregisterMsgObserver(mAdapter);
    }

    /**
     * Created with the fragment and shared by customData and the network callbacks in
     * getFindAllNewsEnter.
     */
    DbManager dbManager = Utils.getDbManager();
    /**
     * Loaded in customData; the response handler in getFindAllNewsEnter reads logos and names from
     * it, so it must be set before any request returns.
     */
    private UserBean userBean;

    /**
     * 初始化自定义数据
     */
    private void customData() {
        userBean = SpUtils.getUserInfo();
        List<EnterprisePress> lists = null;
        try {
            // The fixed app-notice row with msgType 3 is written by saveOrUpdate on every call, so
            // it exists before the list is read.
            EnterprisePress enterprisePress = new EnterprisePress(3, "drawable://2131624196", "应用消息", "应用消息");
            dbManager.saveOrUpdate(enterprisePress);
            // Ordering by msgType lists the rows as type 1, type 2, then the app notice. If the
            // database throws, lists stays null and the adapter starts from null.
            lists = dbManager.selector(EnterprisePress.class).orderBy("msgType").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_home_message, mListView, false);
        et_search = headerView.findViewById(R.id.et_search);
        initSearch(et_search);
        rv_custom = headerView.findViewById(R.id.rv_custom);

        rv_custom.setLayoutManager(new LinearLayoutManager(getActivity()));

        rv_custom.addItemDecoration(new SpaceItemDecoration(1));
        rv_custom.setAdapter(adapterCustom = new MySimpleRvAdapter<EnterprisePress>(lists) {
            @Override
            public void handleData(MyRvViewHolder holder, int position, EnterprisePress enterprisePress) {
                holder.setImageUri(R.id.iv_logo, enterprisePress.logo, Utils.getHeaderOption());
                holder.setText(R.id.tv_name, enterprisePress.name);
                holder.setText(R.id.tv_date, enterprisePress.createTime);
                holder.setText(R.id.tv_content, enterprisePress.exercise_title);
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_home_msg_head;
            }

        });
        // A tap copies the row's id into lastMsgID and saves it before opening the matching
        // screen, so the change is shown at once and kept in the database.
        adapterCustom.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<EnterprisePress>() {
            @Override
            public void onItemClick(int position, EnterprisePress enterprisePress) {
                enterprisePress.lastMsgID = enterprisePress.id;
                adapterCustom.notifyDataSetChanged();

                DbManager dbManager = Utils.getDbManager();
                try {
                    dbManager.saveOrUpdate(enterprisePress);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // Types 1 and 2 open the same organisation screen with the type passed as "level";
                // type 3 opens app notifications; any other type does nothing after the save.
                switch (enterprisePress.msgType) {
                    case 1:
                    case 2:
                        startActivity(new Intent(getActivity(), ActivityEntInfo.class).putExtra("level", enterprisePress.msgType));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), ActivityAppNotify.class));
                        break;
                }
            }
        });

        // Both organisation levels are fetched when the header is built; each response rewrites
        // its own row and reloads the whole list.
        getFindAllNewsEnter(1);
        getFindAllNewsEnter(2);

        mListView.addHeaderView(headerView);
    }

    /**
     * Type 1 selects the first-level endpoint and any other value the second-level one. The
     * request asks for page 1 with page size 1, so the response carries at most the newest notice.
     */
    public void getFindAllNewsEnter(final int type) {
        RequestParams params = Utils.getParams(Http.HOST + (type == 1 ? Http.getFindAllNewsEnter : Http.getFindAllNewsSecondEnter));
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "1");

        x.http().post(params, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String s) {
                try {
                    ArrayList<EnterprisePress> lists = GsonTools.fromJsonArray(s, EnterprisePress.class);
                    if (lists != null && lists.size() > 0) {
                        EnterprisePress enterprisePress = lists.get(0);
                        // The server row is tagged with the requested type and given a logo and
                        // name from the logged-in user, so the row shows the user's organisation
                        // rather than values from the response.
                        enterprisePress.msgType = type;
                        enterprisePress.logo = (type == 1 ? userBean.getFristDeptmentLogo() : userBean.getSecondDeptmentLogo());
                        enterprisePress.name = (type == 1 ? userBean.getENTER_NAME() : userBean.getFristDepmentName());

                        // A stored row with the same msgType decides between updating only logo,
                        // name, title and time, and saving a new row.
                        EnterprisePress localPress = dbManager.selector(EnterprisePress.class).where("msgType", "=", type).findFirst();
                        if (localPress != null) {
                            dbManager.update(enterprisePress, "logo", "name", "exercise_title", "createTime");
                        } else {
                            dbManager.save(enterprisePress);
                        }
                    } else {
                        // An empty or missing result removes the stored row for this type, so that
                        // level disappears from the header.
                        dbManager.delete(EnterprisePress.class, WhereBuilder.b("msgType", "=", type));
                    }

                    // The list is read again from the database after each change, so the adapter
                    // always shows the stored rows and not just this response.
                    List<EnterprisePress> press = dbManager.selector(EnterprisePress.class).orderBy("msgType").findAll();
                    adapterCustom.setLists(press);
                    if (press != null) {
                        LogUtil.i("size-----------" + press.size());
                    } else {
                        LogUtil.i("==================null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * The int received is not used: each event refetches only the second-level notice, through the
     * same path as the startup request.
     */
    @Subscriber(tag = "FragmentMessageRefresh")
    void refreshNewsEnter(int type) {
        getFindAllNewsEnter(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化会话列表
     */
    private void initView() {
        // getView() is read here, which is why initView runs from onActivityCreated, after the
        // layout exists.
        mListView = (ListView) getView().findViewById(R.id.main_chatting_lv);
        mListView.setOnItemLongClickListener(mOnLongClickListener);
        mListView.setOnItemClickListener(mItemClickListener);
        mBannerView = new NetWarnBannerView(getActivity());
        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reTryConnect();
            }
        });

        // The callback passed to the adapter is empty, so the adapter's notifications cause no
        // extra work here.
        mAdapter = new ConversationgtAdapter(getActivity(), new CCPListAdapter.OnListAdapterCallBackListener() {
            @Override
            public void OnListAdapterCallBack() {

            }
        });
        mListView.setAdapter(mAdapter);

        registerForContextMenu(mListView);

        // The top-right button lives in the host activity's layout and not in this fragment, so it
        // is looked up through getActivity().
        getActivity().findViewById(R.id.include_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoose();

            }
        });
    }

    /**
     * Reads the stored auto-register account, falling back to the setting's declared default.
     */
    private String getAutoRegistAccount() {
        return ECPreferences.getSharedPreferences().getString(ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(),
                (String) ECPreferenceSettings.SETTINGS_REGIST_AUTO.getDefaultValue());
    }

    /**
     * Restarts SDK initialisation only when the connection state is unknown or failed and an
     * account is stored; while connecting or connected it does nothing.
     */
    private void reTryConnect() {
        ECDevice.ECConnectState connect = SDKCoreHelper.getConnectState();
        if (connect == null || connect == ECDevice.ECConnectState.CONNECT_FAILED) {
            String account = getAutoRegistAccount();
            if (!TextUtils.isEmpty(account)) {
                SDKCoreHelper.init(getActivity());
            }
        }
    }

    /**
     * isAdded guards getString, which needs the fragment to be attached. A state other than
     * connecting, failed or success leaves the banner as it is.
     */
    public void updateConnectState() {
        LogUtil.i("updateConnectState connect : isAdd==");
        if (!isAdded()) {
            return;
        }

        ECDevice.ECConnectState connect = SDKCoreHelper.getConnectState();
        LogUtil.i("updateConnectState connect : isAdd==2222==" + connect);

        if (connect == ECDevice.ECConnectState.CONNECTING) {
            mBannerView.setNetWarnText(getString(R.string.connecting_server));
            mBannerView.reconnect(true);
        } else if (connect == ECDevice.ECConnectState.CONNECT_FAILED) {
            mBannerView.setNetWarnText(getString(R.string.connect_server_error));
            mBannerView.reconnect(false);
        } else if (connect == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            mBannerView.hideWarnBannerView();
        }
    }

    /**
     * 处理会话列表条目的菜单点击
     */
    private Boolean handleContentMenuClick(int position, int which) {
        if (mAdapter == null) {
            return null;
        }
        final int index = position;
        int headerCount = mListView.getHeaderViewsCount(); // headView的总数目
        if (index < headerCount) { // 对于在headView中的点击，不响应
            return Boolean.FALSE;
        }
        final int realIndex = index - mListView.getHeaderViewsCount(); // headView的总数目
        if (mAdapter == null || mAdapter.getItem(realIndex) == null) {
            return Boolean.FALSE;
        }
        Conversation conversation = mAdapter.getItem(realIndex);
        switch (which) {
            case 0: {
                showProcessDialog();
                final Conversation conv = conversation;
                new ECHandlerHelper().postRunnOnThead(new Runnable() {
                    @Override
                    public void run() {
                        IMessageSqlManager.deleteChattingMessage(conv.getSessionId());
                        ToastUtil.showMessage(R.string.clear_msg_success);
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dismissPostingDialog();
                                mAdapter.notifyChange();
                            }
                        });
                    }
                });
            }
            break;
            case 1: {
                showProcessDialog();
                ECGroupOption option = new ECGroupOption();
                final Conversation conv = conversation;
                boolean notify = false;
                // The new rule is the opposite of the current setting: a group that notifies now
                // is set to SILENCE, and any other group to NORMAL; the toast reports which one.
                if (GroupSqlManager.isGroupNotify(conversation.getSessionId())) {
                    notify = true;
                }
                final boolean notice = notify;
                option.setGroupId(conv.getSessionId());
                option.setRule((notify ? ECGroupOption.Rule.SILENCE : ECGroupOption.Rule.NORMAL));
                GroupService.setGroupMessageOption(option, new GroupService.GroupOptionCallback() {
                    @Override
                    public void onComplete(String groupId) {
                        if (mAdapter != null) {
                            mAdapter.notifyChange();
                        }
                        ToastUtil.showMessage(notice ? R.string.new_msg_mute_notify : R.string.new_msg_notify);
                        dismissPostingDialog();
                    }

                    @Override
                    public void onError(ECError error) {

                        dismissPostingDialog();
                        ToastUtil.showMessage("设置失败");
                    }

                });
            }
            break;
        }
        return null;
    }

    @Override
    public void handleReceiver(Context context, Intent intent) {
        if ("com.yuntongxun.ecdemo.ACTION_SYNC_GROUP"
                .equals(intent.getAction())
                || "com.yuntonxun.ecdemo.ACTION_SESSION_DEL"
                .equals(intent.getAction())) {
            if (mAdapter != null) {
                mAdapter.notifyChange();
            }
        } else if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction()) || "com.yuntongxun.ECDemo_logout".equals(intent.getAction())) {
            LogUtil.i("=======message ==receiver===" + intent.getAction() + "===" + intent.getIntExtra("error", -100));
            updateConnectState();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            try {
                if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_FAILED && NetWorkUtil.netWorkConnection(getActivity())) {
                    reTryConnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call makes a new dialog and replaces the field.
     */
    void showProcessDialog() {
        mPostingdialog = new ECProgressDialog(getActivity(), R.string.login_posting_submit);
        mPostingdialog.show();
    }

    /**
     * Does nothing if the dialog is missing or already closed, so both the success and the error
     * callbacks can call it.
     */
    private void dismissPostingDialog() {
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }


    /**
     * The icon array runs in the same order as the string array home_message_menu: index 0 create
     * group, 1 add friend, 2 scan.
     */
    private void showChoose() {
        int[] icon = new int[]{
                R.mipmap.icon_pw_group_chat,
                R.mipmap.icon_pw_add_friend,
                R.mipmap.icon_pw_scan
        };
        FragmentDiaPrompt.create(icon, getResources().getStringArray(R.array.home_message_menu)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        FragmentDiaGroupName.create().setOkCancelListener(new FragmentDiaGroupName.OkCancelListener() {
                            @Override
                            public void okClick(String name) {
                                createGroup(name);
                            }

                            @Override
                            public void cancelClick() {
                            }
                        }).show(getActivity().getSupportFragmentManager(), "make group");
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), ActivityAddFriend.class));

                        break;
                    case 2:
                        getPermission();
                        break;
                }
            }
        }).show(getChildFragmentManager(), "....");
    }

    /**
     * Returns at once if the SDK has no group manager yet, before any dialog is shown. Error code
     * 200 counts as success: the new group is marked for notices, saved locally and opened in the
     * group set-up screen; any other code is shown in a toast.
     */
    private void createGroup(String groupName) {
        ECGroupManager groupManager = SDKCoreHelper.getECGroupManager();
        if (groupManager == null) {
            return;
        }
        showProcessDialog();
        ECGroup group = getGroup(groupName);
        groupManager.createGroup(group, new ECGroupManager.OnCreateGroupListener() {
            @Override
            public void onCreateGroupComplete(ECError error, ECGroup groupId) {
                dismissPostingDialog();
                if (error.errorCode == 200) {
                    groupId.setIsNotice(true);
                    GroupSqlManager.insertGroup(groupId, true, false, false);
                    Intent intent = new Intent(getActivity(), ActivityMakeGroup.class);
                    intent.putExtra("ecGroup", groupId);
                    startActivity(intent);
                } else {
                    showToast("创建群组失败[" + error.errorCode + "]");
                }
            }

        });
    }

    private ECGroup getGroup(String groupName) {
        ECGroup group = new ECGroup();
        group.setName(groupName);
        group.setDeclare("");
        group.setScope(ECGroup.Scope.NORMAL_SENIOR);
        // The permission is taken by position in the SDK enum, so reordering that enum changes the
        // value sent.
        group.setPermission(ECGroup.Permission.values()[1]);
        group.setOwner(CCPAppManager.getClientUser().getUserId());
        group.setProvince("");
        group.setCity("");
        group.setGroupType(3);
        group.setIsDiscuss(false);
        return group;
    }

    /**
     * Filtering runs only on the keyboard search action, not on each keystroke. Clearing the text
     * resets the filter at once, so the full list comes back without pressing search.
     */
    public void initSearch(EditText et_search) {
        // 监听键盘搜索
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true here consumes the search action; other actions fall through to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    Utils.hiddenInputSoft(getActivity());
                    // 搜索
                    filterSearch(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // 监听"清空关键字" 的event
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty after trim, so it also clears the filter.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    LogUtil.i("==================null");
                    filterSearch("");
                }
            }
        });

    }

    /**
     * Hands the keyword to the conversation adapter, which holds the filter state.
     */
    public void filterSearch(String s) {
        mAdapter.setFilter(s);
    }

    /**
     * 检查权限（相机、读写）
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT > 21) {
            // 请求权限，并在 onRequestPermissionResult() 回调成功结果
            List<String> psl = new ArrayList<>();
            for (String per : permissions) {
                if (ContextCompat.checkSelfPermission(getContext(), per) != PackageManager.PERMISSION_GRANTED) {
                    psl.add(per);
                }
            }

            if (!psl.isEmpty()) {
                // The result returns through onRequestPermissionsResult below, which opens the
                // scanner only if every requested permission was granted.
                requestPermissions(psl.toArray(new String[psl.size()]), 273);
            } else {
                initData();
            }
        } else {
            initData();
        }
    }

    // 打开扫码页面
    private void initData() {
        Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
        startActivityForResult(intent, 125);
    }

    // 权限请求的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requested result is checked, so the scanner opens only when all of them are
        // granted.
        boolean granted = grantResults.length > 0;
        // granted starts as false when the result array is empty, so a request that comes back
        // with no results shows the toast instead of opening the scanner.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            initData();
        } else {
            ToastUtil.showMessage("未获取权限请前往设置");
        }
    }
}
