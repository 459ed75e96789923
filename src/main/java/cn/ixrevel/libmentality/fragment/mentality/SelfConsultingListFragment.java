/*
 * Lists the self-consulting entries returned by SelfConsultingDatabase.getSelfConsulting() and
 * opens a tapped entry in ActivitySelfConsult with tag 1. The database helper is made in onCreate,
 * and the list with its adapter in onViewCreated. onActivityCreated starts loadData, whose thread
 * fills mDataList and sends message 0, and the handler passes the data to the adapter. isRun is
 * cleared in onDestroy so that a load finishing late posts nothing.
 */
package cn.ixrevel.libmentality.fragment.mentality;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.SelfConsultingListAdapter;
import cn.ixrevel.libmentality.bean.SelfConsulting;
import cn.ixrevel.libmentality.db.SelfConsultingDatabase;
import cn.ixrevel.libmentality.fragment.FragmentBase;
import cn.ixrevel.libmentality.ui.ActivitySelfConsult;

import java.util.ArrayList;

public class SelfConsultingListFragment extends FragmentBase {
    ListView mStatusListView;

    private SelfConsultingListAdapter mCursorAdapter;
    private SelfConsultingDatabase mDbHelper;
    private ArrayList<SelfConsulting> mDataList;
    /**
     * Read by the loader thread after the query. Once onDestroy clears it, no message is posted.
     */
    private boolean isRun = true;

    public static SelfConsultingListFragment newInstance() {
        return new SelfConsultingListFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_self_consult_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onActivityCreated calls loadData, so the thread
        // always finds the helper set.
        mDbHelper = new SelfConsultingDatabase(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStatusListView = (ListView) getView().findViewById(R.id.lv);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        mCursorAdapter = new SelfConsultingListAdapter(getActivity());
        mStatusListView.setAdapter(mCursorAdapter);
        mStatusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tag 1 marks launches from this flat list, while SelfConsultingGroupFragment
                // sends 2. The id and title come from the tapped entry.
                SelfConsulting selfConsulting = mCursorAdapter
                        .getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 1);
                bundle.putString("id", selfConsulting.id);
                bundle.putString("title", selfConsulting.title);
                startActivity(ActivitySelfConsult
                        .createBy(getActivity(), bundle));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        new Thread() {
            public void run() {
                try {
                    mDataList = mDbHelper.getSelfConsulting();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isRun)
                    handler.sendEmptyMessage(0);
            }
        }.start();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Null or empty data leaves the adapter unchanged, so the list shows nothing
                    // new.
                    if (mDataList != null && mDataList.size() > 0) {
                        mCursorAdapter.setListData(mDataList);
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRun = false;
    }

}
