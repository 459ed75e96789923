/*
 * Drives the department picker of the add-friend screen as a three-level tree. Each first-level
 * department is a group with exactly one child row, and that row is itself an ExpandableListView
 * backed by an AdapterAddFriendChild over the group's second-level list. Third-level departments
 * are fetched from the server when a second-level entry without children is expanded, and are
 * written into the shared model list. Depending on ActivityAddFriend.departType, clicking a
 * second- or third-level entry records the level names and ends the activity with result code 1004
 * through OK().
 */
package com.example.aerospace.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.DepartmentModel;
import com.example.aerospace.ui.ActivityAddFriend;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdapterAddFriendParent extends BaseExpandableListAdapter {
    /**
     * Replaced by the constructor's list and shared with every nested AdapterAddFriendChild
     * through getChild, so models fetched later land in the lists those adapters read.
     */
    public ArrayList<DepartmentModel> lists = new ArrayList<>();
    private Activity activity;
    /**
     * These names are recorded while rows bind or are clicked and are sent back by OK();
     * department1_name is set again to the owning group row when a department is selected.
     */
    private String department1_name, department2_name, department3_name;

    public AdapterAddFriendParent(Activity activity, ArrayList<DepartmentModel> lists) {
        super();
        this.activity = activity;
        this.lists = lists;
    }

    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public DepartmentModel getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public ArrayList<DepartmentModel> getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because a group's single child row stands for its whole
        // second-level list; getChild(2, 0) returns lists.get(2).getChild().
        return lists.get(groupPosition).getChild();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 一级部门
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyViewHolder mMyViewHolder = null;
        try {
            // A new holder is tagged on the inflated view so a recycled group view yields its
            // holder from getTag instead of being inflated again.
            if (convertView == null) {
                mMyViewHolder = MyViewHolder.get(convertView, parent, R.layout.item_add_friend_parent);
                mMyViewHolder.getmConvertView().setTag(mMyViewHolder);
            } else {
                mMyViewHolder = (MyViewHolder) convertView.getTag();
            }

            DepartmentModel mGroup = getGroup(groupPosition);
            mMyViewHolder.setImageResource(R.id.iv_parent_expand, isExpanded ? R.mipmap.icon_expand_parent : R.mipmap.icon_expand_parent_default);

            mMyViewHolder.setText(R.id.tv_dep_first, mGroup.getDept_name());
            // Set on every bind; the selection listeners set it again to the group that owns the
            // chosen department.
            department1_name = mGroup.getDept_name();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mMyViewHolder.getmConvertView();

    }

    /**
     * 二级部门
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyViewHolder mMyViewHolder = null;
        try {
            if (convertView == null) {
                mMyViewHolder = MyViewHolder.get(convertView, parent, R.layout.item_add_friend_child);
                mMyViewHolder.getmConvertView().setTag(mMyViewHolder);
            } else {
                mMyViewHolder = (MyViewHolder) convertView.getTag();
            }

            // The root of item_add_friend_child is cast to ExpandableListView; each bind gives it
            // a fresh AdapterAddFriendChild and fresh listeners, while the data itself stays in
            // lists.
            final ExpandableListView exp_child = (ExpandableListView) mMyViewHolder.getmConvertView();
            ArrayList<DepartmentModel> mChild = getChild(groupPosition, childPosition);
            LogUtil.i("child size==" + mChild.size());
            final AdapterAddFriendChild mMyAdapter = new AdapterAddFriendChild(mChild);
            // Captured now so the selection listeners report the owning first-level name, because
            // department1_name is overwritten by whichever group bound last.
            final String groupName = getGroup(groupPosition).getDept_name();

            exp_child.setAdapter(mMyAdapter);

            //展开子部门时
            exp_child.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition1) {

                    // For departType up to 3, expanding a second-level entry collapses every other
                    // entry in the same nested list and loads its third level if none is present
                    // yet.
                    if (ActivityAddFriend.departType <= 3) {
                        //展开某个部门时，关闭掉其他部门
                        for (int i = 0; i < mMyAdapter.getGroupCount(); i++) {
                            if (groupPosition1 != i) {
                                exp_child.collapseGroup(i);
                            }
                        }

                        //如果下面已有子部门则直接返回，否则去获取下一级部门
                        try {
                            // groupPosition is the outer first-level index and groupPosition1 the
                            // nested second-level index; an entry that already has children is not
                            // fetched again, and an exception here, such as a null child list,
                            // only prints a stack trace.
                            if (lists.get(groupPosition).getChild().get(groupPosition1).getChild().size() > 0) {
                                return;
                            }
                            LogUtil.i("group=" + groupPosition + " child=" + groupPosition1);
                            getUser(mMyAdapter, groupPosition, groupPosition1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // departType 2 ends the choice at the second level and 3 at the third; for any other
            // value neither selection listener is set.
            if (ActivityAddFriend.departType == 2) {
                //选择部门时
                exp_child.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition1, long id) {
                        department1_name = groupName;
                        department2_name = mMyAdapter.getGroup(groupPosition1).getDept_name();
                        OK(mMyAdapter.getGroup(groupPosition1).getId(), department2_name);

                        // Returning true consumes the click, so the nested group does not also
                        // expand or collapse.
                        return true;
                    }
                });

            } else if (ActivityAddFriend.departType == 3) {
                //选择部门时
                exp_child.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        department1_name = groupName;
                        department2_name = mMyAdapter.getGroup(groupPosition).getDept_name();
                        department3_name = mMyAdapter.getChild(groupPosition, childPosition).getDept_name();
                        OK(mMyAdapter.getChild(groupPosition, childPosition).getId(), department3_name);
                        return true;
                    }
                });
            }

            //关闭子部门时，重设布局参数
            exp_child.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    // When a nested group closes, the nested list is given MATCH_PARENT width and
                    // height again.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                    exp_child.setLayoutParams(params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mMyViewHolder.getmConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one row per group: the nested ExpandableListView that holds all second-level
        // entries.
        return 1;
    }

    /**
     * Puts the chosen id under department4_id and the chosen name together with the three level
     * names into the result intent, then sets result code 1004 and finishes the host activity; a
     * level name not set by this choice keeps its earlier value.
     */
    private void OK(int departmentId, String departmentName) {
        Intent intent = new Intent();
        intent.putExtra("department_name", departmentName);
        intent.putExtra("department1_name", department1_name);
        intent.putExtra("department2_name", department2_name);
        intent.putExtra("department3_name", department3_name);
        intent.putExtra("department4_id", departmentId);
        activity.setResult(1004, intent);
        activity.finish();
    }

    /**
     * 获取下一级部门
     */
    private void getUser(final AdapterAddFriendChild mMyAdapter, final int groupPosition, final int childPosition) {
        // Posts type 3 with the id of the expanded second-level department as deptParentId.
        RequestParams params = Utils.getParams(Http.HOST + Http.getDepartment);
        params.addBodyParameter("type", "3");
        params.addBodyParameter("deptParentId", lists.get(groupPosition).getChild().get(childPosition).getId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.i("获取三级部门--------" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A code other than 0, or a null or empty data array, leaves the model
                    // unchanged, so the entry is requested again on its next expansion.
                    if (jsonObject.getInt("code") != 0) {
                        return;
                    }

                    //部门
                    ArrayList<DepartmentModel> data = GsonTools.fromJsonArray(jsonObject.getString("data"), DepartmentModel.class);
                    if (data == null || data.size() == 0) {
                        return;
                    }
                    // Stores the result on the same model object the nested adapter reads, then
                    // notifies that adapter so the new third-level rows appear under the expanded
                    // entry.
                    lists.get(groupPosition).getChild().get(childPosition).setChild(data);
                    mMyAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; the entry stays empty and is retried on its next
                // expansion.
                LogUtil.i("onError====" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
