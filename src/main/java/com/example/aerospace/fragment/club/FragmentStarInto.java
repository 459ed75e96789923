/*
 * Shows one club's introduction: three leaders, member count, phone, description and a single
 * action button. onActivityCreated reads the club id from the intent, registers on the EventBus
 * and requests the club. initData fills the views only after the response arrives and chooses the
 * button's label. For members the button opens ActivityStarClubManager with the extras
 * FragmentStarClubManager reads; otherwise it shows FragmentDiaApplyInfo. The "apply" tag sends
 * the join request, and "quit" puts the page back in a non-member state.
 */
package com.example.aerospace.fragment.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.StarClubInfo;
import com.example.aerospace.fragment.FragmentBase;
import com.example.aerospace.fragment.FragmentDiaApplyInfo;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.club.ActivityStarClubManager;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentStarInto extends FragmentBase{
    @ViewInject(R.id.tv_members)
    TextView tv_members;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.tv_click)
    TextView tv_click;
    @ViewInject(R.id.tv_name1)
    TextView tv_name1;
    @ViewInject(R.id.tv_name2)
    TextView tv_name2;
    @ViewInject(R.id.tv_name3)
    TextView tv_name3;
    @ViewInject(R.id.iv_head1)
    ImageView iv_head1;
    @ViewInject(R.id.iv_head2)
    ImageView iv_head2;
    @ViewInject(R.id.iv_head3)
    ImageView iv_head3;
    @ViewInject(R.id.tv_position1)
    TextView tv_position1;
    @ViewInject(R.id.tv_position2)
    TextView tv_position2;
    @ViewInject(R.id.tv_position3)
    TextView tv_position3;
    private String unionId;
    private StarClubInfo starClubInfo;
    /**
     * Set true in initData when the current user matches one of the three leader ids, then passed
     * on to the manager screen.
     */
    private boolean isManager;

    @Override
    public int getLayout() {
        return R.layout.fragment_star_intro;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        unionId = getActivity().getIntent().getStringExtra("unionId");
        getClubInfo();
    }

    @Event(R.id.tv_click)
    private void StarInto_click(View view) {
        if (view.getId() == R.id.tv_click) {
            click();
        }
    }

    private void click() {
        // isEmps of 1 marks the user as a member, and only then does the manager screen open.
        // Otherwise the button is restyled and the apply dialog appears.
        if(starClubInfo.isEmps==1){
            // The keys "isManager", "unionId" and "data" are the ones FragmentStarClubManager
            // reads from its activity's intent.
            startActivity(new Intent(getActivity(), ActivityStarClubManager.class).putExtra("isManager",isManager).putExtra("unionId",unionId).putExtra("data",starClubInfo));
        }else{
            tv_click.setBackgroundResource(R.color.white);
            tv_click.setTextColor(getResources().getColor(R.color.fragment_apply_red));
            new FragmentDiaApplyInfo().show(getChildFragmentManager(),"apply info");
        }
    }

    @Subscriber(tag = "apply")
    public void apply(String reason){
        // The reason received here is sent to the server as applyDesc.
        applyClub(reason);
    }

    @Subscriber(tag = "quit")
    public void quit(String quit){
        // Clears local membership so the next tap opens the apply dialog again, and restores the
        // apply styling and label.
        starClubInfo.isEmps = 0;
        tv_click.setBackgroundResource(R.drawable.default_star_btn);
        tv_click.setTextColor(getResources().getColor(R.color.white));
        tv_click.setText(R.string.text_star_club_apply);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void applyClub(String applyDesc) {
        RequestParams requestParams = Utils.getParams(Http.HOST + "/union/addUserUnion");
        requestParams.addBodyParameter("unionId",unionId+"");
        requestParams.addBodyParameter("applyDesc",applyDesc+"");
        x.http().post(requestParams, new DefaultCallBack(getActivity()){
            @Override
            public void handData(String data) {
                // The response may arrive after the fragment has left its activity, so the toast
                // shows only while it is still attached.
                if(FragmentStarInto.this.getActivity()!=null){
                    try {
                        showToast("申请已提交，请耐心等待会长审核");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getClubInfo() {
        RequestParams requestParams = Utils.getParams(Http.HOST + "/union/getUnionSingle");
        requestParams.addBodyParameter("unionId",unionId);
        x.http().post(requestParams, new DefaultCallBack(getActivity()){
            @Override
            public void handData(String data) {
                try {
                    // The server answers with an array and only the first club is used. An empty
                    // or unparsable reply leaves the views unfilled.
                    List<StarClubInfo> starClubInfos = GsonTools.fromJsonArray(data, StarClubInfo.class);
                    if(starClubInfos!=null&&starClubInfos.size()>0){
                        starClubInfo = starClubInfos.get(0);
                        initData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        tv_name1.setText(starClubInfo.user_name1);
        tv_name2.setText(starClubInfo.user_name2);
        tv_name3.setText(starClubInfo.user_name3);
        tv_position1.setText(starClubInfo.user_position1);
        tv_position2.setText(starClubInfo.user_position2);
        tv_position3.setText(starClubInfo.user_position3);
        ImageLoader.getInstance().displayImage(starClubInfo.user_photo1, iv_head1, Utils.getHeaderOption());
        ImageLoader.getInstance().displayImage(starClubInfo.user_photo2, iv_head2, Utils.getHeaderOption());
        ImageLoader.getInstance().displayImage(starClubInfo.user_photo3, iv_head3, Utils.getHeaderOption());
        // Html.fromHtml renders any markup in the format strings around the member count and
        // phone.
        tv_members.setText(Html.fromHtml(getString(R.string.format_star_members,starClubInfo.userCounts)));
        tv_phone.setText(Html.fromHtml(getString(R.string.format_star_phone,starClubInfo.union_phone)));
        tv_content.setText(starClubInfo.union_desc);
        if(starClubInfo.isEmps==1){
            String userId = SpUtils.getUserInfo().getUserId()+"";
            // The stored user id is turned into text first, then matched against the three leader
            // ids as strings.
            if(TextUtils.equals(userId,starClubInfo.userId1)||TextUtils.equals(userId,starClubInfo.userId2)||TextUtils.equals(userId,starClubInfo.userId3)){
                tv_click.setText(R.string.text_star_club_manager);
                isManager =true;
            }else{
                tv_click.setText(R.string.text_star_club_check);
            }
        }else{
            tv_click.setText(R.string.text_star_club_apply);
        }
        // In this code the button is enabled only here, after a club has loaded.
        tv_click.setEnabled(true);
    }
}
