/*
 * Shows the screen reached after a consultation booking is accepted: it inflates a fixed layout,
 * and its single button finishes the host activity, which closes the whole booking flow.
 */
package cn.ixrevel.libmentality.fragment.order;

import android.os.Bundle;
import android.view.View;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentBase;

public class ApplyConsultSuccessFragment extends FragmentBase {

    public static ApplyConsultSuccessFragment newInstance() {
        return new ApplyConsultSuccessFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_apply_consult_success;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        // getView() is non-null here because this runs from onViewCreated, after the view exists.
        this.getView().findViewById(R.id.btn_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
