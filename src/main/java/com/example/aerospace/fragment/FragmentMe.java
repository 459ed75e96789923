/*
 * Builds the "me" tab: a header with the stored user's photo, name and title, two shortcut panels,
 * and a list of account entries that open other screens. onActivityCreated fills the list data,
 * applies skin backgrounds and a theme-tinted press effect, and wires up the list. onResume
 * reloads the user from SpUtils each time the tab comes back. The scan shortcut first passes a
 * runtime permission check, and onRequestPermissionsResult finishes that flow by opening the
 * scanner only when every requested permission was granted.
 */
package com.example.aerospace.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.example.aerospace.R;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.ui.ActivitySystem;
import com.example.aerospace.ui.function.MeInfoActivity;
import com.example.aerospace.ui.function.ScanCodeActivity;
import com.example.aerospace.ui.mood.ActivityMyMood;
import com.example.aerospace.ui.score.ActivityIntegralRecharge;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.CustomerScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:  我的界面
 */
public class FragmentMe extends FragmentBase implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.me_list)
    ListView me_list;

    @ViewInject(R.id.user_photo)
    ImageView user_photo;

    @ViewInject(R.id.user_name)
    TextView tv_user_name;

    @ViewInject(R.id.tv_show_sgin)
    TextView tv_show_sgin;

    @ViewInject(R.id.ll_happy)
    LinearLayout ll_happy;

    @ViewInject(R.id.ll_scan)
    LinearLayout ll_scan;

    @ViewInject(R.id.myScrollView)
    CustomerScrollView myScrollView;//滑动监听

    @ViewInject(R.id.iv_top_banner)
    ImageView iv_top_banner;//顶部banner图片
    /**
     * These are parallel lists: list holds the entry titles and pics holds the icon resource for
     * the same position.
     */
    public List<String> list = new ArrayList<>();
    public List<Integer> pics = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.fragment_me;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * 初始化列表数据
         */
        setlist();
        myScrollView.setImageView(iv_top_banner);
        me_list.setAdapter(new MeListAdapter(getActivity(), list));
        me_list.setOnItemClickListener(this);
        // Taking focus away from the list stops it from pulling focus inside the surrounding
        // scroll view.
        me_list.setFocusable(false);
        me_list.setFocusableInTouchMode(false);
        //设置带触摸效果
        setNewDrawable(ll_happy);
        // These tinted backgrounds are set after setlist has run changClientColor, so they replace
        // its skin selectors. The skin selectors remain only when setNewDrawable fails inside its
        // catch.
        setNewDrawable(ll_scan);
    }

    /**
     * The user is reread on every onResume, so edits made on other screens show when the user
     * returns here.
     */
    UserBean userBean;

    @Override
    public void onResume() {
        super.onResume();
        userBean = SpUtils.getUserInfo();
        // The photo loads asynchronously through ImageLoader with the shared header display
        // options.
        ImageLoader.getInstance().displayImage(userBean.getPhoto(), user_photo, Utils.getHeaderOption());
        tv_user_name.setText(userBean.getUserName());
        tv_show_sgin.setText(userBean.getTitleShow());
    }

    /**
     * xUtils binds this private method to clicks on all four ids. The scan panel does not open the
     * scanner directly; it goes through getPermission first.
     */
    @Event(value = {R.id.user_photo, R.id.ll_happy, R.id.ll_scan, R.id.action_setting})
    private void meClick(View v) {
        switch (v.getId()) {
            case R.id.user_photo:
                startActivity(new Intent(getActivity(), MeInfoActivity.class));
                break;
            case R.id.action_setting:
                getActivity().startActivity(new Intent(getActivity(), ActivitySystem.class));
                break;
            case R.id.ll_happy:
                startActivity(new Intent(getActivity(), ActivityMyMood.class));
                break;
            case R.id.ll_scan:
                getPermission();
                break;
        }
    }

    /**
     * 列表适配器
     */
    public class MeListAdapter extends BaseAdapter {
        private LayoutInflater Inflater;

        private List<String> mlist;
        View view1dp;
        View view10dp;

        public MeListAdapter(Context context, List<String> list) {
            Inflater = LayoutInflater.from(context);
            mlist = list;

        }

        @Override
        public int getCount() {
            // A null list yields an empty adapter instead of throwing.
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated once and their findViewById results are cached in the tag;
            // recycled rows reuse the holder from the tag.
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.list_me_item, null);
                holder = new ViewHolder();
                holder.tv_me_item = (TextView) convertView.findViewById(R.id.tv_me_item);
                holder.iv_me_item = (ImageView) convertView.findViewById(R.id.iv_me_item);
                view1dp = convertView.findViewById(R.id.view_1dp);
                view10dp = convertView.findViewById(R.id.view_10dp);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Icons and titles are looked up by the same position, so pics must hold an icon for
            // every title, in the same order.
            holder.iv_me_item.setImageResource(pics.get(position));
            holder.tv_me_item.setText(mlist.get(position));
            // Positions 0 to 3 get black text and an untinted icon. Any later position is greyed
            // out, which matches onItemClick, where positions past 3 only show a toast.
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                    holder.iv_me_item.setColorFilter(null);
                    holder.tv_me_item.setTextColor(Color.parseColor("#000000"));
                    break;
                default:
                    holder.iv_me_item.setColorFilter(Color.parseColor("#888888"));
                    holder.tv_me_item.setTextColor(Color.parseColor("#99999999"));
                    break;
            }

            view1dp.setVisibility(View.VISIBLE);
            view10dp.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder {
            public TextView tv_me_item;
            public ImageView iv_me_item;

        }

    }

    /**
     * Builds a pressed-state background: the rounded-corner shape is tinted with the user's theme
     * colour while pressed and with transparent_gray otherwise. Both states hold the same shape,
     * so the colour difference comes only from the tint list. Wrapping a new copy and calling
     * mutate keeps the tint off other users of the shared drawable resource. Any failure, such as
     * a theme string that Color.parseColor rejects, is swallowed, and the view keeps its earlier
     * background.
     */
    private void setNewDrawable(View view) {
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.lib_shape_round_corner_5);
            int themeColor = Color.parseColor(SpUtils.getUserInfo().getThemeRGB());
            int grayColor = ContextCompat.getColor(getActivity(), R.color.transparent_gray);
            int[] colors = new int[]{themeColor, grayColor};
            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_pressed};
            // An empty state set matches every state, and the first match wins, so this entry must
            // follow the pressed one or the pressed colour would never show.
            states[1] = new int[]{};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            StateListDrawable selectDrawable = new StateListDrawable();
            selectDrawable.addState(states[0], drawable);
            selectDrawable.addState(states[1], drawable);
            Drawable.ConstantState selectDrawableConstantState = selectDrawable.getConstantState();
            Drawable newSelectDrawable;
            newSelectDrawable = DrawableCompat.wrap(selectDrawableConstantState != null ? selectDrawableConstantState.newDrawable() : selectDrawable).mutate();
            DrawableCompat.setTintList(newSelectDrawable, colorStateList);
            view.setBackground(newSelectDrawable);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the entries and their icons in matching order. These indexes are the positions that
     * onItemClick and the adapter's colour switch act on.
     */
    private void setlist() {
        list.clear();
        list.add("金豆");
        list.add("积分、积点");
        list.add("我的勋章");
        pics.add(R.mipmap.goldbean);
        pics.add(R.mipmap.cion);
        pics.add(R.mipmap.xunzhang);
        /**
         * 换肤
         */
        changClientColor();
    }

    /**
     * Picks a skin selector for the two shortcut panels from the stored system flag. A flag with
     * no matching case leaves the layout's own background.
     */
    private void changClientColor() {
        /**
         * 设置颜色
         */
        switch (SpUtils.getUserInfo().getSystem_flag()) {
            case 87000007:
                ll_happy.setBackgroundResource(R.drawable.selector_gray_bank_of_china_bg);
                ll_scan.setBackgroundResource(R.drawable.selector_gray_bank_of_china_bg);
                break;
            case 87000008:
                ll_happy.setBackgroundResource(R.drawable.selector_gray_orange_bg);
                ll_scan.setBackgroundResource(R.drawable.selector_gray_orange_bg);
                break;
            case 5:
                ll_happy.setBackgroundResource(R.drawable.selector_gray_labour_union_bg);
                ll_scan.setBackgroundResource(R.drawable.selector_gray_labour_union_bg);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cases follow the list positions filled in setlist. The first two open modules through
        // Util.starActivity with a title and a module key.
        switch (position) {
            //金豆
            case 0:
                Util.starActivity("金豆", "module_jd", getActivity());
                break;
            //积分、积点
            case 1:
                Util.starActivity("我的积分、积点", "module_my_score", getActivity());
                break;
            //积分充值
            case 2:
                startActivity(new Intent(getActivity(), ActivityIntegralRecharge.class));
                break;
            //查看我的勋章
            case 3:
                startActivity(ActivityHealthWeb.createIntent(getActivity(), "我的勋章", "http://honor-site.example/static/myhonor/index.html", true));
                break;
            default:
                showToast("模块开发中");
                break;
        }

    }

    /**
     * 需要进行校验的权限
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Above API level 21, each permission in the array is checked and only the missing ones are
     * requested; for example, if the camera is granted but storage is not, only
     * READ_EXTERNAL_STORAGE is asked for. When none are missing, or on older levels, the scanner
     * opens at once.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT > 21) {
            List<String> needApplyPermissions = new ArrayList<>();
            for (String permission : permissions) {
                /**
                 * 检测是否有未申请的权限
                 */
                if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    needApplyPermissions.add(permission);
                }
            }
            if (!needApplyPermissions.isEmpty()) {
                // This is an exactly sized target array for toArray. It shadows the field of the
                // same name only within this block.
                String[] permissions = new String[needApplyPermissions.size()];
                // 申请权限
                requestPermissions(needApplyPermissions.toArray(permissions), 273);
            } else {
                initData();
            }
        } else {
            initData();
        }

    }

    /**
     * Opens the scanner. It is reached directly when permissions are already held, or later from
     * onRequestPermissionsResult.
     */
    private void initData() {
        startActivity(new Intent(getActivity(), ScanCodeActivity.class));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requested permission must be granted before the scanner opens.
        boolean allGranted = grantResults.length > 0;
        // Starting from false on an empty result array matters: an interrupted request returns no
        // results and must not open the scanner.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            initData();
        } else {
            // Any single denial lands here, even when the other permission was granted.
            ToastUtil.showMessage("未获取权限请前往设置");
        }
    }
}
