/*
 * Shows a ListView titled by musicfm_title whose rows are drawn by MusicFmListAdapter.
 * initActionbar appends entries through setlist and passes the same list object to the adapter, so
 * the number of rows follows the list's size. Each row is inflated from fragment_list_fm_item and
 * kept for reuse through a ViewHolder tag.
 */
package com.example.aerospace.fragment.function.musicgb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.aerospace.R;
import com.example.aerospace.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class FragmentMusicFM extends BaseFragment {
  @ViewInject(R.id.list_music)
  public ListView list_music;
  private List<String> list = new ArrayList<>();

  @Override
  public void initActionbar() {
    tv_title.setText(R.string.musicfm_title);
    tv_title.setTextColor(getResources().getColor(R.color.white));
    layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
    setlist();
    list_music .setAdapter(new MusicFmListAdapter(getActivity(), list));
  }

  /**
   * The list is not cleared before adding, so each call appends eight entries. After a second call
   * the list holds sixteen, and the ListView shows sixteen rows.
   */
  public void setlist() {

    list.add("");
    list.add("");
    list.add("");
    list.add("");
    list.add("");
    list.add("");
    list.add("");
    list.add("");
  }

  @Override
  public int getLayout() {
    return R.layout.fragment_musicfm;
  }

  public class MusicFmListAdapter extends BaseAdapter {
    //数据集合
    private List<String> mlist;
    private LayoutInflater Inflater;
    private Context mcontext;

    public MusicFmListAdapter(Context mcontext, List<String> mlist) {
      Inflater = LayoutInflater.from(mcontext);
      this.mlist = mlist;
      this.mcontext = mcontext;

    }

    public int getCount() {
      // A null list gives zero rows instead of throwing.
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
        // Inflation happens only when no recycled view is passed in. The holder is saved as the
        // tag so that recycled rows are fetched through getTag in the else branch.
        convertView = Inflater.inflate(R.layout.fragment_list_fm_item, null);
        hp = new ViewHolder();

        convertView.setTag(hp);
      } else {
        hp = (ViewHolder) convertView.getTag();
      }

      return convertView;
    }
  }
}
