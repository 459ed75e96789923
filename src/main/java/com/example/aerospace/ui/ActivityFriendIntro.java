/*
 * Shows another user's profile and lets the user chat with them, add them, or delete them after a
 * confirmation. onCreate reads the contact from the "data" extra, shows its head image at once and
 * requests the full profile. The reply is stored in temp, and updateInfo then fills the views and
 * the friend-state button. Clicks are routed by view id, and most actions wait until temp has
 * loaded. The activity listens for remark changes on the event bus from onCreate to onDestroy.
 */
package com.example.aerospace.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.FriendSimpleInfo;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.localEntity.BranchUserinfo;
import com.example.aerospace.ui.friendcircle.IndexNumberInfoActivity;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.UtilRepeatRequest;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.bigscalephotoviewanim.ViewPagerFragment;
import com.sage.bigscalephotoviewanim.widget.PhotoView;
import com.sage.imagechooser.FragmentDiaOkCancel;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.contact.ContactLogic;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_friend_intro)
public class ActivityFriendIntro extends ActivityBase {
    @ViewInject(R.id.iv_avatar)
    PhotoView iv_avatar;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_nick_name)
    TextView tv_nick_name;
    @ViewInject(R.id.tv_depart)
    TextView tv_depart;
    @ViewInject(R.id.layout_photos)
    LinearLayout layout_photos;
    @ViewInject(R.id.tv_friend_state)
    TextView tv_friend_state;
    @ViewInject(R.id.layout_set_tag)
    View layout_set_tag;
    @ViewInject(R.id.tv_go_chat)
    TextView tv_go_chat;
    /**
     * Stays null until the profile request succeeds; every click path that needs it checks for
     * null first.
     */
    FriendSimpleInfo temp;
    ECContacts contact;
    /**
     * Set when the contact is the logged-in user; setState then leaves all friend controls hidden
     * or in their layout defaults.
     */
    private boolean isME = false;
    /**
     * Keeps only one add or delete request in flight; onFinished clears it.
     */
    private boolean isAdding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = getIntent().getParcelableExtra("data");
        // A profile cannot be shown without a contact, so the screen closes at once.
        if (contact == null) {
            finish();
            return;
        }
        // The stored user id is turned into a string, because contact ids are strings.
        if (TextUtils.equals(contact.getContactid(), "" + SpUtils.getUserInfo().getUserId())) {
            isME = true;
        }
        toolbar_title.setText(R.string.title_friend_info);
        // Shows the contact's head image straight away; updateInfo later replaces it with the
        // server photo.
        ImageLoader.getInstance().displayImage(contact.getHead(), iv_avatar, Utils.getHeaderOption());
        getUserInfo();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "updateMarkName")
    public void updateMarkName(String remark) {
        if (temp != null) {
            temp.setRemark(remark);
            tv_nick_name.setText(temp.getRemark());
        }
    }

    private void setState(boolean isFriend) {
        // Your own profile and customer-service contacts never get the add, delete, chat or tag
        // controls.
        if (isME || ContactLogic.isCustomService(contact.getContactid())) {
            return;
        }
        tv_friend_state.setText(isFriend ? R.string.friend_go_chat_delete : R.string.friend_go_chat_add);
        tv_friend_state.setVisibility(View.VISIBLE);
        tv_go_chat.setVisibility(isFriend ? View.VISIBLE : View.GONE);
        layout_set_tag.setVisibility(isFriend ? View.VISIBLE : View.GONE);
        // The text is set to white only for the add state; the friend state keeps whatever colour
        // it already had.
        if (!isFriend)
            tv_friend_state.setTextColor(Color.parseColor("#ffffff"));
        tv_friend_state.setBackgroundResource(isFriend ? R.drawable.default_turquoise_gray_btn : R.drawable.default_turquoise_btn);
    }

    @Event({R.id.tv_friend_state, R.id.layout_photo, R.id.layout_set_tag, R.id.layout_depart, R.id.iv_avatar, R.id.tv_go_chat, R.id.menu_back})
    private void FriendIntroClick(View v) {
        switch (v.getId()) {
            case R.id.layout_depart:
                if (temp != null) {
                    startActivity(new Intent(this, ActivityDepartmentShow.class)
                            .putExtra("data", temp));
                }
                break;
            case R.id.iv_avatar:
                try {
                    if (temp != null && !TextUtils.isEmpty(temp.getUserPhoto())) {
                        ArrayList<String> temps = new ArrayList<>();
                        temps.add(temp.getUserPhoto());
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("images",temps);
                        // The image viewer gets the single photo URL plus the avatar view's info,
                        // and the fragment covers the whole content area until back is pressed.
                        bundle.putParcelable("image_info", iv_avatar.getInfo());
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                .replace(android.R.id.content, ViewPagerFragment.getInstance(bundle), "ViewPagerFragment")
                                .addToBackStack(null)
                                .commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_photo:
                if (temp == null) {
                    return;
                }
                // The contact id is used as the user id, and the last argument is an empty string.
                BranchUserinfo uinfo = new BranchUserinfo("" + contact.getContactid(), temp.getUserName(), temp.getUserPhoto(), temp.getThirdDepmentName(), "");
                startActivity(IndexNumberInfoActivity.createIntent(this, uinfo, ""));
                break;
            case R.id.layout_set_tag:
                if (temp != null) {
                    startActivity(new Intent(this, ActivitySetRemark.class)
                            .putExtra("data", temp));
                }
                break;
            case R.id.tv_friend_state:
                // The friend status read here comes from the info loaded from the server, or from
                // the passed contact until that info arrives.
                if ((temp != null ? temp.getFriendStatus() : contact.getFriendStatus()) == 1) {
                    FragmentDiaOkCancel.create("温馨提示", "你确定要删除好友?")
                            .setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletion from this screen always sends deleteType 1.
                                    addFriend(false, contact.getContactid(), 1);
                                }
                            }).show(getSupportFragmentManager(), "deleteFriend");
                } else {
                    addFriend(true, contact.getContactid(), 0);
                }
                break;
            case R.id.tv_go_chat:
                CCPAppManager.startChattingAction(this, contact.getContactid(), contact.getNickname(), true);
                break;
        }
    }

    /**
     * 添加或删除好友
     **/
    private void addFriend(final boolean isAdd, final String userId, final int deleteType) {
        if (isAdding) return;
        isAdding = true;
        RequestParams params = Utils.getParams(Http.HOST + (isAdd ? Http.addFriend : Http.deleteFriend));
        params.addBodyParameter("friendId", "" + userId);
        if (!isAdd) {//删除联系人的时候需要此值
            params.addBodyParameter("deleteType", "" + deleteType);
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("result==" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    int code = jo.getInt("code");
                    if (code == 0) {
                        // Adding only sends an apply message and a toast; the on-screen state
                        // stays the same until the other user agrees.
                        if (isAdd) {
                            UtilRepeatRequest.sendApplyMessage("" + userId);
                            showToast("申请信息已发送，等待对方同意");
                        } else {
                            showToast("删除好友成功");
                            // A successful delete clears the chat history, marks the contact as
                            // not a friend, broadcasts it under "delete_friend", notifies the
                            // other user and closes the screen.
                            IMessageSqlManager.deleteChattingMessage("" + userId);
                            contact.setFriendStatus(0);
                            EventBus.getDefault().post(contact,"delete_friend");
                            UtilRepeatRequest.sendDeleteMessage("" + userId);
                            finish();
                        }
                    } else {
                        showToast(jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error===" + ex.toString());
                showToast("连接服务器异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the guard is always released.
                isAdding = false;
            }
        });
    }

    private void getUserInfo() {
        RequestParams params = Utils.getParams(Http.HOST + Http.getFriendsInfo);
        params.addBodyParameter("friendUserId", contact.getContactid());
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                try {
                    // If parsing fails, temp keeps its previous value and the views are left
                    // unchanged.
                    temp = GsonTools.changeGsonToBean(result, FriendSimpleInfo.class);
                    updateInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateInfo() {
        ImageLoader.getInstance().displayImage(temp.getUserPhoto(), iv_avatar, Utils.getHeaderOption(10));
        tv_name.setText(temp.getUserName());
        tv_nick_name.setText(temp.getRemark());
        tv_depart.setText(temp.getFristDepmentName());
        // The friend state comes from the loaded profile, not from the contact that was passed in.
        setState(temp.getFriendStatus() == 1);
        ArrayList<String> photos = temp.getPhotos();
        // Four thumbnails per row with 10 px of margin each. For example, a 400 px wide layout
        // gives (400 − 40) / 4 = 90 px, and 4 × (90 + 5 + 5) = 400 fills the row exactly.
        int itemWid = (layout_photos.getWidth() - 10 * 4) / 4;
        // Clears the previous thumbnails so a second load does not add duplicates.
        layout_photos.removeAllViews();
        for (int i = 0; i < photos.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWid, itemWid);
            params.setMargins(5, 10, 5, 10);
            iv.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(photos.get(i), iv, Utils.getPicOption());
            layout_photos.addView(iv);
        }
    }
}
