/*
 * Centered dialog where the user types an application reason and submits it. xUtils injects the
 * views, and the submit button is tinted with the theme color from the stored user info. On
 * submit, the trimmed text is posted on EventBus under the tag given to create, or under apply
 * when there is none, and then the dialog closes. The text reaches subscribers only through that
 * tag, so the tag passed to create and the subscriber's tag must match.
 */
package com.example.aerospace.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentDiaApplyInfo extends DialogFragment {

    @ViewInject(R.id.tv_submit)
    TextView tv_submit;
    @ViewInject(R.id.et_apply_content)
    EditText et_apply;

    /**
     * The tag is kept in the arguments Bundle, so it survives the fragment being recreated.
     */
    public static FragmentDiaApplyInfo create(String tag) {
        FragmentDiaApplyInfo fragment = new FragmentDiaApplyInfo();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    public FragmentDiaApplyInfo() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dia_fragment_apply_info, container, false);
        // This must run before tv_submit or et_apply is used, because xUtils fills them from this
        // view.
        x.view().inject(this, view);
        // Gives the submit button a rounded background in the theme color.
        Utils.setRoundCornerBg(tv_submit, SpUtils.getUserInfo().getThemeRGB(), R.drawable.default_star_btn_bottom_round);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window sizing happens here, once the dialog exists. The width is four fifths of the
        // screen, for example 864 px on a 1080 px display.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(params);
        // An empty ColorDrawable is transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable());
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Event(R.id.tv_submit)
    private void dia_apply_click(View view) {
        String str = et_apply.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(getActivity(), "申请理由不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Falls back to the tag apply when there are no arguments, for example when the fragment
        // is built with the plain constructor instead of create.
        String tag = getArguments() != null ? getArguments().getString("tag") : "apply";
        // An empty trimmed reason never gets here, because the check above returns first and
        // leaves the dialog open.
        EventBus.getDefault().post(str, tag);
        dismiss();
    }
}
