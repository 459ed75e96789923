/*
 * Shows one user's personal detail page. The BranchUserinfo passed through createIntent supplies
 * the toolbar title with its user name, and a FragmentCirclePerson fills base_container. If the
 * extra is missing, the activity shows an "error" toast and finishes.
 */
package com.example.aerospace.ui.friendcircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.aerospace.R;
import com.example.aerospace.fragment.circle.FragmentCirclePerson;
import com.example.aerospace.localEntity.BranchUserinfo;
import com.example.aerospace.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;

/**
 * 工号个人详情信息
 */
@ContentView(R.layout.base_container_toolbar)
public class IndexNumberInfoActivity extends ActivityBase {

    /**
     * Extra keys shared by createIntent and onCreate; the info object is read back with
     * getSerializableExtra.
     */
    public static final String EXTRA_INFO_STRING = "EXTRA_INFO_STRING";
    public static final String EXTRA_SLOGAN_STRING = "EXTRA_SLOGAN_STRING";

    public static Intent createIntent(Context context, BranchUserinfo branchUserinfo, String
            slogan) {
        Intent intent = new Intent(context, IndexNumberInfoActivity.class);
        intent.putExtra(EXTRA_INFO_STRING, branchUserinfo);
        // The slogan is stored beside the info, and callers in this package pass "".
        intent.putExtra(EXTRA_SLOGAN_STRING, slogan);
        return intent;
    }

    private BranchUserinfo info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = (BranchUserinfo) getIntent().getSerializableExtra(EXTRA_INFO_STRING);
        if (info == null) {
            showToast("error");
            finish();
        } else {
            setToolbar_title(info.getUser_name());
            // Unlike the other two screens, this replace runs on every creation, including
            // recreation, so a restored "person" fragment is swapped for a new one.
            getSupportFragmentManager().beginTransaction().replace(R.id.base_container, new
                    FragmentCirclePerson(), "person").commit();
        }

    }
}
