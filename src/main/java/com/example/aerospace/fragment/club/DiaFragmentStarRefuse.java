/*
 * Shows an applicant's stated reason in a dialog and collects the reviewer's reason for rejecting
 * them. A caller builds it with create, which stores the applicant's text in the arguments.
 * onCreateView inflates, injects and fills the views, and onActivityCreated sizes and centres the
 * window. The submit handler broadcasts the typed reason on the EventBus tag "refuse" and then
 * dismisses. FragmentStarClubManager listens for that tag and uses a member id it kept itself, so
 * the dialog never carries the id.
 */
package com.example.aerospace.fragment.club;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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

public class DiaFragmentStarRefuse extends DialogFragment{

    @ViewInject(R.id.tv_submit)
    TextView tv_submit;
    @ViewInject(R.id.join_reason_text)
    TextView join_reason_text;
    @ViewInject(R.id.tv_join_reason)
    TextView tv_join_reason;
    @ViewInject(R.id.et_refuse_content)
    EditText et_refuse;
    String defaultCustomThemeColor;

    /**
     * Puts the reason under the "reason" key that onCreateView reads back; a null or empty reason
     * leaves the applicant text view unchanged.
     */
    public static DiaFragmentStarRefuse create(String reason){
        DiaFragmentStarRefuse diaFragmentStarRefuse = new DiaFragmentStarRefuse();
        Bundle bundle = new Bundle();
        bundle.putString("reason",reason);
        diaFragmentStarRefuse.setArguments(bundle);
        return diaFragmentStarRefuse;
    }
    public DiaFragmentStarRefuse(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dia_fragment_star_refuse, container, false);
        x.view().inject(this, view);
        // The theme colour comes from the stored user info and tints the submit button's rounded
        // background.
        defaultCustomThemeColor = SpUtils.getUserInfo().getThemeRGB();
        Utils.setRoundCornerBg(tv_submit, defaultCustomThemeColor, R.drawable.default_star_btn_bottom_round);
        join_reason_text.setText("驳回理由");
        if(getArguments()!=null){
            String reason = getArguments().getString("reason");
            if (!TextUtils.isEmpty(reason)){
                tv_join_reason.setText(reason);
                // Scrolling movement lets a long reason scroll inside its text view instead of
                // growing the dialog.
                tv_join_reason.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;
        // Width is four fifths of the screen: a screen 1080 px wide gives 1080 * 4 / 5 = 864 px.
        // Height wraps the content.
        params.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Pushes the edited params to the dialog so the size, centring and 50% dim take effect.
        getDialog().onWindowAttributesChanged(params);
        // A ColorDrawable built without a colour is transparent, so only the layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable());
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }


    @Event(R.id.tv_submit)
    private void dia_call_click(View view) {
        if (view.getId() == R.id.tv_submit) {
            // The trimmed text is what gets posted, so input of only spaces counts as empty. It
            // shows a toast and keeps the dialog open.
            String str = et_refuse.getText().toString().trim();
            if(TextUtils.isEmpty(str)){
                Toast.makeText(getActivity(),"拒绝理由不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            // Posted as a plain String under tag "refuse", so every registered subscriber with
            // that tag receives it. The dialog closes right after.
            EventBus.getDefault().post(str,"refuse");
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
