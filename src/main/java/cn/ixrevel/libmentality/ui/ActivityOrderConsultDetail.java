/*
 * Shows one consultant's header card above a fragment container. The container first holds the
 * booking form and, once the form reports success, the success page. The header is filled once in
 * onCreate from the Consultant parcelled into the launching intent. The form calls back through
 * OnUpdateConsultantSuccessListener to swap the fragment.
 */
package cn.ixrevel.libmentality.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.Consultant;
import cn.ixrevel.libmentality.fragment.order.ApplyConsultSuccessFragment;
import cn.ixrevel.libmentality.fragment.order.ApplyConsultantFragment;
import cn.ixrevel.libmentality.util.LibUrl;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 预约咨询师
 */
public class ActivityOrderConsultDetail extends ActivityBase
        implements ApplyConsultantFragment.OnUpdateConsultantSuccessListener {

    LinearLayout layout_header;
    ImageView mCivImg;
    TextView mTvTitle, mTvLevel;
    TextView mTvContent;
    private String[] mConsultantLevels;

    @Override
    public int getLayoutID() {
        return R.layout.activity_order_consult_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so it already holds false while the base class
        // creates the screen.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        initView();
        // On recreation the fragment manager restores the current fragment itself. The form is
        // therefore added only on a first start; otherwise a second copy would be placed in the
        // container.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ApplyConsultantFragment.newInstance())
                    .commit();
    }

    private void initView() {
        layout_header = (LinearLayout) findViewById(R.id.layout_consult_header);
        layout_header.setBackgroundColor(Color.parseColor("#E6F0FA"));
        mConsultantLevels = getResources().getStringArray(R.array.consultant_levels);
        setToolbar_title(getIntent().getStringExtra("title"));
        mCivImg = (ImageView) findViewById(R.id.civ_img);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvLevel = (TextView) findViewById(R.id.tv_level);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        // A missing data extra leaves the header views with their layout defaults instead of
        // failing.
        Consultant data = getIntent().getParcelableExtra("data");
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.consultantImage, mCivImg);
            mTvTitle.setText(data.consultantName);
            // An out-of-range consultantLevel throws here and is caught, so only the level badge
            // is left unset.
            try {
                mTvLevel.setText(mConsultantLevels[data.consultantLevel]);
                mTvLevel.setBackgroundResource(LibUrl.CONSULTANT_LEVEL_BG[data.consultantLevel]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTvContent.setText(data.consultantField);
        }
    }

    /**
     * 提交预约信息成功，事件监听
     */
    @Override
    public void onNavigateConsultantSuccess() {
        // Replacing the fragment, rather than adding one, removes the booking form from the
        // container and leaves only the success page.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ApplyConsultSuccessFragment.newInstance())
                .commit();

    }

}
