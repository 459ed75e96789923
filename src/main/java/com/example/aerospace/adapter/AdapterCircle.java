/*
 * Binds moments posts (CircleData) into RecyclerView rows: author, date, source, emoji-rendered
 * text, counts, a horizontal strip of liker avatars, and one media block picked by media type
 * (audio, image grid or video). Clicks on delete, comment, share, praise and the overflow avatar
 * go to a CircleActionListener with a position and the post. Avatar, image and video clicks open
 * screens directly. updatePraise and updateComment edit the shared lists in place and refresh the
 * row, shifting the index past the header rows. The current user's id and photo are read once at
 * construction from SpUtils.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.bean.CircleData;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.localEntity.BranchUserinfo;
import com.example.aerospace.ui.ActivityFriendIntro;
import com.example.aerospace.ui.friendcircle.IndexNumberInfoActivity;
import com.example.aerospace.utils.SmileUtils;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.AudioPlayerUI;
import com.google.gson.Gson;
import com.sage.bigscalephotoviewanim.ViewPagerFragment;
import com.sage.bigscalephotoviewanim.widget.ImageInfo;
import com.sage.bigscalephotoviewanim.widget.PhotoView;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class AdapterCircle extends MySimpleRvAdapter<CircleData> {

    /**
     * Signed-in user's id, compared with each post's author to decide whether the delete button
     * shows.
     */
    private int userId;
    /**
     * When true, an avatar click opens IndexNumberInfoActivity with a BranchUserinfo built from
     * the post; when false, it opens ActivityFriendIntro with an ECContacts for the author id.
     */
    public boolean head_click = false;
    /**
     * Number of liker avatars that fit on one line; 0 means not yet measured, and the first bound
     * row with likes computes it for every later row.
     */
    public int maxHead;
    private UserBean userInfo;
    /**
     * Besides the action bar, this flag also gates the delete button and the overflow-avatar
     * click.
     */
    private boolean show_action = true;//moments列表中是否展示操作按钮


    public AdapterCircle(boolean head_click) {
        this.head_click = head_click;
        userInfo = SpUtils.getUserInfo();
        userId = userInfo.getUserId();
    }

    /**
     * The caller's list becomes the adapter data directly, so later edits to it show up on the
     * next refresh.
     */
    public AdapterCircle(boolean head_click, boolean show_action, ArrayList<CircleData> lists) {
        this.head_click = head_click;
        this.show_action = show_action;
        this.lists = lists;
        userInfo = SpUtils.getUserInfo();
        userId = userInfo.getUserId();
    }

    public void setHead_click(boolean head_click) {
        this.head_click = head_click;
    }

    /**
     * Records a like by the current user on the post at data index position. With no likes, the
     * user's photo becomes the whole comma-separated list; otherwise it is appended, e.g. "a.jpg"
     * becomes "a.jpg,me.jpg". The count then rises and isLike is set. The notified position adds
     * headViews.size() because header rows come before the data; an out-of-range index is caught
     * and only printed.
     */
    public void updatePraise(int position) {
        try {
            String userPhoto = userInfo.getPhoto();
            CircleData circleData = lists.get(position);
            if (circleData.getLikeCount() == 0) {
                circleData.setPhoto(userPhoto);
            } else {
                circleData.setPhoto(circleData.getPhoto() + "," + userPhoto);
            }
            circleData.setLikeCount(circleData.getLikeCount() + 1);
            circleData.setIsLike(1);
            notifyItemChanged(position + headViews.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as updatePraise, for the comment counter only.
     */
    public void updateComment(int position) {
        try {
            CircleData circleData = lists.get(position);
            circleData.setCommentCount(circleData.getCommentCount() + 1);
            notifyItemChanged(position + headViews.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final CircleData data) {
        LogUtil.i("数据==" + new Gson().toJson(data));
        final Context context = holder.getmConvertView().getContext();

        // Each view below is set or reset on every bind because holders are recycled and may still
        // show an earlier post.
        holder.setViewVisibleGone(R.id.layout_circle_action, show_action);

        holder.setText(R.id.tv_circle_user_name, data.getUserName());

        holder.setText(R.id.tv_circle_publish_date, Utils.getDate(data.getCreateDate()));
        if (TextUtils.isEmpty(data.mediaFrom)) {
            holder.setViewGone(R.id.tv_phone_type);
        } else {
            holder.setText(R.id.tv_phone_type, "来自:" + data.mediaFrom);
        }
        holder.setImageUri(R.id.iv_circle_head, data.getUserPhoto());
        holder.setText(R.id.tv_circle_content, SmileUtils.getSmiledText(context, data.getMediaContent()));
        int commentCount = data.getCommentCount();// 评论数
        // A zero count hides the label instead of showing "0".
        holder.setTextVisibleGone(R.id.tv_circle_comment_count, commentCount > 0, commentCount + "");


        int likeCount = data.getLikeCount();// 赞数
        holder.setTextVisibleGone(R.id.tv_circle_praise_count, likeCount > 0, likeCount + "");

        // The praise icon shows the "liked by me" variant whenever isLike is non-zero.
        holder.setImageResource(R.id.iv_circle_praise, data.getIsLike() == 0 ? R.mipmap.circle_praise : R.mipmap.circle_praise_me);

        /** 加载当前朋友圈点赞头像 */
        if (likeCount > 0) {
            // Liker photos arrive as one comma-separated string. String.split drops trailing empty
            // entries, so an empty entry is appended when the string ends with a comma, and one is
            // inserted first when it starts with one.
            ArrayList<String> list_head = Utils.arrToArrayList(data.getPhoto().split(","));
            if (data.getPhoto().startsWith(",")) {
                list_head.add(0, "");
            }
            if (data.getPhoto().endsWith(",")) {
                list_head.add("");
            }
            if (list_head == null || list_head.size() == 0) {
                holder.setViewGone(R.id.rv_circle_zan);
            } else {


                // Measured once and cached. For example, a 1080 px screen, a 120 px plus-width and
                // a 96 px head width give (1080 - 120) / 96 = 10 heads.
                if (maxHead == 0) {
                    int width = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.circle_comment_head_width_plus);
                    maxHead = width / context.getResources().getDimensionPixelSize(R.dimen.circle_comment_head_width);
                }
                RecyclerView rv_circle_zan = (RecyclerView) holder.getView(R.id.rv_circle_zan);
                rv_circle_zan.setVisibility(View.VISIBLE);

                rv_circle_zan.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // Inside this anonymous adapter, lists resolves to its own inherited field holding
                // the liker photos, not to the posts.
                MySimpleRvAdapter mySimpleRvAdapter = new MySimpleRvAdapter<String>(list_head) {
                    @Override
                    public void handleData(MyRvViewHolder holder, final int position, String url) {


                        // When there are more likers than fit, the last slot shows a "more" icon.
                        // With maxHead 10 and 14 likers, slots 0 to 8 show photos and slot 9 shows
                        // the icon.
                        if (position == maxHead - 1 && lists.size() > maxHead) {
                            holder.setImageResource(R.id.iv_zan_head, R.mipmap.circle_more_head);
                        } else {
                            holder.setImageUri(R.id.iv_zan_head, url);
                        }
                        // Only that overflow slot is clickable; it reports the slot position
                        // (maxHead - 1) with this post to the listener.
                        if (show_action && position == maxHead - 1 && lists.size() > maxHead) {
                            AdapterCircle.this.click(holder.getView(R.id.iv_zan_head), position, data);
                        }


                    }

                    @Override
                    public int getItemCount() {
                        // Caps the strip at maxHead items so it never wraps or scrolls past one
                        // line.
                        return lists.size() > maxHead ? maxHead : lists.size();
                    }

                    @Override
                    public int layoutId(int position) {
                        return R.layout.item_circle_zan;
                    }


                };
                rv_circle_zan.setAdapter(mySimpleRvAdapter);
            }
        } else {
            holder.setViewGone(R.id.rv_circle_zan);
        }
        holder.getView(R.id.iv_circle_head).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The branch is taken at click time, so setHead_click affects rows that are
                // already bound.
                if (head_click) {
                    String sender_id = data.getUserId() + "";
                    String sender_name = data.getUserName();
                    String sender_pic = data.getUserPhoto();
                    String sender_dept_name = data.getDeptName();
                    String sender_duty_name = data.getUserTitleShow();

                    BranchUserinfo sender = new BranchUserinfo(sender_id, sender_name, sender_pic, sender_dept_name, sender_duty_name);
                    context.startActivity(IndexNumberInfoActivity.createIntent(context, sender, ""));
                } else {
                    String memberUserId = data.getUserId() + "";
                    ECContacts contacts = new ECContacts(memberUserId);
                    context.startActivity(new Intent(context, ActivityFriendIntro.class).putExtra("data", contacts));
                }
            }
        });
        /** 是否显示删除按钮 */
        holder.setViewVisibleGone(R.id.tv_circle_delete, userId == data.getUserId() && show_action);

        final GridView gv_girdview = (GridView) holder.getView(R.id.gv_circle_pics);//多图

        // All three media views are hidden first, so the switch needs to show just the one it
        // uses.
        gv_girdview.setVisibility(View.GONE);


        holder.setViewGone(R.id.layout_circle_video);//视频


        final AudioPlayerUI audioPlayerUI = (AudioPlayerUI) holder.getView(R.id.layout_music);//音频

        audioPlayerUI.setVisibility(View.GONE);

        /** 区分类型，是单图、多图、视频、音频 */
        switch (data.getMediaType()) {

            case 2: // 音频
            case 13: // 音频
                // The second argument joins the row position with the URL, e.g. position 3 and
                // "x.mp3" give "3x.mp3".
                audioPlayerUI.setMusicurl(data.getMediaUrl(), position + data.getMediaUrl());

                break;

            case 3:// 单图
            case 6:// 多图类型
            case 8:
            case 11: {
                //图片处理 多与单
                if (TextUtils.isEmpty(data.getMediaUrl()) || data.getMediaUrl().equals("null")) {
                    break;
                }
                gv_girdview.setVisibility(View.VISIBLE);

                // Several images are separated by ';' in one URL string.
                final ArrayList<String> list_paths = Utils.arrToArrayList(data.getMediaUrl().split(";"));
                GridViewAdapter adapter = new GridViewAdapter(context, list_paths);

                // A single image gets one column and the adapter's one-picture mode; any other
                // count uses three columns.
                if (list_paths == null || list_paths.size() != 1) {
                    gv_girdview.setNumColumns(3);
                } else {
                    gv_girdview.setNumColumns(1);
                    adapter.setOnePic(true);
                }

                gv_girdview.setAdapter(adapter);

                gv_girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            final ArrayList<String> list_thumbnails = new ArrayList<>();
                            for (int looper = 0; looper < list_paths.size(); looper++) {
                                // Full-size paths drop the "_i" before the extension, e.g.
                                // "p_i.jpg" becomes "p.jpg".
                                list_thumbnails.add(list_paths.get(looper).replace("_i.", "."));
                            }

                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("images", list_thumbnails);
                            // The tapped cell's image info lets the viewer animate from that
                            // thumbnail.
                            bundle.putParcelable("image_info", ((PhotoView) view.findViewById(R.id.iv_girdview)).getInfo());
                            bundle.putInt("position", position);
                            ArrayList<ImageInfo> list = new ArrayList<>();
                            // Each image gets an entry so indices match the path list. Visible
                            // cells are read from the grid, with the child index offset by the
                            // first visible position (first visible 3 makes image 5 child 2).
                            // Off-screen images get a blank ImageInfo.
                            for (int i = 0; i < list_paths.size(); i++) {
                                if (i >= parent.getFirstVisiblePosition() && i <= parent.getLastVisiblePosition()) {
                                    list.add(((PhotoView) parent.getChildAt(i - parent.getFirstVisiblePosition()).findViewById(R.id.iv_girdview)).getInfo());
                                } else {
                                    list.add(new ImageInfo());
                                }
                            }
                            // The viewer fragment replaces the activity content and joins the back
                            // stack, so Back returns to the list. The context must be a
                            // FragmentActivity; otherwise the cast fails and the error is only
                            // printed.
                            bundle.putParcelableArrayList("all_image_info", list);
                            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ViewPagerFragment.getInstance(bundle), "ViewPagerFragment").addToBackStack(null).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });


                break;
            }
            case 1: // 视频
            case 9: // 视频
            case 12: {//视频

                // Re-shows the video block that was hidden above, then loads the cover image.
                holder.setViewVisibleGone(R.id.layout_circle_video, true);
                //视频处理
                holder.setImageUri(R.id.iv_video_cover, data.getMediacover(), Utils.getPicOption());

                holder.getView(R.id.iv_video_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LogUtil.i("url=" + data.getMediaUrl());

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(data.getMediaUrl());
                            intent.setDataAndType(uri, "video/*");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            }

        }


        /** 删除 */
        click(holder.getView(R.id.tv_circle_delete), position, data);
        /** 评论 */
        click(holder.getView(R.id.layout_circle_comment), position, data);
        /** 转发 */
        click(holder.getView(R.id.layout_circle_share), position, data);
        /** 点赞 */
        click(holder.getView(R.id.layout_circle_praise), position, data);

    }

    /**
     * 点击事件
     *
     * @param view
     * @param position
     */
    private void click(View view, final int position, final CircleData data) {
        // The listener is read at click time, so it may be set after rows are bound, and a click
        // with no listener does nothing. The view passed in is what tells delete, comment, share
        // and praise apart.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (circleActionListener != null)
                    circleActionListener.onclick(v, position, data);
            }
        });
    }

    @Override
    public int layoutId(int position) {
        // Every post row uses the same layout whatever its media type.
        return R.layout.item_circle;
    }

    public CircleActionListener circleActionListener;

    public void setCircleActionListener(CircleActionListener circleActionListener) {
        this.circleActionListener = circleActionListener;
    }

    /**
     * The numbers in the doc below list the actions that handleData wires to this callback.
     */
    public interface CircleActionListener {
        /**
         * 1、删除
         * 2、评论
         * 3、转发
         * 4、点赞
         *
         * @param view
         * @param position
         * @param data
         */
        void onclick(View view, int position, CircleData data);
    }


}
