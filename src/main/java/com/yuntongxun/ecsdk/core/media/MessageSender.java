/*
 * Wraps the native IM interface for sending messages, uploading and downloading message files,
 * AMR-NB encoding, and building message IDs and JSON extras. Each send method picks a numeric type
 * code, calls IMNativeInterface.sendMessage, logs, and turns the returned string into a
 * NativeResult. Uploads go through doUploadFile. It collects account fields from SetupInfo, a
 * fresh UUID and, for videos, pixel size and rotation read from file metadata, then calls the
 * native uploader. The ID builders prefer the link id and fall back to a time-salted hash. Every
 * method is static, so no state is kept between calls.
 */
package com.yuntongxun.ecsdk.core.media;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.NativeResult;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.platform.SdkLevel;
import com.yuntongxun.ecsdk.core.setup.SetupInfo;
import com.yuntongxun.ecsdk.core.util.CommonUtils;
import com.yuntongxun.ecsdk.core.util.HashUtil;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender {

	private static final String TAG = Logger.createTag(MessageSender.class);

	/**
	 * Upload kind constants. doUploadFile sends type-1 to the native layer, so TWO arrives there
	 * as 1.
	 */
	public final static class MediaKind {
		public final static int ONE = 1;
		public final static int TWO = 2;
		public final static int THREE = 3;
		public final static int FOUR = 4;

		private final static int[] VALUES = { ONE, TWO, THREE, FOUR };

		protected MediaKind() {
		}
	}

	/**
	 * Sends plain text by fixing the type to ECMessage.Type.TXT; all other arguments pass through
	 * unchanged.
	 */
	public static NativeResult sendTxtMessage(String to, String message, String userData,
			boolean atMsg) {
		return sendTextMessage(to, message, ECMessage.Type.TXT, userData, atMsg);
	}
	/**
	 * 发送指定类型的文本消息
	 * 
	 * @param to
	 *            接收方帐号
	 * @param message
	 *            发送消息内容
	 * @param type
	 *            消息类型
	 * @param userData
	 *            用户自定义内容
	 * @param atMsg
	 *            是否是@消息
	 * @return 返回消息操作结果
	 */
	public static NativeResult sendTextMessage(String to, String message,
			ECMessage.Type type, String userData, boolean atMsg) {
		// The enum's ordinal is the type code, so reordering ECMessage.Type changes what the
		// native layer receives; the last argument is empty for ordinary text.
		String respond = IMNativeInterface.sendMessage(type.ordinal(), to,
				message, userData, atMsg, "");
		// Runs after the native call, so the line is logged even when the response reports a
		// failure.
		Logger.debug(TAG,
				"[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s",
				type.name(), to, message, userData);
		return NativeResult.parse(respond);
	}

	/**
	 * 当前用户状态修改消息发送
	 * 
	 * @param to
	 * @param message
	 * @param userData
	 * @param atMsg
	 * @param nickName
	 *            发送当前用户状态时需要，nickName
	 * @return
	 */
	public static NativeResult sendUserStateMessage(String to, String message,
			String userData, boolean atMsg, String nickName) {
		// Uses the fixed code 12 and puts nickName in the last slot, which ordinary text leaves
		// empty; the log labels it with the STATE name.
		String respond = IMNativeInterface.sendMessage(12, to,
				message, userData, atMsg, nickName);
		Logger.debug(TAG,
				"[sendUserStateMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ",
				ECMessage.Type.STATE.name(), to, message, userData);
		return NativeResult.parse(respond);
	}
	
	/**
	 * 发送@人发送文本文件消息
	 *
	 * @param to
	 *            消息接收者
	 * @param message
	 *            发送消息内容
	 * @param userData
	 *            用户自定义内容
	 * @param atMsg
	 * 			  是否是@消息
	 * @param array
	 *            被@的成员
	 * @return 返回操作结果
	 */
	public static NativeResult sendAtTextMessage(String to, String message,
			String userData, boolean atMsg, String[] array) {
		// Fixed code 11; the list of @-members travels in the last argument as the JSON built by
		// buildAtParams.
		String respond = IMNativeInterface.sendMessage(11, to,
				message, userData, atMsg, buildAtParams(array));
		Logger.debug(TAG,
				"[sendAtTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ",
				ECMessage.Type.TXT.name(), to, message, userData);
		return NativeResult.parse(respond);
	}
	
	/**
	 * 设置用户在群组内是否匿名
	 * @param groudId 群ID
	 * @param isA 是否匿名
	 * @return
	 */
	public static NativeResult setAnonymity(String groudId, boolean isA) {
		// For isA true this builds {"groupid":"g1","anonymity":1}; false gives 0.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("groupid", groudId);
			jsonObject.put("anonymity", isA ? 1 : 0);
		} catch (JSONException e) {
			// Even after this error the partly filled object is still sent below.
			Logger.printError(TAG, e, "get JSONException on setIsAnonymity");
		}
		String msg = jsonObject.toString();
		// The group id goes in the recipient slot, the literal "Com" in the message slot and the
		// JSON in the user-data slot, under code 22.
		String respond = IMNativeInterface.sendMessage(22,
				groudId, "Com", msg, false, "");
		Logger.debug(TAG, "[setControllerCommand] msgType: 22 ,message: %s", msg);
		return NativeResult.parse(respond);
	}
	
	/**
	 * Turns ["u1","u2"] into {"at":["u1","u2"]} and returns an empty string if JSON building
	 * throws. A null array throws NullPointerException from the for-each, and the JSONException
	 * catch does not handle it.
	 */
	private static String buildAtParams(String[] array) {
		try {
			JSONArray jsonArray = new JSONArray();
			for (String item : array) {
				jsonArray.put(item);
			}
			JSONObject rawBean = new JSONObject();
			rawBean.put("at", jsonArray);
			String value = rawBean.toString();
			Logger.debug(TAG, "buildAtParams result " + value);
			return value;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return "";
	}

	/**
	 * 初始化IM相关Native接口
	 */
	public static void initIMNative() {
		// The encoder is created before it is initialised with 0; both return codes are only
		// logged and never checked.
		int retCrems = IMNativeInterface.AmrNBCreateEnc();
		int retInit = IMNativeInterface.AmrNBEncoderInit(0);
		Logger.info(TAG, "[initIMNative] retCreate: " + retCrems + " , retInit:"
				+ retInit);
	}

	/**
	 * 将raw采集的数据进行AMR-NB进行编码
	 * 
	 * @param bufferIn
	 *            输入raw采集数据
	 * @param lenIn
	 *            输入缓冲区大小
	 * @param bufferOut
	 *            输出的编码后的数据
	 * @return 返回编码后的大小
	 */
	public static int encodeAmrNb(byte[] bufferIn, int lenIn, byte[] bufferOut) {
		// 从jni层将语音文件进行AMR-NB编码
		int value = IMNativeInterface.AmrNBEncode(bufferIn, lenIn,
				bufferOut, 0);
		// outLen logs the capacity of the output buffer, while relLen is the value the native
		// encoder returned, which this method passes back.
		Logger.info(TAG,
				"[AmrNBEncode] inputLen: " + lenIn + " , outLen:"
						+ ((null != bufferOut) ? bufferOut.length : 0)
						+ " , relLen:" + value);
		return value;
	}

	/**
	 * 下载文件到本地
	 * 
	 * @param imgFileUrl
	 * @param idStr
	 * @param filePath
	 * @param mediaType
	 * @return 返回消息操作结果
	 */
	public static NativeResult downloadFile(String imgFileUrl, String idStr,
			String filePath, int mediaType) {
		// The fourth native argument is fixed at 0.
		String downRelurst = IMNativeInterface.downloadFile(
				imgFileUrl, idStr, filePath, 0, mediaType);
		Logger.debug(TAG, "[downFileRequest] " + downRelurst + " , pathName:" + filePath);
		return NativeResult.parse(downRelurst);
	}

	/**
	 * 上传消息文件
	 * 
	 * @param fileName
	 *            文件路径
	 * @param to
	 *            发送对象
	 * @param reserverd
	 *            保留内容
	 * @param mediaType
	 *            文件类型
	 * @param type
	 *            上传类型
	 * @return
	 */
	public static NativeResult uploadMsgFile(String fileName,
			String to, String reserverd, int mediaType, int type) {
		// Sends an empty URL, empty extra and user data and no encryption, and passes type as
		// given, so the native layer receives type-1.
		String downRelurst = doUploadFile("", fileName, to, reserverd,
				mediaType, type, false, "", "");
		Logger.debug(TAG, "[upLoadMsgFile] " + downRelurst + " , pathName:" + fileName);
		return NativeResult.parse(downRelurst);
	}
	
	/**
	 * 上传消息文件
	 * 
	 * @param fileName
	 *            文件路径
	 * @param to
	 *            发送对象
	 * @param reserverd
	 *            保留内容
	 * @param mediaType
	 *            文件类型
	 * @param isEncrypt
	 *            是否需要进行数据加密           
	 * @param extra
	 *            附加内容
	 * @param userData
	 * 			         用户自定义内容          
	 * @return
	 */
	public static NativeResult uploadMsgFileWithParams(String fileName,
			String to, String reserverd, int mediaType, boolean isEncrypt, String extra,
			String userData) {
		// Always empty, so the nullToEmpty around it changes nothing. Extra and userData skip that
		// conversion, and the kind is fixed at MediaKind.TWO, which reaches the native uploader as
		// 1.
		String msgUrl = "";
		String downRelurst = doUploadFile(
				CommonUtils.nullToEmpty(msgUrl), CommonUtils.nullToEmpty(fileName),
				CommonUtils.nullToEmpty(to), CommonUtils.nullToEmpty(reserverd), mediaType,
				MediaKind.TWO, isEncrypt, extra, userData);
		Logger.debug(TAG, "[upLoadMsgFile] " + downRelurst + " , pathName:" + fileName);
		return NativeResult.parse(downRelurst);
	}

	/**
	 * Reads rotation metadata only on SDK level 10 or higher and only when type equals the VIDEO
	 * ordinal; every other case, including any exception, returns 0.
	 */
	private static int getVideoRotate(int type, String path) {

		if (SdkLevel.atLeast(10)) {
			MediaMetadataRetriever media = null;
			try {
				if (type == ECMessage.Type.VIDEO.ordinal()) {
					media = new MediaMetadataRetriever();
					media.setDataSource(path);
					String rotationStr = media
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
					Logger.debug(TAG, "[getRotate] rotation :" + rotationStr);
					// The metadata string is parsed by CommonUtils.parseInt with 0 passed as the
					// second argument.
					return CommonUtils.parseInt(rotationStr, 0);
				}
			} catch (Exception e) {
				Logger.printError(TAG, e, " getRotate");
			}
		}
		return 0;
	}

	/**
	 * 获取上传视频图片宽高
	 * 
	 * @param type
	 * @param path
	 * @return
	 */
	private static String getVideoPixels(int type, String path) {
		// Same guards as getVideoRotate except that it needs SDK level 14; non-video types, lower
		// levels and exceptions all give an empty string.
		if (SdkLevel.atLeast(14)) {
			MediaMetadataRetriever media = null;
			try {
				if (type == ECMessage.Type.VIDEO.ordinal()) {
					media = new MediaMetadataRetriever();
					media.setDataSource(path);
					String width = media
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
					String height = media
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
					Logger.debug(TAG, "getPixels[ width : %s ,height : %s]", width,
							height);
					// The string is built only when both sides report a value, e.g. "640*480";
					// otherwise the method returns an empty string.
					if (!CommonUtils.isEmpty(width)
							&& !CommonUtils.isEmpty(height)) {
						return width + "*" + height;
					}

				}
			} catch (Exception e) {
				Logger.printError(TAG, e, " getPixels");
			}
		}
		return "";
	}

	/**
	 * 生成消息ID
	 * 
	 * @param msgId
	 * @return
	 */
	public static String buildId(int msgId) {
		String idStr = null;
		// With a non-empty link id the result is link + "|" + msgId, for example "L1|7". Otherwise
		// a time-salted hash is returned, so the same msgId gives different IDs when called in
		// different milliseconds.
		String link = SetupInfo.getLinkId();
		if (!CommonUtils.isEmpty(link)) {
			idStr = link + "|" + msgId;
			return idStr;
		}
		return hashWithTime(String.valueOf(msgId));
	}

	/**
	 * 生成消息ID
	 * 
	 * @param msgId
	 * @return
	 */
	public static String buildTimedId(long msgId) {
		String idStr = null;
		// Unlike buildId, the link id is used only when SetupInfo.isLinked() is also true; a
		// non-empty link id on an unlinked setup still falls back to hashWithTime.
		if (SetupInfo.isLinked()) {
			String link = SetupInfo.getLinkId();
			if (!CommonUtils.isEmpty(link)) {
				idStr = link + "|" + msgId;
				return idStr;
			}
		}

		return hashWithTime(String.valueOf(msgId));
	}

	/**
	 * 用当前时间戳拼接参数后生成哈希值
	 * 
	 * @param msgId
	 * @return
	 */
	public static String hashWithTime(String msgId) {
		// The millisecond timestamp is put in front as decimal digits, so 1000 and "7" become
		// "10007" before hashing; getBytes uses the platform default charset.
		long timestamp = System.currentTimeMillis();
		msgId = timestamp + msgId;
		return HashUtil.digest(msgId.getBytes());
	}

	/**
	 * Null fields become empty strings, so all four keys are always present, and a JSON error
	 * returns "". A null msgBody throws on the first getter.
	 */
	public static String buildPreviewExtra(ECPreviewMessageBody msgBody) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("title", CommonUtils.nullToEmpty(msgBody.getTitle()));
			jsonObject.put("desc", CommonUtils.nullToEmpty(msgBody.getDescContent()));
			jsonObject.put("url", CommonUtils.nullToEmpty(msgBody.getUrl()));
			jsonObject.put("imgPath",CommonUtils.nullToEmpty(msgBody.getRemoteUrl()));
		} catch (JSONException e) {
			Logger.printError(TAG, e, "get JSONException on send ECPreviewMessageBody");
			return "";
		}
		return jsonObject.toString();
	}

	/**
	 * A null body leaves both sizes as empty strings. Otherwise the bounds decoded from the local
	 * file are stored as decimal strings, for example {"sizeH":"480","sizeW":"640"}.
	 */
	public static String buildImageExtra(ECImageMessageBody imgBody) {

		JSONObject jsonObject = new JSONObject();
		String width = "";
		String height = "";
		if (null != imgBody) {
			BitmapFactory.Options options = CommonUtils.decodeBounds(imgBody.getLocalUrl());
			height = options.outHeight + "";
			width = options.outWidth + "";

		}

		try {
			jsonObject.put("sizeH", height);
			jsonObject.put("sizeW", width);
		} catch (JSONException e) {
			Logger.printError(TAG, e, "get JSONException on build exopts for ECImageMessageBody");
			return "";
		}
		return jsonObject.toString();

	}

	/**
	 * Unlike the image case, sizes come from video metadata. extractMetadata returns null for a
	 * missing key, and org.json's put with a null value removes the key, so that size is left out.
	 * Exceptions from setDataSource are not caught here and reach the caller.
	 */
	public static String buildVideoExtra(ECVideoMessageBody videoMsgBody) {
		JSONObject jsonObject = new JSONObject();
		String width = "";
		String height = "";
		if (null != videoMsgBody) {
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			media.setDataSource(videoMsgBody.getLocalUrl());
			width = media
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			height = media
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		}

		try {
			jsonObject.put("sizeH", height);
			jsonObject.put("sizeW", width);
		} catch (JSONException e) {
			Logger.printError(TAG, e, "get JSONException on build exopts for ECVideoMessageBody");
			return "";
		}
		return jsonObject.toString();

	}

	private static String doUploadFile(String msgUrl, String fileName,
			String to, String reserverd, int mediaType, int type,
			boolean isEncrypt, String extra, String userData) {
		// Each call draws a new random UUID and reads company id, password and link id from
		// SetupInfo at call time; the log masks the password as "***".
		String uuId = UUID.randomUUID().toString();
		String companyId = SetupInfo.getCompanyId();
		String companyPwd = SetupInfo.getCompanyPwd();
		String linkId = SetupInfo.getLinkId();
		// Empty for non-video files; nullToEmpty at the native call also guards it.
		String tags = getVideoPixels(mediaType, fileName);
		Logger.debug(TAG,
				"url %s , uuid %s ,companyId %s ,companyPwd %s ,fileName %s ,to %s , reserved %s , type %d linkId %s ",
				msgUrl, uuId, companyId, "***", fileName, to, reserverd,
				mediaType, linkId);
		int rotation = getVideoRotate(mediaType, fileName);
		// The ninth argument is fixed at 0, and type-1 turns the MediaKind value into the native
		// upload type.
		String relurst = IMNativeInterface.uploadFile(msgUrl, uuId,
				companyId, companyPwd, fileName, to, reserverd, mediaType, 0,
				type-1, linkId, CommonUtils.nullToEmpty(tags),
				rotation, isEncrypt, extra, userData);
		return relurst;
	}
}
