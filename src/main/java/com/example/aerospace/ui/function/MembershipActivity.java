/*
 * Hosts FragmentMembership in the fr_membership container and lets it open sub-pages. The root
 * fragment is placed only when savedInstanceState is null, because a recreated activity gets its
 * fragments back from the fragment manager. GoFuli, GoFengcai and GoStaffHome each add a new
 * fragment instance on top, tagged and back-stacked by its simple class name, so Back pops to the
 * previous page.
 */
package com.example.aerospace.ui.function;

import android.os.Bundle;

import com.example.aerospace.R;
import com.example.aerospace.fragment.function.FragmentMembership;
import com.example.aerospace.fragment.function.membership.FragmentFengcai;
import com.example.aerospace.fragment.function.membership.FragmentStaffHome;
import com.example.aerospace.fragment.function.membership.Fragmentfuli;
import com.example.aerospace.ui.BaseActivity;

@Deprecated
public class MembershipActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fr_membership, new FragmentMembership(), FragmentMembership.class.getSimpleName())
                    .commit();
        }

    }
    /**
     * add keeps FragmentMembership in the container underneath. Calling a Go method twice stacks
     * two instances, and each needs its own Back press.
     */
    public void GoFuli() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fr_membership, new Fragmentfuli(), Fragmentfuli.class.getSimpleName())
                .addToBackStack(Fragmentfuli.class.getSimpleName())
                .commit();
    }

    public void GoFengcai() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fr_membership, new FragmentFengcai(), FragmentFengcai.class.getSimpleName())
                .addToBackStack(FragmentFengcai.class.getSimpleName())
                .commit();
    }
    public void GoStaffHome() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fr_membership, new FragmentStaffHome(), FragmentStaffHome.class.getSimpleName())
                .addToBackStack(FragmentStaffHome.class.getSimpleName())
                .commit();
    }
}
