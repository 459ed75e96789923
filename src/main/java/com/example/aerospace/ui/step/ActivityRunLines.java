/*
 * Hosts FragmentRunLines under the route title, handing the intent extras, such as the action id
 * and steps, straight to it.
 */
package com.example.aerospace.ui.step;

import android.os.Bundle;

import com.example.aerospace.R;
import com.example.aerospace.fragment.step.FragmentRunLines;
import com.example.aerospace.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_container_toolbar)
public class ActivityRunLines extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_plan_run_line);
        // Only on first creation; after recreation the fragment manager restores the "runLines"
        // fragment, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            FragmentRunLines fragmentRunLines = FragmentRunLines.create(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.base_container, fragmentRunLines, "runLines")
                    .commit();
        }
    }
}
