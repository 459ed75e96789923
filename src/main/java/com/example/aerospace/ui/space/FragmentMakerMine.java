/*
 * A pull-to-refresh list of SpaceInnovateSum items whose content depends on two inputs. The "data"
 * extra of the host activity's intent picks the adapter and the "ckType" body parameter. The "tag"
 * fragment argument picks which endpoint path getUrl appends to Http.HOST. changeSomething assigns
 * tag and data, which getParams and getUrl both read.
 */
package com.example.aerospace.ui.space;

import android.content.Intent;
import android.os.Bundle;

import com.example.aerospace.adapter.AdapterMakerMine;
import com.example.aerospace.adapter.AdapterProjectList;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.SpaceInnovateSum;
import com.example.aerospace.fragment.FragmentBaseRefresh;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class FragmentMakerMine extends FragmentBaseRefresh<SpaceInnovateSum> {
    /**
     * Stores tag in the argument bundle so it is still present when Android recreates the
     * fragment.
     */
    public static FragmentMakerMine create(int tag) {
        FragmentMakerMine fragment = new FragmentMakerMine();
        Bundle b = new Bundle();
        b.putInt("tag", tag);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void changeSomething() {
        // Without arguments, tag stays 0, so getUrl uses the team-list path.
        if (getArguments() != null) {
            tag = getArguments().getInt("tag");
        }
        Intent intent = getActivity().getIntent();
        data = intent.getStringExtra("data");
        LogUtil.i("创客ID===" + data);
        // "9" and "32" share AdapterMakerMine, which also receives data, and "111" gets
        // AdapterProjectList. Any other value leaves adapter unassigned here.
        if (data.equals("9") || data.equals("32")) {
            adapter = new AdapterMakerMine(data);
            ((AdapterMakerMine) adapter).setaClick(new AdapterMakerMine.actionClick() {
                @Override
                public void teamClick(int position, String id) {
                    // Opens the intro screen with the clicked row's id taken from lists, not the
                    // id callback argument, and forwards the same data value.
                    startActivity(new Intent(getActivity(), ActivitySpaceInnovateIntroClub.class)
                            .putExtra("ckId", lists.get(position).id)
                            .putExtra("data", data)
                    );
                }
            });
        }
        else if (data.equals("111")) {
            adapter = new AdapterProjectList();
            ((AdapterProjectList) adapter).setaClick(new AdapterProjectList.actionClick() {
                @Override
                public void teamClick(int position, String id) {
                    startActivity(new Intent(getActivity(), ActivitySpaceInnovateIntroClub.class)
                            .putExtra("ckId", lists.get(position).id)
                            .putExtra("data", data)
                    );
                }
            });
        }
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Maps data to ckType: "9" gives 3, "32" gives 1, and everything else, including "111",
        // gives 2.
        if (data.equals("9")) {
            params.addBodyParameter("ckType", "3");
        } else if (data.equals("32")) {
            params.addBodyParameter("ckType", "1");
        } else {
            params.addBodyParameter("ckType", "2");
        }
        return params;
    }

    private int tag;
    private String data;

    @Override
    public String getUrl() {
        //tag 为 1：我加入的团队列表，否则：创客群列表
        String url = Http.getCkTeamList;
        if (tag == 1) {
            url = Http.getCkTeamListByUserId;
        }
        // Prefixes the chosen relative path with the host, so a tag of 1 requests HOST +
        // getCkTeamListByUserId.
        url = Http.HOST + url;
        return url;
    }

    @Override
    public Class<SpaceInnovateSum> getParseClass() {
        return SpaceInnovateSum.class;
    }
}
