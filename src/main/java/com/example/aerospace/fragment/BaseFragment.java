/*
 * Base for screens whose layout may hold a title bar. onCreateView inflates the subclass layout,
 * has xUtils fill the @ViewInject fields from it, and wires the left button to the activity's back
 * handling. Once the activity exists, initActionbar runs as a hook for subclasses to set up the
 * title bar. Each resume and pause reports the concrete subclass's name to Umeng page tracking.
 */
package com.example.aerospace.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.aerospace.R;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public abstract class BaseFragment extends Fragment {

    public boolean isBack = true;

    @ViewInject(R.id.btn_left)
    public ImageView btn_left;
    @ViewInject(R.id.btn_right)
    public ImageView btn_rigth;
    @ViewInject(R.id.tv_title)
    public TextView tv_title;
    @ViewInject(R.id.layout_actionbar)
    public LinearLayout layout_acionbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        // Injection has to run before the null check below, because btn_left stays null when the
        // inflated layout has no view with that id.
        x.view().inject(this, view);
        if(btn_left!=null) {
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();

                }
            });
        }
        return view;
    }

    public abstract int getLayout();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only after the activity exists, so a subclass override can use getActivity() and
        // the injected title views.
        initActionbar();
    }

    public void initActionbar(){
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void navigation() {
    }



    private Toast toast;

    public void showToast(String msg) {
        // Cancelling the earlier toast lets rapid calls replace the message instead of queueing.
        // Nothing is shown while detached, and "" + msg turns a null msg into the text "null".
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (getActivity() == null) {
            return;
        }
        toast = Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getClass() returns the runtime subclass, so each screen is tracked under its own name,
        // and onPause ends that same name.
        MobclickAgent.onPageStart(BaseFragment.this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BaseFragment.this.getClass().getName());
    }
}
