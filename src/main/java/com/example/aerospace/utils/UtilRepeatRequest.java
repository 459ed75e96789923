/*
 * Wraps several server calls: loading the friend list into the local contact database, sending
 * hidden IM text messages about friend requests, checking for a forced app update, and fetching a
 * skin package. getMyFriends stores the parsed list in the temp field. handleFriend then gives the
 * shared runnable to a background thread, which turns each entry into an ECContacts, writes the
 * local friend table and posts an event on the updateFriendSuccess tag. The three friend-request
 * helpers all send through sendTxtMessage. The skin path runs from getSkinForSystemFlag through
 * the isInsideDir check and downloadFile to a ZipExtractorTask that unzips into a versioned
 * folder.
 */
package com.example.aerospace.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.example.aerospace.app.CommonPath;
import com.example.aerospace.app.Http;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.FriendInfo;
import com.example.aerospace.bean.MyVersionInfo;
import com.example.aerospace.bean.SkinForSystemFlagInfo;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityForceUpdateDia;
import com.yuntongxun.ecdemo.common.utils.PinYinUtil;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 重复访问请求
 */
public class UtilRepeatRequest {

	/**
	 * Keeps getMyFriends from starting a second request while one is running; every callback
	 * clears it, so a new fetch can start after success, failure or cancellation.
	 */
	private boolean isGetting = false;
	/**
	 * 获取我的好友信息
	 */
	public void getMyFriends() {
		// A call made while a request is in flight is dropped, not queued.
		if (isGetting) return;

		isGetting = true;

		RequestParams params = Utils.getParams(Http.HOST + Http.getFriendList);
		params.addBodyParameter("status", "1");

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				isGetting = false;
				LogUtil.i("result====" + result);
				try {
					JSONObject o = new JSONObject(result);
					// A nonzero code ends quietly, leaving temp and the local friend table
					// unchanged.
					if (o.getInt("code") != 0) {
						return;
					}
					// temp is replaced, not appended to; the runnable reads this field when it
					// runs, so it sees whichever list was assigned last.
					temp = GsonTools.fromJsonArray(o.getString("data"), FriendInfo.class);
					handleFriend();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				isGetting = false;
				LogUtil.i("error=======" + ex.toString());
			}

			@Override
			public void onCancelled(CancelledException cex) {
				isGetting = false;
			}

			@Override
			public void onFinished() {
				// onFinished follows success, error and cancel alike, so it is the final reset of
				// the guard.
				isGetting = false;
			}
		});
	}

	/**
	 * Carries the parsed friend list from the HTTP callback to the background runnable.
	 */
	private ArrayList<FriendInfo> temp;
	private Handler handler;

	private void handleFriend() {
		// A new HandlerThread is started for every successful response; its looper quits once the
		// posted work is done.
		HandlerThread ht = new HandlerThread("insertData");
		ht.start();
		handler = new Handler(ht.getLooper());
		handler.post(runnable);
		ht.quitSafely();
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			final ArrayList<ECContacts> es = new ArrayList<ECContacts>();
			if (temp != null) {
				for (int i = 0; i < temp.size(); i++) {
					FriendInfo indexSession = temp.get(i);
					// The friend id serves both as the contact id string and as the numeric app
					// user id below.
					ECContacts ecc = new ECContacts("" + indexSession.getFriendId());
					ecc.setPhoneNumber(indexSession.getPhone());
					ecc.setFriendStatus(indexSession.getFriendStatus());
					ecc.setNickname(indexSession.getUserName());
					ecc.setHead(indexSession.getPhoto());
					ecc.setAppUserId(indexSession.getFriendId());
					ecc.setRemarkName(indexSession.getRemark());
					// The initial comes from the remark when present, otherwise the user name;
					// only the first character goes to PinYinUtil.getFirstSpell, and with both
					// empty the initial is an empty string.
					String nickName = indexSession.getRemark();
					if (TextUtils.isEmpty(nickName)) nickName = indexSession.getUserName();
					if (!TextUtils.isEmpty(nickName) && nickName.length() > 0) {
						ecc.setInitial(PinYinUtil.getFirstSpell(nickName.substring(0, 1)));
					} else {
						ecc.setInitial("");
					}
					es.add(ecc);
				}
			}

			// This runs before the insert, even when temp is null and es is empty.
			ContactSqlManager.updateFriendState();
			ArrayList<ECContacts> returnECContact = ContactSqlManager.insertFriend(es);
			LogUtil.i("size=====================" + es.size() + "////" + returnECContact.size());
			// The payload is an empty string, so subscribers react to the tag alone, after the
			// database write is done.
			EventBus.getDefault().post("", updateFriendSuccess);
		}
	};

	public static final String updateFriendSuccess = "UPDATE_FRIEND_NEW";

	/**
	 * 同意添加好友
	 *
	 * @param frendId id
	 */
	public static void sendAddMessage(String frendId) {
		// Each helper sends a bracketed label as the message text and this pipe-delimited marker
		// as the message's user data, since sendTxtMessage takes the text first.
		String messageBody = "AgreeAddFriend|frendId*_@_*|frendId*#@#*|AgreeAddFriend";
		String userData = "【同意添加好友】";
		sendTxtMessage(userData, messageBody, frendId);
	}


	/*
	 删除好友*/
	public static void sendDeleteMessage(String frendId) {
		String userData = "【删除好友】";
		String messageBody = "delFriend|frendId*_@_*|frendId*#@#*|delFriend";
		sendTxtMessage(userData, messageBody, frendId);
	}

	//请求添加好友
	public static void sendApplyMessage(String frendId) {
		String messageBody = "you_have_new_apply|frendId*_@_*|frendId*#@#*|you_have_new_apply";
		String userData = "【请求添加好友】";
		sendTxtMessage(userData, messageBody, frendId);
	}

	/*
	发送隐藏消息*/
	public static void sendTxtMessage(String text, String userData, String friendId) {
		try {
			// Errors while building or sending are only printed, and the send listener ignores the
			// result, so callers get no delivery signal.
			ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
			message.setUserData(userData);
			// 设置消息接收者
			message.setTo(friendId);
			ECTextMessageBody msgBody = new ECTextMessageBody(text);
			message.setBody(msgBody);
			
			// 调用SDK发送接口发送消息到服务器
			ECDevice.getECChatManager().sendMessage(message, new ECChatManager.OnSendMessageListener() {
				// 发送消息回调
				@Override
				public void onSendMessageComplete(ECError error, ECMessage message) {
				}

				// 发送消息进度回调
				@Override
				public void onProgress(String msgId, int totalByte, int progressByte) {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//获取最新版本
	public static void getNewVersion() {
		//获取最新版本
		RequestParams params = Utils.getParams(Http.HOST + Http.HTTP_updateVersion);
		params.addBodyParameter("clientType", "0");
		// Any systemflag already in params is removed first, so the request carries the single
		// value 1.
		params.removeParameter("systemflag");
		params.addBodyParameter("systemflag", "1");
		params.addBodyParameter("version", Utils.getVerName());
		x.http().post(params, new DefaultCallBack(null) {
			@Override
			public void handData(String result) {
				try {
					MyVersionInfo myVersionInfo = GsonTools.getObject(result, MyVersionInfo.class);
					if (myVersionInfo == null) return;
					// The raw response is saved before the version check, so it is stored even
					// when no update is needed.
					SpUtils.saveVersions(result);
					// Versions are compared part by part as numbers, so "1.10" is above "1.9"; the
					// update screen opens only when the server version is higher and is marked
					// as forced.
					if (Utils.compareVersion(Utils.getVerName(), myVersionInfo.getVersion()) < 0
							&& myVersionInfo.getIsUpdate() == 1) {
						// NEW_TASK is required to start an activity from an application context;
						// together with CLEAR_TASK it clears the existing task, leaving the update
						// screen alone.
						if (MyApplication.getContext() != null) {
							MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(),
									ActivityForceUpdateDia.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//皮肤
	public static void getSkinForSystemFlag() {
		RequestParams params = Utils.getParams(Http.HOST + Http.getSkinForFlag);
		params.addBodyParameter("clientType", "0");
		x.http().post(params, new DefaultCallBack(null) {
			@Override
			public void handData(String result) {
				try {
					SkinForSystemFlagInfo skinForSystemFlagInfo = GsonTools.getObject(result,
							SkinForSystemFlagInfo.class);
					if (skinForSystemFlagInfo == null) return;
					// The skin version is saved before the download check, whether or not a
					// download follows.
					SpUtils.setSkinVersion(skinForSystemFlagInfo.getSkin_version());
					//判断一下,如果没有下载过,则下载一份
					File file = new File(CommonPath.SAVE_FILES_PATH + File.separator + SpUtils.getUserInfo()
							.getSystem_flag() + "_" + skinForSystemFlagInfo.getSkin_version() + File.separator);
					String zipPath = CommonPath.SAVE_FILES_PATH + "/" + SpUtils
							.getUserInfo().getSystem_flag() + "_" + skinForSystemFlagInfo.getSkin_version() +
							"_android" +
							".zip";
					// Both the target folder and the zip path must resolve inside SAVE_FILES_PATH;
					// otherwise nothing is downloaded.
					if (!isInsideDir(CommonPath.SAVE_FILES_PATH, file.getPath())
							|| !isInsideDir(CommonPath.SAVE_FILES_PATH, zipPath)) {
						return;
					}
					// A download happens only when the folder is missing, cannot be listed or is
					// empty; a folder holding any file counts as installed.
					if (!file.exists() || file.listFiles() == null || file.listFiles().length == 0) {
						downloadFile(skinForSystemFlagInfo.getSkin_url(), zipPath, skinForSystemFlagInfo.getSkin_version());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Canonicalizes both paths, which resolves ".." segments and symbolic links, then requires the
	 * target to start with base plus a separator; for example, base /data/files accepts
	 * /data/files/a_2 but rejects /data/files2/x and /data/files itself.
	 */
	private static boolean isInsideDir(String base, String path) throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return target.startsWith(prefix);
	}

	private static void downloadFile(String url, final String path, final String version) {
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(path);
		x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onSuccess(File result) {

				// Extracts into the same systemflag_version folder that getSkinForSystemFlag
				// checks, so a successful unzip stops later downloads.
				ZipExtractorTask task = new ZipExtractorTask(path, CommonPath.SAVE_FILES_PATH + "/" + SpUtils
						.getUserInfo().getSystem_flag() + "_" + version, x.app(), true);

				task.execute();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors are only printed; the folder stays empty, so the next
				// getSkinForSystemFlag call tries the download again.
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {

			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
		});
	}
}
