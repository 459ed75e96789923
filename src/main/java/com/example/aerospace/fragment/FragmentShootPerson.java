/*
 * A grid list of ShootPerson items built on FragmentBaseRefresh. The base class supplies the
 * RecyclerView, the paging fields and the callback, and this class fills in the adapter, the parse
 * class, the request parameters and the URL. The type argument set by create is sent in the
 * request body and is also part of the cache key. Each cell shows fixed image and text, not fields
 * of the item, and tapping a cell opens ActivityShootComment with that item.
 */
package com.example.aerospace.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemGridDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ShootPerson;
import com.example.aerospace.ui.online_photography.ActivityShootComment;

import org.xutils.http.RequestParams;

public class FragmentShootPerson extends FragmentBaseRefresh<ShootPerson> {

	/**
	 * type is stored in the fragment arguments, where changeSomething reads it back.
	 */
	public static FragmentShootPerson create(int type) {
		FragmentShootPerson fragmentShow = new FragmentShootPerson();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragmentShow.setArguments(bundle);
		return fragmentShow;
	}
	public int type;
	@Override
	public void changeSomething() {
		// Without arguments, type keeps its default of 0.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		// Turns off srf_layout, so this list is not refreshed by pulling.
		srf_layout.setEnabled(false);
		// The base decoration is removed before the grid decoration is added, so the spacing is
		// not applied twice.
		base_rv.removeItemDecoration(spaceItemDecoration);
		base_rv.setLayoutManager(getGridLayoutManager(2));
		base_rv.addItemDecoration(new SpaceItemGridDecoration(10));

		adapter = new MySimpleRvAdapter<ShootPerson>() {
			@Override
			public void handleData(final MyRvViewHolder holder, int position, final ShootPerson data) {
				holder.setImageUri(R.id.iv_first, "https://img.example/gg/201607/photo/250x250.png");
				holder.setText(R.id.tv_tag, "光与影--新博客");
				// The count is built by appending a "1" string to position % 9; for example,
				// position 12 gives 3 + "1" = "31".
				holder.setText(R.id.tv_pic_count, position % 9 + "1");
				holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// putExtra needs ShootPerson to be Serializable or Parcelable for this
						// call to compile.
						startActivity(new Intent(getActivity(), ActivityShootComment.class).putExtra("data", data));
					}
				});
			}

			@Override
			public int layoutId(int position) {
				return R.layout.item_shoot_person;
			}
		};
	}

	@Override
	public Class<ShootPerson> getParseClass() {
		return ShootPerson.class;
	}

	@Override
	public RequestParams getParams(RequestParams params) {
		params.addBodyParameter("type", type + "");
		return params;
	}

	@Override
	public String getUrl() {
		String url = Http.HOST + Http.CircleGetInfo;
		// getUrl also sets the cache key as a side effect, so each page, page size and type is
		// cached apart; for example, url_2_10_1.
		baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + type;
		return url;
	}
}
