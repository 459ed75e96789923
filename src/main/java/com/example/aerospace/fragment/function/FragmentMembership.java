/*
 * Builds a menu screen with a styled action bar and a set of tappable rows. initActionbar sets the
 * title from me_title, with white text on the title color. meClick is bound to the listed row ids
 * through xUtils @Event and opens a different activity for each row it handles. ActivityHealthWeb
 * receives a title and a URL, while the other targets are started with no extras.
 */
package com.example.aerospace.fragment.function;

import android.content.Intent;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.fragment.BaseFragment;
import com.example.aerospace.ui.advice.ActivityMessageBoardEdit;
import com.example.aerospace.ui.laws.ActivityMyLaws;
import com.example.aerospace.ui.member.ActivityMemberWelfare;
import com.example.aerospace.ui.mien.ActivityWorkerMien;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.utils.Utils;

import org.xutils.view.annotation.Event;

public class FragmentMembership extends BaseFragment {
  @Override
  public void initActionbar() {
    tv_title.setText(R.string.me_title);
    tv_title.setTextColor(getResources().getColor(R.color.white));
    layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));

  }

  /**
   * Clicks from every id in this list reach meClick, but only ids with a case in the switch start
   * anything.
   */
  @Event({R.id.re_me_zhijia,R.id.re_me_fuli,R.id.re_me_weiquan,R.id.re_me_fengcai,R.id.re_me_jianyi,R.id.re_me_kefu,2131297601})
  private void meClick(View view) {
    switch (view.getId()){
      case R.id.re_me_fuli:
        startActivity(new Intent(getActivity(), ActivityMemberWelfare.class));
        break;
      case R.id.re_me_zhijia:
        // The URL is Http.H5_url followed by the string returned from Utils.getStrParams(302), and
        // ActivityHealthWeb reads it back under the "url" key next to "title".
        startActivity(new Intent(getActivity(), ActivityHealthWeb.class)
                .putExtra("title",getString(R.string.me_zhijia))
                .putExtra("url",Http.H5_url+Utils.getStrParams(302)));
        break;
      case R.id.re_me_weiquan:
        startActivity(new Intent(getActivity(), ActivityMyLaws.class));
        break;
      case R.id.re_me_fengcai:
        startActivity(new Intent(getActivity(), ActivityWorkerMien.class));
        break;
      case R.id.re_me_jianyi:
        startActivity(new Intent(getActivity(), ActivityMessageBoardEdit.class));
        break;
    }
  }

  @Override
  public int getLayout() {
    return R.layout.fragment_membership;
  }
}
