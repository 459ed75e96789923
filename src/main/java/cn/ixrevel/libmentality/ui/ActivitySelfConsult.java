/*
 * Hosts the self-consulting screens in one activity and picks the fragment from the Intent's tag
 * extra: 1 a category's groups, 2 an entry's detail, 0 or any other value the category list; for 1
 * and 2 the id extra is passed on.
 */
package cn.ixrevel.libmentality.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.mentality.SelfConsultDetailFragment;
import cn.ixrevel.libmentality.fragment.mentality.SelfConsultingGroupFragment;
import cn.ixrevel.libmentality.fragment.mentality.SelfConsultingListFragment;

/**
 * 自助咨询：tag为0时显示分类列表，1显示一个分类下的分组，2显示条目内容
 */
public class ActivitySelfConsult extends ActivityBase {

    /**
     * The bundle should carry tag and, for tag 1 or 2, id.
     */
    public static Intent createBy(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ActivitySelfConsult.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_self_consult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int tag = getIntent().getIntExtra("tag", 0);
        // Only the list screen sets its title here.
        if (tag == 0) {
            setToolbar_title(R.string.title_self_consult);
        }
        // Skipped on recreation, because the fragment manager restores the fragment added earlier;
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            String id = getIntent().getStringExtra("id");
            Fragment fragment;
            switch (tag) {
                case 1:
                    fragment = SelfConsultingGroupFragment.newInstance(id);
                    break;
                case 2:
                    fragment = SelfConsultDetailFragment.newInstance(id);
                    break;
                default:
                    fragment = SelfConsultingListFragment.newInstance();
                    break;
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commit();
        }
    }
}
