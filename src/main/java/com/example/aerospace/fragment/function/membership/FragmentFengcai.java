/*
 * Shows a screen titled by me_fengcai and tilts six injected LinearLayouts at fixed angles. The
 * rotations are set in initActionbar, so lin_tu1 to lin_tu6 must already be injected from
 * fragment_fengcai before it runs, or the calls hit null.
 */
package com.example.aerospace.fragment.function.membership;

import android.widget.LinearLayout;

import com.example.aerospace.R;
import com.example.aerospace.fragment.BaseFragment;

import org.xutils.view.annotation.ViewInject;

public class FragmentFengcai extends BaseFragment {
  @ViewInject(R.id.lin_tu1)
  public LinearLayout lin_tu1;
  @ViewInject(R.id.lin_tu6)
  public LinearLayout lin_tu6;
  @ViewInject(R.id.lin_tu5)
  public LinearLayout lin_tu5;

  @ViewInject(R.id.lin_tu4)
  public LinearLayout lin_tu4;
  @ViewInject(R.id.lin_tu3)
  public LinearLayout lin_tu3;
  @ViewInject(R.id.lin_tu2)
  public LinearLayout lin_tu2;
  @Override
  public int getLayout() {
    return R.layout.fragment_fengcai;
  }

  @Override
  public void initActionbar() {
    tv_title.setText(R.string.me_fengcai);
    tv_title.setTextColor(getResources().getColor(R.color.white));
    layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
    // Angles are in degrees, and negative values turn a view counterclockwise. For example,
    // lin_tu1 leans 15 degrees left and lin_tu2 leans 12 degrees right.
    lin_tu1.setRotation(-15);
    lin_tu2.setRotation(12);
    lin_tu3.setRotation(15);
    lin_tu4.setRotation(-12);
    lin_tu5.setRotation(-15);
    lin_tu6.setRotation(12);
  }

}
