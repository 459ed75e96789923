/*
 * Shows the groups stored under one id as an expandable list, loaded in the background, and opens
 * a chosen entry in ActivitySelfConsult. onViewCreated binds the list to an adapter that starts
 * with no data. onActivityCreated then takes the id from the fragment arguments and calls
 * loadData, whose thread fills mDataList and sends message 0, and the handler hands those groups
 * to the adapter. Both child clicks and clicks on leaf groups launch the detail screen with tag 2.
 * isStop, set in onDestroy, keeps a load that finishes late from posting.
 */
package cn.ixrevel.libmentality.fragment.mentality;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.SelfConsultingGroupAdapter;
import cn.ixrevel.libmentality.bean.SelfConsulting;
import cn.ixrevel.libmentality.bean.SelfConsultingGroup;
import cn.ixrevel.libmentality.db.SelfConsultingDatabase;
import cn.ixrevel.libmentality.fragment.FragmentBase;
import cn.ixrevel.libmentality.ui.ActivitySelfConsult;

import java.util.ArrayList;

public class SelfConsultingGroupFragment extends FragmentBase {
	ExpandableListView mExpandListView;

	private SelfConsultingDatabase mSelfConsultingDatabase;
	private SelfConsultingGroupAdapter mGroupAdapter;
	private ProgressDialog mProgressDialog;
	private ArrayList<SelfConsultingGroup> mDataList;
	/**
	 * Set in onDestroy and read by the loader thread just before it posts its result.
	 */
	private boolean isStop = false;

	public static SelfConsultingGroupFragment newInstance(String id) {
		SelfConsultingGroupFragment fragment = new SelfConsultingGroupFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayout() {
		return R.layout.fragment_self_consulting_group;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mExpandListView = (ExpandableListView) getView().findViewById(R.id.expand_list_view);
		setUpViewComponent();
	}

	private void setUpViewComponent() {
		mGroupAdapter = new SelfConsultingGroupAdapter(getActivity());
		mExpandListView.setAdapter(mGroupAdapter);
		mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Opens the detail screen with tag 2 and the child's id and title. A null child
				// does nothing. Returning false leaves the click unconsumed by this listener.
				SelfConsulting child = mGroupAdapter.getChild(groupPosition,
						childPosition);
				if (child != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("tag", 2);
					bundle.putString("id", child.id);
					bundle.putString("title", child.title);
					startActivity(ActivitySelfConsult.createBy(getActivity(),
							bundle));
				}
				return false;
			}
		});
		mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,

					int groupPosition, long id) {

				// A group whose selfConsulting is marked isLeaf acts as an entry itself. It opens
				// the same screen with tag 2 and returns true, consuming the click so the group
				// does not expand. Any other group returns false, so the list expands or collapses
				// it as usual.
				SelfConsultingGroup mGroup = mGroupAdapter
						.getGroup(groupPosition);
				if (mGroup != null && mGroup.selfConsulting != null
						&& mGroup.selfConsulting.isLeaf) {
					Bundle bundle = new Bundle();
					bundle.putInt("tag", 2);
					bundle.putString("id", mGroup.selfConsulting.id);
					bundle.putString("title", mGroup.selfConsulting.title);
					startActivity(ActivitySelfConsult.createBy(getActivity(),
							bundle));
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The helper is created before the id check, so it exists even when no load starts. With
		// no arguments or an empty id, the list stays without data.
		mSelfConsultingDatabase = new SelfConsultingDatabase(getActivity());
		if (getArguments() != null) {
			String id = getArguments().getString("id");
			if (!TextUtils.isEmpty(id)) {
				loadData(id);
			}
		}
	}

	private void loadData(final String id) {
		new Thread() {
			public void run() {
				// Runs the query off the main thread. mDataList is written here and read later by
				// the handler.
				mDataList = mSelfConsultingDatabase.getSelfGroupConsulting(id);
				if (!isStop)
					mHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null or empty result leaves both the adapter and any progress dialog
				// untouched, so the list keeps whatever it showed before.
				if (mDataList != null && mDataList.size() > 0) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					mGroupAdapter.setGroups(mDataList);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;
		// Cancels any progress dialog still held when the fragment is destroyed.
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}
	}
}
