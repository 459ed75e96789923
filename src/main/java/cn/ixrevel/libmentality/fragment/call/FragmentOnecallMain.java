/*
 * Shows two hotline entries, whose images open a confirm dialog before dialing, and two text links
 * that start ActivityOneCall with the integer 1 or 2. onActivityCreated registers this fragment as
 * the one click listener for all four views, and onClick branches on the view id. Both hotlines
 * dial through callPhone, which checks for a SIM card first. The two intro texts are string
 * resources rendered as HTML.
 */
package cn.ixrevel.libmentality.fragment.call;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentBase;
import cn.ixrevel.libmentality.ui.ActivityOneCall;
import cn.ixrevel.libmentality.util.LibUtils;

import com.sage.imagechooser.FragmentDiaOkCancel;

public class FragmentOnecallMain extends FragmentBase implements View.OnClickListener {

    @Override
    public int getLayout() {
        return R.layout.fragment_onecall_main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All four views share this fragment as their listener, so onClick has to tell them apart
        // by id.
        getView().findViewById(R.id.iv_growup).setOnClickListener(this);
        getView().findViewById(R.id.iv_app).setOnClickListener(this);
        getView().findViewById(R.id.tv1).setOnClickListener(this);
        getView().findViewById(R.id.tv2).setOnClickListener(this);
        ((TextView)getView().findViewById(R.id.tv_hotline_intro)).setText(Html.fromHtml(getString(R.string.line_growup_intro)));
        ((TextView)getView().findViewById(R.id.tv_app_intro)).setText(Html.fromHtml(getString(R.string.line_app_use_intro)));
    }
    /**
     * Dials only when LibUtils reports a SIM card. Otherwise it shows the no_sim_card string as a
     * toast and goes no further.
     */
    private void callPhone(String phone){
        if(LibUtils.hasSimCard(getActivity())){
                LibUtils.callPhone(getActivity(),phone);
        }else{
            showToast(getString(R.string.no_sim_card));
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_growup){
            // The dialog shows the phone_growup string as its message, and confirming dials that
            // same string. Cancelling does nothing. The tag given to show names this dialog inside
            // the child fragment manager.
            FragmentDiaOkCancel.create("",getString(R.string.phone_growup),"呼叫","取消").setOkCancelListener(new FragmentDiaOkCancel.OkCancelListener() {
                @Override
                public void okClick() {
                    callPhone(getString(R.string.phone_growup));
                }

                @Override
                public void cancelClick() {

                }
            }).show(getChildFragmentManager(),"11111111");

        }else if(v.getId() == R.id.iv_app){
            // Same flow as the growup hotline but with the phone_app string, under its own tag.
            FragmentDiaOkCancel.create("",getString(R.string.phone_app),"呼叫","取消").setOkCancelListener(new FragmentDiaOkCancel.OkCancelListener() {
                @Override
                public void okClick() {
                    callPhone(getString(R.string.phone_app));
                }

                @Override
                public void cancelClick() {

                }
            }).show(getChildFragmentManager(),"222222");

        }else if(v.getId() == R.id.tv1){
            // Both links open the same activity and differ only in the integer passed to
            // getIntent: 1 for tv1 and 2 for tv2.
            startActivity(ActivityOneCall.getIntent(getActivity(),1));
        }else if(v.getId() == R.id.tv2){
            startActivity(ActivityOneCall.getIntent(getActivity(),2));
        }
    }
}
