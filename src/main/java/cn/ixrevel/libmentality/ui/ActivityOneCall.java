/*
 * Hosts one of three fragments in layout_container, chosen by the int "tag" extra that
 * getIntent(Context, int) sets: 0 the main page, 1 the growth detail and 2 the app detail, each
 * with its own toolbar title.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.call.FragmentOnecallAppDetail;
import cn.ixrevel.libmentality.fragment.call.FragmentOnecallGrowupDetail;
import cn.ixrevel.libmentality.fragment.call.FragmentOnecallMain;

public class ActivityOneCall extends ActivityBase {

    /**
     * Static and taking two parameters, so it does not override Activity.getIntent(); callers use
     * it to build the launching intent.
     */
    public static Intent getIntent(Context context, int tag) {
        Intent intent = new Intent(context, ActivityOneCall.class);
        intent.putExtra("tag", tag);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing tag defaults to 0, the main fragment; a value outside 0 to 2 leaves the
        // container empty.
        int tag = getIntent().getIntExtra("tag", 0);
        whichFragment(tag);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_one_call;
    }


    private void whichFragment(int tag) {
        switch (tag) {
            case 0:
                setToolbar_title(R.string.title_grow_up_line);
                // commitAllowingStateLoss lets the transaction run even after state was saved, at
                // the cost of losing this change on restore.
                getSupportFragmentManager().beginTransaction().replace(R.id
                        .layout_container, new FragmentOnecallMain(), "main").commitAllowingStateLoss();
                break;
            case 1:
                setToolbar_title(getString(R.string.operation_guide));
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_container,
                        new FragmentOnecallGrowupDetail(),"grow up detail1").commitAllowingStateLoss();
                break;
            case 2:
                setToolbar_title(getString(R.string.operation_guide));
                getSupportFragmentManager().beginTransaction().replace(R.id
                        .layout_container, new FragmentOnecallAppDetail(),"appdetail").commitAllowingStateLoss();
                break;
        }

    }
}
