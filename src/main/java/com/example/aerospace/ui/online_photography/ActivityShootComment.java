/*
 * Detail page for one shoot post. The post arrives as a ShootPerson in the data extra, and a
 * header built by getHead shows its pictures, tags and like button. The rows below are that post's
 * comments, which the refresh base loads from the message-comment endpoint and parses as
 * CircleComment. Sending posts a new comment and then refreshes the list, and the delete entry,
 * shown only to the post's owner, asks for confirmation first. The post's id and media type feed
 * the request body, the cache key and the send call.
 */
package com.example.aerospace.ui.online_photography;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.CircleComment;
import com.example.aerospace.bean.ShootPerson;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.SmileUtils;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.sage.bigscalephotoviewanim.ViewPagerFragment;
import com.sage.bigscalephotoviewanim.widget.ImageInfo;
import com.sage.bigscalephotoviewanim.widget.PhotoView;
import com.sage.imagechooser.FragmentDiaOkCancel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shoot_comment)
public class ActivityShootComment extends ActivityBaseRefresh<CircleComment> {

    /**
     * The post being viewed. getParams, getUrl and sendComment all read it, so they assume
     * changeSomething found it non-null.
     */
    ShootPerson data;
    @ViewInject(R.id.et_sendmessage)
    private EditText et_comment;
    @ViewInject(R.id.tv_delete)
    View tv_delte;
    /**
     * This lives in the header view and is found in getHead. listChange toggles it.
     */
    private View tv_no_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set while the base class's
        // onCreate runs.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void changeSomething() {
        setToolbar_title("详情");
        data = (ShootPerson) getIntent().getSerializableExtra("data");
        // Without the post there is nothing to load, so the screen closes before the adapter is
        // built.
        if (data == null) {
            finish();
            return;
        }
        // Delete is shown only when the signed-in user's id equals the post owner's id.
        if (SpUtils.getUserInfo().getUserId() == (data.getUserId())) {
            tv_delte.setVisibility(View.VISIBLE);
        }
        base_rv.setBackgroundResource(R.color.white);
        // Swaps the base's default spacing for a SpaceItemDecoration(1), inset from the left by
        // class_comment_inset_line.
        base_rv.removeItemDecoration(spaceItemDecoration);
        base_rv.addItemDecoration(new SpaceItemDecoration(1)
                .setLeft_insert(getResources().getDimensionPixelSize(R.dimen.class_comment_inset_line)));
        adapter = new MySimpleRvAdapter<CircleComment>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_shoot_comment;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, CircleComment data) {
                holder.setText(R.id.tv_userName, data.getUserName());
                holder.setText(R.id.tv_comment, SmileUtils.getSmiledText(holder.getmConvertView().getContext(), data.getComment()));
                holder.setText(R.id.tv_comment_time, Utils.getShowTime(data.getCreateDate()));
                holder.setImageUri(R.id.iv_head, data.getUserPhoto());
            }

            @Override
            public boolean isRefreshHeader() {
                return false;
            }
        };
        // The post details go in as the adapter's header, so they scroll together with the
        // comments below them.
        View head = getHead();
        adapter.addHeader(head);
    }

    @Override
    public void listChange() {
        // Shows the empty-comments hint only while the list holds no comments.
        tv_no_comment.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Layout manager of the header's picture list. It is kept so the click handler can ask which
     * pictures are on screen.
     */
    LinearLayoutManager manager;

    private View getHead() {
        MyRvViewHolder headViewHolder = MyRvViewHolder.get(base_rv, R.layout.item_shoot_detail);
        RecyclerView rv_pics = (RecyclerView) headViewHolder.getView(R.id.rv_pics);
        rv_pics.addItemDecoration(new SpaceItemDecoration(10));
        rv_pics.setLayoutManager(manager = new LinearLayoutManager(this));
        String[] strings = {
                "http://imgsrc.baidu.com/forum/pic/item/bba1cd11728b4710f49fb28ec3cec3fdfc03233b.jpg",
                "http://img4.duitang.com/uploads/item/201409/17/20140917143512_y8NEt.thumb.700_0.jpeg",
                "http://desk.fd.zol-img.com.cn/t_s960x600c5/g5/M00/01/0E/ChMkJlbKwaOIZAwgAAiOBr8t3TwAALGbQOejjUACI4e063.jpg",
        };
        rv_pics.setAdapter(new MySimpleRvAdapter<String>(strings) {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_shoot_big_pic;
            }

            @Override
            public void handleData(MyRvViewHolder holder, final int position, String s) {
                holder.setPicUri(R.id.iv_pic, s);
                // Tapping a picture opens the full-screen ViewPagerFragment over the whole content
                // view. addToBackStack lets Back return here.
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("images", getArrayLists());
                            // The start info for the zoom animation comes from the tapped
                            // PhotoView itself.
                            bundle.putParcelable("image_info", ((PhotoView) view.findViewById(R.id.iv_pic)).getInfo());
                            bundle.putInt("position", position);
                            // visible items pass their real image info, the rest get an empty placeholder
                            ArrayList<ImageInfo> list = new ArrayList<>();
                            for (int i = 0; i < lists.size(); i++) {
                                if (i < manager.findFirstVisibleItemPosition() || i > manager.findLastVisibleItemPosition()) {
                                    list.add(new ImageInfo());
                                } else
                                    list.add(((PhotoView) manager.findViewByPosition(i).findViewById(R.id.iv_pic)).getInfo());
                            }
                            bundle.putParcelableArrayList("all_image_info", list);
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                                    ViewPagerFragment.getInstance(bundle), "ViewPagerFragment").addToBackStack(null).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        tv_no_comment = headViewHolder.getView(R.id.tv_no_comment);
        TagFlowLayout flow = (TagFlowLayout) headViewHolder.getView(R.id.id_flowlayout);
        flow.setSelected(false);
        String[] type = {"人像", "时尚艺术", "商业照", "潮流街拍"};
        flow.setAdapter(new TagAdapter<String>(type) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tagView = new TextView(parent.getContext());
                tagView.setBackgroundResource(R.drawable.shape_tag_normal_round_c);
                tagView.setText(s);
                return tagView;
            }
        });
        // Gives the like button a rounded green background. The icon is tinted white so it stands
        // out on it.
        Utils.setRoundCornerBg(headViewHolder.getView(R.id.layout_zan), Color.parseColor("#22cc88"), R.drawable.shape_round_2);
        headViewHolder.setImageUri(R.id.iv_head, "http://avatar.example/head.jpg");
        headViewHolder.setText(R.id.tv_name, "jerry");
        // Fills the info line's format string with a time text and the two numbers 3 and 12.
        headViewHolder.setText(R.id.tv_info, getString(R.string.format_shoot_detail_info, "2分钟前", 3, 12));
        ImageView iv_zan = (ImageView) headViewHolder.getView(R.id.iv_zan);
        iv_zan.setColorFilter(Color.parseColor("#ffffff"));
        headViewHolder.getView(R.id.layout_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("click");
            }
        });
        return headViewHolder.getmConvertView();
    }

    @Override
    protected Class<CircleComment> getParseClass() {
        return CircleComment.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The infoType sent is mediaType plus one, so media type 0 is sent as 1. sendComment uses
        // the same mapping.
        params.addBodyParameter("infoId", data.getId() + "");
        params.addBodyParameter("infoType", (data.getMediaType() + 1) + "");
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + Http.getMsgComment;
        // The key adds the post id and info type to the page number and size, so each post's
        // comment pages are cached apart. For example, page 1, size 10, id 5 and media type 0 give
        // url_1_10_5_1.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + data.getId() + "_" + (data.getMediaType() + 1);
        return url;
    }


    @Event({R.id.tv_delete, R.id.btn_send})
    private void commentClick(View v) {
        // The keyboard is hidden for both buttons before the id is checked.
        Utils.hiddenInputMethod(this, et_comment);
        switch (v.getId()) {
            case R.id.btn_send:
                // The text is trimmed, so text made only of spaces counts as empty and is rejected
                // with a toast.
                String comment = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    showToast("发表内容不能为空");
                    break;
                }
                sendComment(comment);
                break;
            case R.id.tv_delete:
                FragmentDiaOkCancel dia = FragmentDiaOkCancel.create("温馨提示", "你确定要删除这个相册吗");
                // deleteShoot runs only from the dialog's confirm listener.
                dia.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteShoot();
                    }
                });
                dia.show(getSupportFragmentManager(), "delete");

                break;
        }
    }

    private void deleteShoot() {
        showToast("执行删除错误。等待接口");
    }

    /**
     * Guards against a second send while a request is in flight. It is cleared in onFinished.
     */
    private boolean isSending;

    private void sendComment(String comment) {
        if (isSending) {
            return;
        }
        isSending = true;
        RequestParams params = Utils.getParams(Http.HOST + "/comment/addcomment");
        params.addBodyParameter("infoId", data.getId() + "");
        params.addBodyParameter("comment", comment);
        params.addBodyParameter("infoOwnerUserId", data.getUserId() + "");
        params.addBodyParameter("infoType", (data.getMediaType() + 1) + "");
        // xUtils calls onFinished after the request ends, whether it succeeded or failed, so the
        // flag is reset on both paths.
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String json) {
                showToast("发表评论成功");
                // Clears the input and reloads the list through onRefresh so the new comment
                // appears.
                et_comment.setText("");
                onRefresh();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                isSending = false;
            }
        });
    }

}
