/*
 * Hosts video-related fragments in the fr_membership container of the activity_membership layout.
 * onCreate places FragmnetVideo only on a fresh start, since after recreation the fragment manager
 * restores it. GoFM and GoFengcai add a fragment over the current one and push it on the back
 * stack, so Back returns to the fragment below.
 */
package com.example.aerospace.ui.function;

import android.os.Bundle;

import com.example.aerospace.R;
import com.example.aerospace.fragment.function.FragmnetVideo;
import com.example.aerospace.fragment.function.membership.FragmentFengcai;
import com.example.aerospace.fragment.function.musicgb.FragmentMusicFM;
import com.example.aerospace.ui.BaseActivity;

@Deprecated
public class Activityvideo extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fr_membership, new FragmnetVideo(), FragmnetVideo.class.getSimpleName())
                    .commit();
        }
    }
    /**
     * Uses add rather than replace, so the underlying fragment stays in the container beneath the
     * new one.
     */
    public void GoFM() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fr_membership, new FragmentMusicFM(), FragmentMusicFM.class.getSimpleName())
                .addToBackStack(FragmentMusicFM.class.getSimpleName())
                .commit();
    }
    public void GoFengcai() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fr_membership, new FragmentFengcai(), FragmentFengcai.class.getSimpleName())
                .addToBackStack(FragmentFengcai.class.getSimpleName())
                .commit();
    }
}
