/*
 * Shows a music and video menu and passes row clicks on to the hosting activity rather than
 * starting screens itself. meClick casts getActivity() to Activityvideo, so any other host makes a
 * handled click throw ClassCastException.
 */
package com.example.aerospace.fragment.function;

import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.fragment.BaseFragment;
import com.example.aerospace.ui.function.Activityvideo;

import org.xutils.view.annotation.Event;

public class FragmnetVideo extends BaseFragment {

  @Override
  public void initActionbar() {
    tv_title.setText(R.string.video_title);
    tv_title.setTextColor(getResources().getColor(R.color.white));
    layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));

  }


  @Event({R.id.re_music_gongkai,R.id.re_music_fm,R.id.re_music_zhiyin,R.id.re_music_xuexi,R.id.re_music_mianfei,R.id.re_music_renwen,2131297601})
  private void meClick(View view) {
    switch (view.getId()){
      // The re_music_fm row calls GoFM and the re_music_gongkai row calls GoFengcai on the host,
      // while the other listed ids fall through the switch.
      case R.id.re_music_fm:
        ((Activityvideo) getActivity()).GoFM();
        break;
      case R.id.re_music_gongkai:
        ((Activityvideo) getActivity()).GoFengcai();
        break;
    }
  }

  @Override
  public int getLayout() {
    return R.layout.fragment_video;
  }

}
