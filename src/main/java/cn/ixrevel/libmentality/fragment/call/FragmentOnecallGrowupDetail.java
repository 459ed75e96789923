/*
 * Supplies one layout resource to FragmentBase; its onActivityCreated override only calls the
 * superclass, so the screen has no behaviour of its own.
 */
package cn.ixrevel.libmentality.fragment.call;

import android.os.Bundle;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentBase;

public class FragmentOnecallGrowupDetail extends FragmentBase {
    @Override
    public int getLayout() {
        return R.layout.fragment_one_call_growup_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
