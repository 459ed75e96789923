/*
 * Lets the user put together a photo work: a title, a description, any number of style tags and a
 * grid of pictures, then shows a summary toast when the right toolbar button is pressed. Pictures
 * come from the camera through onImageChosen or from the multi-picker started in click and
 * returned in onActivityResult. Each of these paths changes list_paths_original and then calls
 * original_to_result, which rebuilds list_paths and gives it to the grid adapter. The two lists
 * are kept index-aligned, so a position means the same picture in the grid, in the big-picture
 * viewer and in the delete callback.
 */
package com.example.aerospace.ui.online_photography;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterMyShootPublish;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.OnRecyclerItemClickListener;
import com.example.aerospace.adapter.SpaceItemGridDecoration;
import com.example.aerospace.ui.ActivityBasePicVideo;
import com.sage.bigscalephotoviewanim.ViewPagerFragment;
import com.sage.bigscalephotoviewanim.choose.ActivityChoosePic;
import com.sage.bigscalephotoviewanim.choose.ImageChooseUtils;
import com.sage.bigscalephotoviewanim.choose.InterfaceDelete;
import com.sage.bigscalephotoviewanim.widget.ImageInfo;
import com.sage.bigscalephotoviewanim.widget.PhotoView;
import com.sage.imagechooser.FragmentDiaChoose;
import com.sage.imagechooser.FragmentDiaOkCancel;
import com.sage.imagechooser.api.ChosenImage;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shoot_publish)
public class ActivityShootPublish extends ActivityBasePicVideo implements RadioGroup.OnCheckedChangeListener, FragmentDiaChoose.ChooseClickListener {
    @ViewInject(com.yuntongxun.ecdemo.R.id.toolbar_right)
    TextView      toolbar_rigth;
    @ViewInject(R.id.rg_my)
    RadioGroup    rg_my;
    @ViewInject(R.id.tag_layout)
    TagFlowLayout tag_layout;
    @ViewInject(R.id.et_title)
    TextView      et_title;               //标题
    @ViewInject(R.id.et_content)
    TextView      et_content;             //作品描述
    @ViewInject(R.id.rv_pics)
    RecyclerView  rv_pics;                // 用来显示作品图片的

