/*
 * Shows the group chat list in a fragment below a search box and passes each search query to that
 * fragment.
 */
package com.example.aerospace.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.example.aerospace.R;
import com.yuntongxun.ecdemo.ui.GroupListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.base_search_container)
public class ActivityGetGroup extends ActivityBase {
    @ViewInject(R.id.et_search)
    EditText et_search;
    GroupListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_friend_group_chat);
        // On a fresh start the fragment is added; after recreation the fragment manager has
        // already restored it, so it is looked up by the same tag to avoid a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.base_container, fragment = new GroupListFragment(), "discuss list").commitAllowingStateLoss();
        } else {
            // restored fragment after recreation
            fragment = (GroupListFragment) getSupportFragmentManager().findFragmentByTag("discuss list");
        }
        initSearch(et_search);
    }

    @Override
    public void filterSearch(String text) {
        // The fragment may be null if the lookup by tag found nothing, so the query is then
        // dropped.
        if (fragment != null) fragment.search(text);
    }
}
