/*
 * Supplies a single layout resource to FragmentBase and adds no behaviour of its own.
 */
package cn.ixrevel.libmentality.fragment.call;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentBase;

public class FragmentOnecallAppDetail extends FragmentBase {

    @Override
    public int getLayout() {
        return R.layout.fragment_onecall_app_detail;
    }
}
