/*
 * Dialog at the bottom of the screen that asks the user to confirm leaving an innovation space.
 * Tapping quit posts an empty string on "ActivitySpaceInnovateIntroClubApply_quit", which the
 * intro page's quit_click turns into the membership delete request. Either button then dismisses
 * the dialog.
 */
package com.example.aerospace.ui.space;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;

import org.simple.eventbus.EventBus;

//创新空间 退会
public class DiaFragmentQuit extends DialogFragment implements View.OnClickListener {


    public DiaFragmentQuit(){
        // The style is set in the constructor so it is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyCustomTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dia_fragment_quit, container, false);
        return v;
    }

    private void initData() {
        // getView is non-null only after onCreateView, which is why initData is called from
        // onActivityCreated.
        getView().findViewById(R.id.tv_quit).setOnClickListener(this);
        getView().findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.x = 0;
        // A vertical offset equal to the screen height pushes the window as low as the screen
        // allows.
        params.y = getResources().getDisplayMetrics().heightPixels;
        // The width is 19/20 of the screen, e.g. 1080 px gives 1026 px in integer arithmetic.
        params.width = getResources().getDisplayMetrics().widthPixels * 19 / 20;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Pushes the changed attributes to the dialog's window so the size, position and dim take
        // effect.
        getDialog().onWindowAttributesChanged(params);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_quit) {
            EventBus.getDefault().post("","ActivitySpaceInnovateIntroClubApply_quit");
        }
        dismiss();
    }
}
