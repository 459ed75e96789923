/*
 * Fills a GridView titled by me_fuli with cells drawn by FuligridAdapter. initActionbar first
 * fills the list through setlist, then builds the adapter around that same list object, so the
 * list's size gives the number of cells.
 */
package com.example.aerospace.fragment.function.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class Fragmentfuli extends BaseFragment {
  @ViewInject(R.id.list_fuli)
  public GridView list_fuli;
  private List<String> list = new ArrayList<>();

  @Override
  public void initActionbar() {
    tv_title.setText(R.string.me_fuli);
    tv_title.setTextColor(getResources().getColor(R.color.white));
    layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
    setlist();
    list_fuli.setAdapter(new FuligridAdapter(getActivity(), list));
  }

  public void setlist() {
    // Clearing first keeps the list at exactly six entries if initActionbar runs again, instead of
    // growing to twelve.
    list.clear();
    list.add("");
    list.add("");
    list.add("");
    list.add("");
    list.add("");
    list.add("");
  }

  @Override
  public int getLayout() {
    return R.layout.fragment_me_fuli;
  }

  public class FuligridAdapter extends BaseAdapter {
    //数据集合
    private List<String> mlist;
    private LayoutInflater Inflater;
    private Context mcontext;

    public FuligridAdapter(Context mcontext, List<String> mlist) {
      Inflater = LayoutInflater.from(mcontext);
      this.mlist = mlist;
      this.mcontext = mcontext;

    }

    public int getCount() {
      // A null list gives zero cells instead of a NullPointerException.
      return (mlist == null) ? 0 : mlist.size();
    }

    public Object getItem(int position) {
      return mlist.get(position);
    }

    public long getItemId(int position) {
      return position;
    }


    class ViewHolder {
      public Button bu_gr_it;

      public ImageView iv_gr_itm;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder hp;
      if (convertView == null) {
        // A view is inflated only when none is recycled, and its ViewHolder is stored as the tag.
        // Later calls with a recycled convertView then take the else branch and skip findViewById.
        convertView = Inflater.inflate(R.layout.fragment_gr_fuli_item, null);
        hp = new ViewHolder();
        hp.bu_gr_it = (Button) convertView.findViewById(R.id.bu_gr_it);
        hp.iv_gr_itm = (ImageView) convertView.findViewById(R.id.icon);

        convertView.setTag(hp);
      } else {
        hp = (ViewHolder) convertView.getTag();
      }

      return convertView;
    }
  }
}
