package com.yuntongxun.ecdemo.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

/**
 * 我加入的群组，点击进入群聊
 */
public class GroupListFragment extends Fragment {

    private ArrayAdapter<ECGroup> mAdapter;
    private String mFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView listView = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setText("暂无群组");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        mAdapter = new ArrayAdapter<ECGroup>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ECGroup group = getItem(position);
                view.setText(group.getName() + (group.getCount() > 0 ? "（" + group.getCount() + "人）" : ""));
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ECGroup group = mAdapter.getItem(position);
                CCPAppManager.startChattingAction(getActivity(), group.getGroupId(), group.getName());
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
        syncGroups();
    }

    /**
     * 按群名筛选
     */
    public void search(String text) {
        mFilter = text;
        refresh();
    }

    private void refresh() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.clear();
        mAdapter.addAll(GroupSqlManager.getJoinGroups(mFilter));
    }

    /**
     * 从服务器取我的群组并保存
     */
    private void syncGroups() {
        ECGroupManager groupManager = SDKCoreHelper.getECGroupManager();
        if (groupManager == null) {
            return;
        }
        groupManager.queryOwnGroups(ECGroupManager.Target.ALL, new ECGroupManager.OnQueryOwnGroupsListener() {
            @Override
            public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups) {
                if (error.errorCode != 200 || groups == null) {
                    return;
                }
                for (ECGroup group : groups) {
                    // The notify setting is kept locally.
                    ECGroup local = GroupSqlManager.getECGroup(group.getGroupId());
                    group.setIsNotice(local == null || local.isNotice());
                    GroupSqlManager.insertGroup(group, true, false, group.isDiscuss());
                }
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }
        });
    }
}
