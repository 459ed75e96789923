/*
 * Lets the user pick Discover modules to add to or remove from their favourites, then posts the
 * choice to the server. The "add" extra picks the mode, and initData fills items from the cached
 * favourites response: in add mode it shows the intent's modules minus those already favourited,
 * and in remove mode it shows the favourited ones. Taps toggle modules in checked, and the
 * toolbar's right button sends them in one request, broadcasts an update and closes the screen.
 */
package com.example.aerospace.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.EnterModularObjes;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 发现页收藏模块的添加与移除
 */
@ContentView(R.layout.activity_discover_love)
public class ActivityDiscoverLove extends ActivityBase implements MySimpleRvAdapter.OnRvItemClickListener<EnterModularObjes> {

    @ViewInject(R.id.rv_discover_love)
    RecyclerView rv_discover_love;

    /**
     * Indices 1 and 2 of this string array are the titles for add and remove mode.
     */
    String[] discover_add_remove;
    MySimpleRvAdapter<EnterModularObjes> adapter;
    ArrayList<EnterModularObjes> items = new ArrayList<>();
    /**
     * contains and remove here rely on EnterModularObjes.equals, so what counts as the same module
     * depends on that class.
     */
    ArrayList<EnterModularObjes> checked = new ArrayList<>();
    @ViewInject(com.yuntongxun.ecdemo.R.id.toolbar_right)
    TextView toolbar_right;

    /**
     * Builds the intent for a mode. For add mode, the caller also passes the candidate list as the
     * "data" extra.
     */
    public static Intent create(Context context, boolean isAdd) {
        Intent mIntent = new Intent(context, ActivityDiscoverLove.class);
        mIntent.putExtra("add", isAdd);
        return mIntent;
    }


    UserBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        discover_add_remove = getResources().getStringArray(R.array.discover_add_remove);
        bean = SpUtils.getUserInfo();
        // A missing extra defaults to add mode.
        add = getIntent().getBooleanExtra("add", true);
        setToolbar_title(discover_add_remove[add ? 1 : 2]);
        initData();


        rv_discover_love.setLayoutManager(new LinearLayoutManager(this));
        // The divider is inset on the left by ten times dimen5.
        rv_discover_love.addItemDecoration(new SpaceItemDecoration(1).setLeft_insert(getResources().getDimensionPixelSize(R.dimen.dimen5) * 10));
        rv_discover_love.setAdapter(adapter = new MySimpleRvAdapter<EnterModularObjes>(items) {
            @Override
            public void handleData(MyRvViewHolder holder, int position, EnterModularObjes data) {
                holder.setImageUri(R.id.iv_love_logo, data.getPicture(), Utils.getPicOption());
                holder.setText(R.id.tv_love_module, data.getModular_name());
                // In add mode a module with isJoin 0 gets no check icon (resource 0 clears it),
                // which matches onItemClick refusing to select it.
                if (!add || data.getIsJoin() != 0) {
                    holder.setImageResource(R.id.iv_check, checked.contains(data) ? R.mipmap.icon_discover_love_check : R.mipmap.icon_discover_love_uncheck);
                } else {
                    holder.setImageResource(R.id.iv_check, 0);
                }
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_discover_love;
            }
        });
        adapter.setmOnRvItemClickListener(this);
        toolbar_right.setVisibility(View.VISIBLE);
    }

    /**
     * The saved favourites response is read from user storage, keyed by its request URL. If that
     * text fails to parse, the exception is caught before anything is added, and the list stays
     * empty.
     */
    private void initData() {
        items.clear();
        try {
            String cache = SpUtils.getUserString(Http.HOST + Http.findCollect);
            JSONObject object = new JSONObject(cache);
            ArrayList<EnterModularObjes> temp = GsonTools.fromJsonArray(object.getString("data"), EnterModularObjes.class);
            if (add) {
                ArrayList<EnterModularObjes> list = (ArrayList<EnterModularObjes>) getIntent().getSerializableExtra("data");
                if (list != null) {
                    items.addAll(list);
                }
                if (temp != null) {
                    for (EnterModularObjes e : temp) {
                        // Already favourited modules are removed, so add mode offers only new
                        // ones.
                        items.remove(e);
                    }
                }
                Collections.sort(items, new ModuleSort());
            } else {
                // If the cached response has no usable array, addAll(null) throws and the catch
                // leaves the list empty.
                items.addAll(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean add;

    @Event(com.yuntongxun.ecdemo.R.id.toolbar_right)
    private void discover_love(View view) {
        updateLove();
    }

    /**
     * 根据模块isJoin降序排列
     */
    public class ModuleSort implements Comparator<EnterModularObjes> {
        @Override
        public int compare(EnterModularObjes lhs, EnterModularObjes rhs) {
            // Subtracting in the reverse order sorts in descending order. For example, lhs isJoin
            // 0 and rhs isJoin 1 gives 1, so opened modules come first.
            return rhs.getIsJoin() - lhs.getIsJoin();
        }
    }

    private void updateLove() {
        // With nothing selected, no request is made and the screen stays open.
        if (checked.size() == 0) {
            showToast("没有选中的");
            return;
        }
        // Ids are joined with commas and no trailing separator; for example, ids 3, 8 and 12
        // become "3,8,12".
        StringBuffer temp = new StringBuffer();
        int length = checked.size();
        for (int i = 0; i < length; i++) {
            temp.append(checked.get(i).getId());
            if (i != length - 1) {
                temp.append(",");
            }
        }
        RequestParams params = Utils.getParams(Http.HOST + Http.updateCollect);
        params.addBodyParameter("appId", temp.toString());
        // The same endpoint handles both modes: isCollect 1 adds and 0 removes.
        params.addBodyParameter("isCollect", add ? "1" : "0");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                // An empty payload is posted under this tag, so subscribers to it can reload their
                // favourites before this screen closes.
                EventBus.getDefault().post("", "FragmentDiscover_updateMyLoveModule");
                ActivityDiscoverLove.this.finish();
            }
        });
    }


    @Override
    public void onItemClick(int position, EnterModularObjes data) {
        // Unopened modules can't be selected in add mode; in remove mode any module can be
        // selected.
        if (add && data.getIsJoin() == 0) {
            showToast("模块未开通，不可收藏");
            return;
        }
        if (checked.contains(data)) {
            checked.remove(data);
        } else {
            checked.add(data);
        }
        // Only the tapped row is rebound, to redraw its check icon.
        adapter.notifyItemChanged(position);
    }
}