    /**
     * Paths as picked, or the thumbnail for a large camera shot. list_paths is rebuilt from this
     * list, and the same list is passed to the picker and to the viewer.
     */
    ArrayList<String>    list_paths_original = new ArrayList<>();//添加的原图
    /**
     * Paths made one-to-one from list_paths_original by ImageChooseUtils.getResultPath; its size
     * is the picture count shown on publish.
     */
    ArrayList<String>    list_paths          = new ArrayList<>(); //压缩过后
    /**
     * View info for the big-picture viewer, refilled on each tap so it holds one entry per adapter
     * item.
     */
    ArrayList<ImageInfo> imgImageInfos       = new ArrayList<>();
    /**
     * Set to 1 when rb_no is checked and to 0 when rb_yes is checked; starts at 0.
     */
    public int original = 0;
    GridLayoutManager   manager;
    AdapterMyShootPublish adapter;
    /**
     * Passed to the viewer, which reports the index it deleted at; that index matches both lists
     * because they are index-aligned.
     */
    private InterfaceDelete interfaceDelete = new InterfaceDelete() {
        @Override
        public void delete(int position, String s) {
            // Removes the entry from both lists so they stay parallel.
            list_paths_original.remove(position);
            list_paths.remove(position);
            // Redraws the whole grid, because the removal shifts every later item.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set when the base class's onCreate
        // runs.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        setToolbar_title("上传作品");
        toolbar_rigth.setVisibility(View.VISIBLE);

        rg_my.setOnCheckedChangeListener(this);

        // Four picture cells per row, with SpaceItemGridDecoration adding spacing of 10 between
        // them.
        manager = new GridLayoutManager(this,4);
        rv_pics.setLayoutManager( manager );
        rv_pics.addItemDecoration(new SpaceItemGridDecoration(10));
        adapter = new AdapterMyShootPublish(this);
        rv_pics.setAdapter(adapter);

        rv_pics.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_pics) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The cell the adapter reports as its add cell opens a chooser listing the
                // pics_choose strings, and the chooser answers through click; any other cell opens
                // the full-screen viewer at that picture.
                if(adapter.isAdd(position)) {
                    FragmentDiaChoose.create(1,
                            getResources().getStringArray(R.array.pics_choose))
                            .setmChooseListener(ActivityShootPublish.this)
                            .show(getSupportFragmentManager(),"pics");

                } else {
                    try {
                        //图片对象
                        imgImageInfos.clear();
                        // Only laid-out items have a view to read from. Items between the first
                        // and last visible positions give their PhotoView info, and every other
                        // item gets an empty ImageInfo so indices still match positions. For
                        // example, with 10 items and 0–7 visible, entries 8 and 9 are empty.
                        for (int i = 0;i<adapter.getLists().size();i++) {
                            if (i>=manager.findFirstVisibleItemPosition()&&i<=manager.findLastVisibleItemPosition()) {
                                PhotoView view = (PhotoView) manager.findViewByPosition(i).findViewById(R.id.iv_photo_view);
                                imgImageInfos.add(view.getInfo());
                            }else {
                                imgImageInfos.add(new ImageInfo());
                            }
                        }
                        MyRvViewHolder holder_ = (MyRvViewHolder)vh;
                        PhotoView photoView = (PhotoView)holder_.getView((R.id.iv_photo_view));
                        // The viewer gets a copy of list_paths_original; its delete callback removes
                        // the same position from both lists.
                        ViewPagerFragment.simpleShowBig(getSupportFragmentManager(),list_paths_original
                                , imgImageInfos
                                , photoView.getInfo()
                                , position
                                , interfaceDelete);
                    } catch (Exception e) {
                        // Any failure while building the viewer arguments, such as a bad cast or a
                        // missing view, is caught and printed, and the tap then does nothing.
                        e.printStackTrace();
                    }
                }
            }
        });

        String s[] = new String[]{"人像","时尚艺术","商业照","潮流街拍","人体艺术","水墨"};
        // -1 lifts the selection limit, so any number of tags can be selected together.
        tag_layout.setMaxSelectCount(-1);
        // Each tag is a plain TextView styled with selector resources, so its background and text
        // color follow its selected state.
        tag_layout.setAdapter(new TagAdapter<String>(s) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView textView = new TextView(parent.getContext());
                textView.setBackgroundResource(R.drawable.selector_shoot_tag_flow);
                textView.setTextColor(getResources().getColorStateList(R.color.selector_tag_shoot_text_color));
                textView.setText(o);
                return textView;
            }
        });
    }

    @Override
    public void click(int i, int position) {
        // i is the chooser option index. 0 starts a camera capture through the base activity. 1
        // opens the multi-picker preloaded with the current originals, and onActivityResult
        // answers it under request code 111. Other indices do nothing.
        switch (i) {
            case 0:
                takePicture();
                break;
            case 1:
                startActivityForResult(ActivityChoosePic.createIntent(this,list_paths_original,9),111);
                break;
        }
    }

    @Event(R.id.toolbar_right)
    private void publish_click(View v) {
        switch (v.getId()) {
            case com.yuntongxun.ecdemo.R.id.toolbar_right:
                // Builds a summary from the trimmed title and description on separate lines, the
                // selected tag positions and the size of list_paths, and shows it as a toast.
                StringBuilder builder = new StringBuilder();
                builder.append(et_title.getText().toString().trim());
                builder.append("\n");
                builder.append(et_content.getText().toString().trim());
                builder.append("\n标签下角标：");
                builder.append(tag_layout.getSelectedList().toString());
                builder.append("图片数量==");
                builder.append(list_paths.size());
                showToast(builder.toString());
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_no:                //非原图
                original = 1;
                break;
            case R.id.rb_yes:                //原图
                original = 0;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result leaves the current pictures untouched.
        if (resultCode != RESULT_OK)
            return;

        //选择多图返回
        if (requestCode == 111) {
            // The returned list replaces the originals instead of being added to them, so it
            // becomes the full picture set.
            list_paths_original = data.getStringArrayListExtra("data");
            original_to_result();
        }
    }

    /** 根据原图更新返回图片 */
    private void original_to_result() {
        // Rebuilds list_paths from scratch so it always has the same length and order as
        // list_paths_original; three originals give exactly three result paths at indices 0–2.
        list_paths.clear();
        for (int i = 0; i < list_paths_original.size(); i++) {
            String path = list_paths_original.get(i);
            list_paths.add(ImageChooseUtils.getResultPath(path));
        }
        adapter.setLists(list_paths);
        for (int i = 0; i < list_paths.size(); i++) {
            LogUtil.i(i + " path=" + list_paths.get(i));
        }
    }

    @Override
    public void onImageChosen(ChosenImage chosenImage) {
        // A null image or an empty original path only shows the failure toast and adds nothing.
        if(null != chosenImage){
            String filePathOriginal = chosenImage.getFilePathOriginal();
            if(!TextUtils.isEmpty(filePathOriginal)){
                final File imageFile = new File(filePathOriginal);
                final long length = imageFile.length();
                File f_use = imageFile;
                // 原图过大时改用缩略图
                if(length >= (1024*1024)) {
                    String thumbnailPath = chosenImage.getFileThumbnail();
                    if (!TextUtils.isEmpty(thumbnailPath) && new File(thumbnailPath).length() > 0)
                        f_use = new File(thumbnailPath);
                }
                // Appends, unlike the picker path which replaces, then regenerates list_paths to
                // match.
                list_paths_original.add(f_use.getAbsolutePath());
                original_to_result();
            } else {
                showToast("获取图片失败");
            }
        }else{
            showToast("获取图片失败");
        }
    }

    @Override
    public void onBackPressed() {
        // Unsaved input (a non-empty title, a non-empty description or at least one picture)
        // brings up a confirmation dialog first; only its listener's click finishes the activity.
        if (!TextUtils.isEmpty(et_title.getText().toString()) || !TextUtils.isEmpty(et_content.getText().toString()) ||
                list_paths_original.size()>0) {
            FragmentDiaOkCancel.create("温馨提示","您确定要离开此页面吗")
                    .setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show(getSupportFragmentManager(),"onBackPressed");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs ImageChooseUtils.deleteSmallPic before the base class tears the activity down.
        ImageChooseUtils.deleteSmallPic();
        super.onDestroy();
    }
}
