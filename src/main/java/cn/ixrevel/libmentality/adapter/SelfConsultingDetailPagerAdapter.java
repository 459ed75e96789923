/*
 * Shows the four text sections of one self-consulting entry as four pages, each a ContentFragment
 * whose text comes in as an argument.
 */
package cn.ixrevel.libmentality.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.SelfConsultingDetail;
import cn.ixrevel.libmentality.fragment.FragmentBase;

/**
 * 自助咨询内容的四页：诊断标准、疾病描述、治疗建议、案例描述
 */
public class SelfConsultingDetailPagerAdapter extends FragmentPagerAdapter {
    private String[] mContents;

    public SelfConsultingDetailPagerAdapter(Activity activity, FragmentManager fm, SelfConsultingDetail detail) {
        super(fm);
        // This order fixes the page order: 0 diagnostic criteria, 1 description, 2 suggestion, 3
        // case description, so getCount is always 4.
        mContents = new String[]{detail.diagnosticCriteria, detail.description, detail.suggestion, detail.caseDescription};
    }

    @Override
    public Fragment getItem(int position) {
        return ContentFragment.newInstance(mContents[position]);
    }

    @Override
    public int getCount() {
        return mContents.length;
    }

    /**
     * The text travels in arguments, not fields, so it survives the system recreating the
     * fragment.
     */
    public static class ContentFragment extends FragmentBase {

        public static ContentFragment newInstance(String content) {
            ContentFragment fragment = new ContentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getLayout() {
            return R.layout.fragment_self_consult_content;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ((TextView) view.findViewById(R.id.tv_content)).setText(getArguments().getString("content"));
        }
    }
}
