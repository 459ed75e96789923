/*
 * Hosts the account screens in one container, R.id.fl_login. The first screen is added once, and
 * GoLogin, GoRegister and GoForgetPsw, called from those screens, each swap in a new fragment
 * through show.
 */
package com.example.aerospace.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.aerospace.R;
import com.example.aerospace.fragment.account.FragmentForget;
import com.example.aerospace.fragment.account.FragmentLogin;
import com.example.aerospace.fragment.account.FragmentRegister;
import com.example.aerospace.fragment.account.FragmentStart;

import org.xutils.view.annotation.ContentView;

/**
 * 登录页：先显示 FragmentStart，登录、激活、找回密码依次压栈，返回键回到上一页
 */
@ContentView(R.layout.activity_login)
public class ActivityLogin extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already false while the base class sets up.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the stack itself, so adding here again
        // would stack a second FragmentStart.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_login, new FragmentStart())
                    .commit();
        }
    }

    public void GoLogin() {
        show(new FragmentLogin());
    }

    public void GoRegister() {
        show(new FragmentRegister());
    }

    public void GoForgetPsw() {
        show(new FragmentForget());
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_login, fragment)
                .addToBackStack(null)
                .commit();
    }
}
