/*
 * A dialog for choosing how many units of a welfare item to exchange and entering an address.
 * getInstance passes the MemberWelfareDetail in the arguments; onCreateView injects the views and
 * fills them from that detail and the stored user. onActivityCreated sizes and dims the window.
 * Submit posts an ExchangeGoodInfo with the count and address on the bus tag
 * "ActivityWelfareDetail_exchange", then closes.
 */
package com.example.aerospace.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.example.aerospace.bean.ExchangeGoodInfo;
import com.example.aerospace.bean.MemberWelfareDetail;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.utils.SpUtils;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentExchangeConfirm extends DialogFragment{

    @ViewInject(R.id.tv_total_score)
    TextView tv_total_score;
    @ViewInject(R.id.tv_count)
    TextView tv_count;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_department)
    TextView tv_department;
    @ViewInject(R.id.et_address)
    EditText et_address;

    /**
     * Quantity chosen; it starts at 1 and the minus button never lowers it below 1.
     */
    private int count=1;
    MemberWelfareDetail detail;

    public FragmentExchangeConfirm(){
        // The style is set in the constructor so it applies before the dialog is created.
        setStyle(STYLE_NO_FRAME, 0);
    }
    //创建新的对象调用
    public static FragmentExchangeConfirm getInstance(MemberWelfareDetail detail){
        FragmentExchangeConfirm fragment=new FragmentExchangeConfirm();
        Bundle bundle=new Bundle();
        // The detail travels in the arguments Bundle, so it is restored if the fragment is
        // recreated.
        bundle.putSerializable("data",detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dia_fragment_exchange_confirm, container, false);
        // Injection must run before addData, which writes into the injected views.
        x.view().inject(this,v);
        addData();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER; // 设置对话框居中显示
        // Integer math at four fifths of screen width; 1080 pixels gives 864.
        int dispalyWidth = getResources().getDisplayMetrics().widthPixels*4/5;

        // 设置对话框宽高
        params.width = dispalyWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.dimAmount = 0.5f;//设置黑暗度
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(params);
        // A ColorDrawable made without a color is transparent, so only the layout's own background
        // shows.
        win.setBackgroundDrawable(new ColorDrawable());

        getDialog().setCanceledOnTouchOutside(true);//外部点击取消
        getDialog().setCancelable(true);
    }

    private void addData() {
        detail = (MemberWelfareDetail) getArguments().getSerializable("data");
        // dismiss does not stop this method, so it returns at once when detail is
        // null.
        if (detail == null) {
            dismiss();
            return;
        }
        UserBean user= SpUtils.getUserInfo();
        tv_name.setText(user.getUserName());
        tv_department.setText(user.getThirdDepmentName());
        updateUI();
    }

    private void updateUI() {
        tv_count.setText(""+count);
        // Total is count times unit score; 3 units at 50 show 150.
        tv_total_score.setText(""+count*detail.welfare_score);
    }

    /**
     * Click binding for these four ids happens through the x.view().inject call in onCreateView.
     */
    @Event(value = {R.id.tv_cancel,R.id.tv_minus,R.id.tv_plus,R.id.tv_submit})
    private void dia_call_click(View view) {
        switch (view.getId()) {
            case R.id.tv_minus:
                if (count <= 1)
                    return;
                count--;
                updateUI();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_plus:
                // The upper bound is welfare_pcount. With 2, presses go from 1 to 2, and the next
                // press shows the toast and leaves count at 2.
                if (count >= detail.welfare_pcount) {
                    showToast(getActivity().getString(R.string.format_good_exchange_toast, detail.welfare_pcount));
                    return;
                }
                count++;
                updateUI();
                break;
            case R.id.tv_submit:
                // The address is sent exactly as typed, including empty text.
                String address=et_address.getText().toString();
                ExchangeGoodInfo goodInfo=new ExchangeGoodInfo(count,address);
                EventBus.getDefault().post(goodInfo,"ActivityWelfareDetail_exchange");
                dismiss();
                break;
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Toast toast;
    public void showToast(String msg){
        // The previous toast is cancelled first, so rapid taps replace messages instead of
        // queueing them.
        if(toast!=null){
            toast.cancel();
            toast=null;
        }
        toast= Toast.makeText(getActivity(), ""+msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
}
