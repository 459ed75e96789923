/*
 * Shows the start screen, whose two buttons ask the hosting ActivityLogin to switch to login or to
 * card activation.
 */
package com.example.aerospace.fragment.account;

import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.fragment.BaseFragment;
import com.example.aerospace.ui.ActivityLogin;

import org.xutils.view.annotation.Event;

public class FragmentStart extends BaseFragment {
    @Override
    public int getLayout() {
        return R.layout.fragment_start;
    }

    @Override
    public void initActionbar() {

    }

    @Event(value = 2131296463, type = View.OnClickListener.class)
    private void ontologinBaidu1Click(View view) {
        ((ActivityLogin) getActivity()).GoLogin();
    }

    @Event(value = 2131296462, type = View.OnClickListener.class)
    private void onjihuoBaidu1Click(View view) {
        ((ActivityLogin) getActivity()).GoRegister();
    }
}
