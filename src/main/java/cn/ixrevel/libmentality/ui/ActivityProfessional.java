/*
 * Hosts the assessment list fragment in the base container and makes the toolbar's right-hand text
 * open the questionnaire history screen. The fragment is added only on a first start, because
 * after recreation the fragment manager restores it under the professional tag.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentProfessional;

public class ActivityProfessional extends ActivityBase {

    @Override
    public int getLayoutID() {
        return R.layout.lib_activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_professional);
        toolbar_right.setText(R.string.title_right_history);
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityProfessional.this, ActivityProfessionalHistory.class));
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.base_container, new FragmentProfessional(), "professional").commit();
        }
    }
}
