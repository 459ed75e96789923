/*
 * Builds a three-column grid of entry modules for one group, chosen by the "type" intent extra (1,
 * 2 or 3), from the module list stored with the user's info. onCreate walks that stored list in
 * order and keeps only the modules whose code belongs to the chosen group. For each kept module it
 * makes a copy that carries a local drawable. The filtered list is then handed to a simple
 * adapter, which shows an icon and a name, and opens the module through Util.starActivity when
 * tapped.
 */
package com.example.aerospace.ui.gather;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.bean.EnterModularObjes;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 模块合集列表
 */
@ContentView(R.layout.activity_mentality_love)
public class ActivityModuleGather extends ActivityBase {

    @ViewInject(R.id.rv)
    RecyclerView rv;

    /**
     * The filtered list the grid shows. It is filled once in onCreate before the adapter is
     * created, and the adapter is given this same list.
     */
    ArrayList<EnterModularObjes> modulars = new ArrayList<>();

    /**
     * Read from the stored user info when the activity object is constructed, before onCreate
     * runs. The grid keeps this list's order, because the loops below append matches in sequence.
     */
    ArrayList<EnterModularObjes> modular = SpUtils.getUserInfo().getEnterModularObjes();
    /**
     * Stays -1 when the intent has no "type" extra, and then no case matches. The same happens for
     * any value other than 1, 2 or 3, so the grid stays empty.
     */
    int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(getIntent().getStringExtra("title"));
        type = getIntent().getIntExtra("type", -1);
        // Each case keeps only its own module codes and skips all others. A code listed twice in
        // the stored list shows twice. For example, with type 2 and stored codes [module_xlcp,
        // module_fsyy, module_jsc], the grid shows fsyy, then jsc.
        switch (type) {
            case 1:
                for (int i = 0; i < modular.size(); i++) {
                    EnterModularObjes mod = modular.get(i);
                    switch (mod.getModular_code()) {
                        case "module_qwcs":
                            // The copy keeps the code, name, H5 flag and H5 URL of the stored
                            // module, and adds the group's drawable for the icon.
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_qwcp, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                        case "module_xlcp":
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_xlcp, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                        case "module_xljt":
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_xljt, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                        case "module_zxzx":
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_zxzx, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                        case "module_zzzx":
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_zzzx, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                        case "module_yyzx":
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_yyzx, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                        case "module_czrx":
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_garx, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                    }
                }
                break;
            // Group 2 accepts three codes.
            case 2:
                for (int i = 0; i < modular.size(); i++) {
                    EnterModularObjes mod = modular.get(i);
                    switch (mod.getModular_code()) {
                        case "module_jsc":
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_jsc, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                        case "module_fsyy":
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_fsyy, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                        case "module_yszs":
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_yszs, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                    }
                }
                break;
            // Group 3 accepts two codes. module_wsp uses the icon_logo_spk drawable.
            case 3:
                for (int i = 0; i < modular.size(); i++) {
                    EnterModularObjes mod = modular.get(i);
                    switch (mod.getModular_code()) {
                        case "module_jwcs":
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_jwcs, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                        case "module_wsp":
                            modulars.add(new EnterModularObjes(R.drawable.icon_logo_spk, mod.getModular_code(), mod.getModular_name(), mod.getIshfive(), mod.getHfive_url()));
                            break;
                    }
                }
                break;
        }
        // Three columns, so seven matched modules lay out as rows of 3, 3 and 1.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(new MySimpleRvAdapter<EnterModularObjes>(modulars) {

            @Override
            public void handleData(MyRvViewHolder holder, int position, EnterModularObjes data) {
                ImageView iv_enter = (ImageView) holder.getView(R.id.iv_logo);
                // A non-zero drawable id is shown directly. A zero id falls back to loading
                // getPicture() with ImageLoader and the shared head display options.
                if (data.pic_res != 0) {
                    holder.setImageResource(R.id.iv_logo, data.pic_res);
                } else {
                    ImageLoader.getInstance().displayImage(data.getPicture(), iv_enter, Utils.getHeadOption());
                }
                holder.setText(R.id.tv_name, data.getModular_name());
                // A new listener is set on every bind, replacing the old one, so a recycled row
                // always opens the entry it currently shows.
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the bound module and the clicked view's context to
                        // Util.starActivity.
                        Util.starActivity(data, v.getContext());
                    }
                });
            }

            @Override
            public int layoutId(int position) {
                // Every position uses the same item layout.
                return R.layout.item_gather_module;
            }
        });
    }
}
