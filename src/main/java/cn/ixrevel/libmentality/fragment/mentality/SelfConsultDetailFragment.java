/*
 * Shows one self-consulting record as four swipeable pages, kept in step with a four-button radio
 * tab bar. onActivityCreated reads an id from the host activity's intent. loadData then fetches
 * the record from SelfConsultingDatabase on a new thread and sends message 0 to the handler, which
 * installs the pager adapter. Page changes and radio checks drive each other through
 * setUpNavigation and onCheckedChanged. isRun is cleared in onDestroy so that a load finishing
 * later posts nothing.
 */
package cn.ixrevel.libmentality.fragment.mentality;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.SelfConsultingDetailPagerAdapter;
import cn.ixrevel.libmentality.bean.SelfConsultingDetail;
import cn.ixrevel.libmentality.db.SelfConsultingDatabase;
import cn.ixrevel.libmentality.fragment.FragmentBase;

public class SelfConsultDetailFragment extends FragmentBase implements
		RadioGroup.OnCheckedChangeListener {

	private SelfConsultingDatabase mDbHelper;
	RadioGroup rg_tab;
	RadioButton rb1;
	RadioButton rb2;
	RadioButton rb3;
	RadioButton rb4;
	private SelfConsultingDetail mSelfConsultingDetail;

	ViewPager mViewPager;
	/**
	 * Cleared in onDestroy. The loader thread reads it once, after the query, to decide whether to
	 * post its result.
	 */
	private boolean isRun = true;

	/**
	 * Builds the fragment with id placed in its argument bundle under the key "id".
	 */
	public static SelfConsultDetailFragment newInstance(String id) {
		SelfConsultDetailFragment fragment = new SelfConsultDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayout() {
		return R.layout.fragment_self_consult_detail;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rb1 = (RadioButton) getView().findViewById(R.id.rb_1);
		rb2 = (RadioButton) getView().findViewById(R.id.rb_2);
		rb3 = (RadioButton) getView().findViewById(R.id.rb_3);
		rb4 = (RadioButton) getView().findViewById(R.id.rb_4);
		mViewPager = (ViewPager) getView().findViewById(R.id.view_pager);
		rg_tab = (RadioGroup) getView().findViewById(R.id.rg_tab);
		rg_tab.setOnCheckedChangeListener(this);
		setUpNavigation();
		String id = getActivity().getIntent().getStringExtra("id");
		// A limit of three pages on each side means that, with four pages, all of them stay
		// created while swiping.
		mViewPager.setOffscreenPageLimit(3);
		// With a null or empty id nothing is loaded, and the pager keeps no adapter.
		if (!TextUtils.isEmpty(id)) {
			mDbHelper = new SelfConsultingDatabase(getActivity());
			loadData(id);
		}

	}

	private void setUpNavigation() {
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// Checking a button fires onCheckedChanged, which asks for the page already showing,
			// and that ends the round trip.
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rb1.setChecked(true);
					break;
				case 1:
					rb2.setChecked(true);
					break;
				case 2:
					rb3.setChecked(true);
					break;
				case 3:
					rb4.setChecked(true);
					break;
				}
			}
		});

	}

	private void loadData(final String id) {
		new Thread() {
			public void run() {
				try {
					// On an exception mDataList keeps its previous value, which is null on the
					// first load. The message is still sent, and the handler then skips the
					// adapter.
					mSelfConsultingDetail = mDbHelper.getSelfConsultingDetail(id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isRun)
					handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that created this fragment. Only what 0 is handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mSelfConsultingDetail != null) {
					// Each message 0 builds a fresh adapter on the child fragment manager, so the
					// pages are nested inside this fragment.
					mViewPager.setAdapter(new SelfConsultingDetailPagerAdapter(getActivity(),getChildFragmentManager(),mSelfConsultingDetail));
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRun = false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_1) {
			mViewPager.setCurrentItem(0);
		} else if (checkedId == R.id.rb_2) {
			mViewPager.setCurrentItem(1);
		} else if (checkedId == R.id.rb_3) {
			mViewPager.setCurrentItem(2);
		} else if (checkedId == R.id.rb_4) {
			mViewPager.setCurrentItem(3);
		}
	}

}
