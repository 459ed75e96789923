/*
 * Shows departments in an expandable list. Top-level departments load on creation, and each
 * group's child departments load from the server the first time that group expands. The "type"
 * extra, kept in the static departType, picks the mode: 0 shows a search box that swaps the list
 * for a search fragment, 1 returns a tapped top-level department to the caller, and 2 or 3 keep
 * one group open and record it in the static dataResult. onGroupExpand depends on the adapter that
 * postHttp builds from the type 1 response.
 */
package com.example.aerospace.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterAddFriendParent;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.DepartmentModel;
import com.example.aerospace.fragment.FragmentSearchFriend;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_add_friend)
public class ActivityAddFriend extends ActivityBase implements ExpandableListView.OnGroupExpandListener {

    @ViewInject(R.id.ex_lv)
    ExpandableListView ex_lv;
    MySimpleRvAdapter rv_adapter;
    LinearLayoutManager layoutManager;
    AdapterAddFriendParent adapter;

    @ViewInject(R.id.et_search)
    EditText et_search ;
    @ViewInject(R.id.layout_search_person)
    View layout_search;
    FragmentSearchFriend fragmentSearchFriend;

    /**
     * Both are static, so they outlive this activity, are shared by every instance, and are
     * readable from other classes.
     */
    public static int departType;
    public static DepartmentModel dataResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_title.setText(R.string.title_friend_department);

        //初始化时默认发送一级部门
        postHttp(1, 0, 0);

        ex_lv.setOnGroupExpandListener(this);

        // A missing extra gives 0, the searchable browsing mode; any other value hides the search
        // box.
        departType = this.getIntent().getIntExtra("type", 0);
        if(departType != 0) {
            et_search.setVisibility(View.GONE);
        }else{
            et_search.setHint(R.string.hint_search_department);
            initSearch(et_search);
        }
        if (departType == 1) {
            // In mode 1 a tap on a group picks it; returning true consumes the click, so the group
            // does not expand and no child load starts.
            ex_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parentListView, View view, int groupPosition, long id) {
                    DepartmentModel department = adapter.getGroup(groupPosition);
                    ActivityAddFriend.this.returnDepartment(department);
                    return true;
                }
            });
        }
    }

    /**
     * Type 1 asks for top-level departments, while types 2 and 3 also send id as deptParentId;
     * groupPosition says which group's children a type 2 response extends.
     */
    private void postHttp(final int type, int id, final int groupPosition) {
        RequestParams params = Utils.getParams(Http.HOST + Http.getDepartment);
        params.addBodyParameter("type", type + "");
        if (type == 2 || type == 3)
            params.addBodyParameter("deptParentId", id + "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("onSuccess====" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // A non-zero code shows the server's msg and leaves the list as it was.
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                        return;
                    }
                    ArrayList<DepartmentModel> temp = GsonTools.fromJsonArray(object.getString("data"), DepartmentModel.class);
                    if (temp == null || temp.size() == 0) {
                        showToast("暂无数据");
                        return;
                    }
                    LogUtil.i("temp===" + temp.size());
                    // Type 1 replaces the whole adapter; type 2 appends to the children of the
                    // group at groupPosition and refreshes; other types change nothing.
                    switch (type) {
                        case 1:
                            ex_lv.setAdapter(adapter = new AdapterAddFriendParent(ActivityAddFriend.this, temp));
                            break;
                        case 2:
                            adapter.lists.get(groupPosition).getChild().addAll(temp);
                            adapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.i("onError====" + throwable.toString());
                showToast("失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        DepartmentModel department;
        // Mode 0 loads a group's children only while it has none, so expanding it again neither
        // fetches nor appends twice; mode 1 collapses every group, including the one just
        // expanded.
        switch (departType) {
            case 0:
                department = adapter.lists.get(groupPosition);
                if (department.getChild().size() == 0) {
                    postHttp(2, department.getId(), groupPosition);
                }
                break;
            case 1:
                for (int index = 0; index < adapter.getGroupCount(); index++)
                    ex_lv.collapseGroup(index);
                break;
            case 2:
            case 3:
                // Modes 2 and 3 keep one group open: every other group collapses, and the open one
                // becomes dataResult before its children load as in mode 0.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        ex_lv.collapseGroup(i);
                    }
                }
                dataResult = adapter.lists.get(groupPosition);
                if (dataResult.getChild().size() == 0) {
                    postHttp(2, dataResult.getId(), groupPosition);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Hands the picked department back with result code 1004, with its name and id as extras, then
     * closes.
     */
    private void returnDepartment(DepartmentModel department) {
        Intent data = new Intent();
        data.putExtra("department_name", department.getDept_name());
        data.putExtra("department4_id", department.getId());
        setResult(1004, data);
        finish();
    }

    @Override
    public void filterSearch(String search) {
        // An empty query hides the search results and brings the department list back.
        if(TextUtils.isEmpty(search)){
            layout_search.setVisibility(View.GONE);
            ex_lv.setVisibility(View.VISIBLE);
            return;
        }
        layout_search.setVisibility(View.VISIBLE);
        ex_lv.setVisibility(View.GONE);
        // The fragment is created once, with the first query as its argument, and later queries go
        // to its filter method; commitAllowingStateLoss lets the swap go through even after the
        // activity state was saved.
        if (fragmentSearchFriend == null) {
            fragmentSearchFriend = new FragmentSearchFriend();
            Bundle bundle = new Bundle();
            bundle.putString("search", search);
            fragmentSearchFriend.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_search_person, fragmentSearchFriend, "search").commitAllowingStateLoss();
        }else{
            fragmentSearchFriend.filter(search);
        }
    }
}
