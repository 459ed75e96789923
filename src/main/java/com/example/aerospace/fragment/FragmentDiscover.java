/*
 * Shows a discovery screen as an expandable list under a banner header, built from the module list
 * stored with the saved user info. init splits that flat list into level-0 groups holding their
 * level-1 children, sorts the groups, and puts an extra group first. That first group's children
 * come from a server request, or from cache when offline, through defaultCallback. Event-bus
 * messages reload that group and send clicks on modules to the matching screen. The adapter shares
 * the `all` list, so each change to it is followed by notifyDataSetChanged.
 */
package com.example.aerospace.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterDiscover;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.EnterModularObjes;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.inner.DefaultMyCacheCallback;
import com.example.aerospace.inner.SortDiscoverModule;
import com.example.aerospace.ui.ActivityDiscoverLove;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.NetWorkUtil;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:发现界面
 */
public class FragmentDiscover extends FragmentBase {

    @ViewInject(R.id.exp_lv)
    ExpandableListView exp_lv;
    AdapterDiscover adapter;
    /**
     * Loaded from resources before init and the callback run. Index 0 titles the extra first
     * group; indexes 1 and 2 label the two entries appended to its children.
     */
    String[] discover_add_remove;
    UserBean bean;

    /**
     * Shared by every getMyLoveModule call. On code 0 it replaces group 0's children with the
     * returned modules plus entry 100 and, when the server sent at least one module, entry 200. It
     * then expands that group. If init has not filled `all`, get(0) throws and the generic catch
     * swallows it.
     */
    private DefaultMyCacheCallback defaultCallback=new DefaultMyCacheCallback() {
        @Override
        public void MyOnSuccess(String s) {
            try {
                JSONObject jo=new JSONObject(s);
                if(jo.getInt("code")==0){
                    ArrayList<EnterModularObjes> temp = GsonTools.fromJsonArray(jo.getString("data"), EnterModularObjes.class);
                    if(temp==null)
                        temp=new ArrayList<>();
                    temp.add(new EnterModularObjes("drawable://2131624022",discover_add_remove[1],100));
                    // The size is above 1 only if the server list was non-empty. No modules gives
                    // 1 entry (100 only); 3 modules give 5 entries.
                    if(temp.size()>1){
                        temp.add(new EnterModularObjes("drawable://2131624023",discover_add_remove[2],200));
                    }
                    all.get(0).setChild(temp);
                    adapter.notifyDataSetChanged();
                    exp_lv.expandGroup(0);
                }else {
                    showToast(jo.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    @Override
    public int getLayout() {
        return R.layout.fragment_discover;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        discover_add_remove = getResources().getStringArray(R.array.discover_add_remove);

        // getMyDiscover reads this bean, so it must be set before that call below.
        bean = SpUtils.getUserInfo();
        LogUtil.i("userid="+bean.getUserId()+"  systemflag="+bean.getSystem_flag());

        ImageView iv_banner = new ImageView(getActivity());
        iv_banner.setImageResource(R.mipmap.faxianbanner2);
        iv_banner.setAdjustViewBounds(true);
        iv_banner.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The header is added before setAdapter, which older ListView versions require.
        exp_lv.addHeaderView(iv_banner);

        // The adapter is given the same `all` instance, so later edits to `all` show up after
        // notifyDataSetChanged.
        exp_lv.setAdapter(adapter=new AdapterDiscover(all));
        getMyDiscover();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any post on this tag reloads group 0; the string payload is ignored.
     */
    @Subscriber(tag = "FragmentDiscover_updateMyLoveModule")
    public void updateMyLoveModule(String s) {
        getMyLoveModule();
    }

    @Subscriber(tag = "FragmentDiscover_module_click")
    public void module_click(EnterModularObjes module) {
        // Codes 100 and 200 mark the two entries appended in defaultCallback. 100 opens the screen
        // with true and the `small` list of level-1 modules; 200 opens it with false. Other
        // modules with isJoin 0 only show a toast.
        if(module.getIsCollect()==100){
            startActivity(ActivityDiscoverLove.create(getActivity(),true).putExtra("data",small));
        }else if(module.getIsCollect()==200){
            startActivity(ActivityDiscoverLove.create(getActivity(),false));
        }else {
            if(module.getIsJoin()==0){
                showToast("暂未开通");
            }else{
                Util.starActivity(module,getActivity());
            }
        }
    }

    public void getMyLoveModule(){
        RequestParams params = Utils.getParams(Http.HOST + Http.findCollect);
        // The key is set before both branches because the callback instance is shared by the
        // network post and by loadCacheData.
        defaultCallback.cacheKey=Http.HOST + Http.findCollect;
        if(NetWorkUtil.netWorkConnection(getActivity())){
            x.http().post(params,defaultCallback);
        }else {
            defaultCallback.loadCacheData();
        }
    }

    /**
     * The module gets isJoin 1, so module_click would start it rather than show the toast.
     */
    private EnterModularObjes getTestModule(String url,String name){
        EnterModularObjes module=new EnterModularObjes("drawable://2131624158", name);
        module.setModular_code(url);
        module.setIsJoin(1);
        return module;
    }

    /**
     * init runs only for a non-empty list; otherwise `all` stays empty and the list shows only the
     * banner. Any exception, such as one from a missing bean, is printed and ignored.
     */
    public void getMyDiscover() {
        try {
            ArrayList<EnterModularObjes> enterModularObjes = bean.getEnterModularObjes();
            if (enterModularObjes != null && enterModularObjes.size() > 0) {
                init(enterModularObjes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the adapter's groups; after init, index 0 is the extra group.
     */
    ArrayList<EnterModularObjes> all = new ArrayList<>();
    /**
     * Collects every level-1 module placed under some group, for the code-100 entry in
     * module_click.
     */
    ArrayList<EnterModularObjes> small = new ArrayList<>();

    private void init(ArrayList<EnterModularObjes> temp) {
        // Both lists are cleared so repeated init calls do not add duplicate groups.
        all.clear();
        small.clear();
        for (int i = 0; i < temp.size(); i++) {
            EnterModularObjes objes = temp.get(i);
            if (objes.getModular_level() == 0) {//第一层菜单
                all.add(objes);
            }
        }

        // For each group this scans the whole input for level-1 modules whose parent id matches. A
        // module with parent 2 lands under the group whose id is 2. Children are appended to the
        // group's existing child list. Modules with that one excluded name are skipped.
        for (int i = 0; i < all.size(); i++) {
            EnterModularObjes big = all.get(i);
            ArrayList<EnterModularObjes> new_small_mu = big.getChild();
            for (int j = 0; j < temp.size(); j++) {
                EnterModularObjes small = temp.get(j);
                if(small.getModular_level()==1){
                    if(big.getId() == small.getParent_modular_id()){
                        if(!small.getModular_name().equals("HRV放松训练")){
                            new_small_mu.add(small);
                            this.small.add(small);
                        }
                    }
                }
            }
        }

        // Sorting happens before the insert at index 0, so the extra group stays first whatever
        // the comparator does.
        Collections.sort(all, new SortDiscoverModule());
        all.add(0, new EnterModularObjes("", discover_add_remove[0]));

        // Expanding an empty group 0 triggers a fetch of its children. Every other group is then
        // collapsed, so at most one stays open.
        exp_lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition==0&&all.get(0).getChild().size()==0){
                    getMyLoveModule();
                }

                for (int i = 0; i < all.size(); i++) {
                    if (i != groupPosition) {
                        exp_lv.collapseGroup(i);
                    }
                }
            }
        });
        adapter.notifyDataSetChanged();
        // Fetches group 0's children once the groups are in place.
        getMyLoveModule();
    }
}
