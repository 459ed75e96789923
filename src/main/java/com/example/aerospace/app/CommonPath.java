/*
 * Holds the app's request codes, result codes, shared settings and storage locations under an
 * AeroSpace folder on external storage. Constants starting with a separator are relative to the
 * storage root and become created-on-demand absolute directories through getPath. DEFAULT_COVER,
 * SAVE_FILES_PATH and chooseimagepath are already absolute. The bitmap savers write full-quality
 * JPEGs and report failure with an empty string rather than an exception. doCropAction picks a
 * UUID-named temporary target, hands source and target to the first installed crop activity and
 * returns the target before any result arrives.
 */
package com.example.aerospace.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.example.aerospace.R;
import com.yuntongxun.ecdemo.ui.UriUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class CommonPath {

	// 图片裁剪请求码
	public static final int REQUEST_DO_CROP = 778;

	// ************支付结果***************//
	public static final int PAY_SUCCESS = 0x0;

	public static final int PAY_FAILED = -0x1;

	/**
	 * Public and not final, so it can be reassigned at run time and every reader sees the current
	 * value.
	 */
	public static String APP_ID = "YOUR_APP_ID";

	public static final String ROOT_DIR = "AeroSpace";

	public static final String imageLoaderCache = "/" + ROOT_DIR + "/imageLoaderCache";

	public static String getImageLoaderCache() {
		return getPath(imageLoaderCache);
	}

	public static final String TEMP_MUSIC_CACHE = "/" + ROOT_DIR + "/temp_music_cache";

	public static String getTempMusicCache() {
		return getPath(TEMP_MUSIC_CACHE);
	}

	public static final String ApkCache = "/" + ROOT_DIR + "/apk";

	public static String getApkDownPath() {
		return getPath(ApkCache);
	}

	public static final String MY_MUSIC_RECORD = "/" + ROOT_DIR + "/my_music_record";

	public static String getMyMusicRecord() {
		return getPath(MY_MUSIC_RECORD);
	}

	/**
	 * Resolves path under the external storage root and creates any missing directories; the
	 * mkdirs result is not checked, so the path is returned even when the directory could not be
	 * made.
	 */
	public static String getPath(String path) {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getPath();
	}

	/**
	 * If the cover file already exists with non-zero length it is returned and bitmap is not used;
	 * otherwise bitmap is written there as a quality-100 JPEG. An empty string means storage is
	 * not mounted or writing failed.
	 */
	public static String getDefaultCover(Bitmap bitmap) {

		String default_path = DEFAULT_COVER + "/default_cover.jpg";

		File file = new File(default_path);
		if (file.exists() && file.length() > 0) {
			return default_path;
		} else {

			if (isSDCARDMounted()) {
				File dir = new File(DEFAULT_COVER);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				try {
					FileOutputStream bos = new FileOutputStream(new File(default_path));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.close();
					return default_path;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return "";
				} catch (IOException e) {
					e.printStackTrace();
					return "";
				}
			} else {
				return "";
			}

		}

	}

	// 默认封面目录
	public static final String DEFAULT_COVER = Environment.getExternalStorageDirectory().getAbsolutePath() +

	"/" + ROOT_DIR + "/default";

	public static final String SAVE_FILES_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +

	"/" + ROOT_DIR + "/zip";

	public static final String BChooserCache = "/" + ROOT_DIR + "/BChooserCache";

	/**
	 * Only the MEDIA_MOUNTED state counts, so storage mounted read-only reports false and the
	 * writers skip it.
	 */
	private static boolean isSDCARDMounted() {
		String status = Environment.getExternalStorageState();

		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	private static final String CROP_ACTION = "com.android.camera.action.CROP";

	/**
	 * 裁剪图片，结果文件存放在临时图片目录
	 *
	 * @param activity
	 * @param source
	 *            待裁剪的图片
	 * @param msource
	 *            是否按 1:1 比例裁剪
	 * @return 目标文件，无法裁剪时返回 null
	 */
	public static File doCropAction(Activity activity, File source, boolean msource) {
		// A null target means external storage is not mounted, so the user is told and no crop
		// starts.
		File taregt = getTempFile();
		if (taregt == null) {
			Toast.makeText(activity.getApplicationContext(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();
			return null;
		}
		return doCropAction(activity, source, msource, 600, 600, taregt);
	}

	/**
	 * @param activity
	 * @param source
	 *            待裁剪的图片
	 * @param msource
	 *            是否按 1:1 比例裁剪
	 * @param width
	 *            输出宽度
	 * @param height
	 *            输出高度
	 * @param taregt
	 *            目标文件
	 * @return 目标文件，无法裁剪时返回 null
	 */
	public static File doCropAction(Activity activity, File source, boolean msource, int width, int height, File taregt) {

		if (taregt == null) {
			return null;
		}

		Intent intent = new Intent(CROP_ACTION);
		intent.setType("image/*");
		PackageManager pm = activity.getApplicationContext().getPackageManager();
		// Matching uses the image type alone, before the source Uri is attached.
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

		// The source file is read as input; taregt is passed as EXTRA_OUTPUT below, so the crop
		// app writes into taregt.
		intent.setData(UriUtil.getUriWithFile(activity, source, intent));
		intent.putExtra("crop", "true");
		// Without msource no aspect ratio is fixed and the user may crop freely.
		if (msource) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		intent.putExtra("scaleUpIfNeeded", true);
		// aspectX aspectY 是宽高的比例
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("max-width", 600);
		intent.putExtra("max-height", 600);

		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtil.getUriWithFile(activity, taregt, intent));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", false);
		// When no crop activity is installed, nothing is launched and null is returned.
		if (list.size() > 0) {
			// Only support one activity
			ResolveInfo info = list.get(0);
			intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
			activity.startActivityForResult(intent, REQUEST_DO_CROP);
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.no_crop_app, Toast.LENGTH_SHORT).show();
			return null;
		}
		// The file is only a destination here: the crop app fills it later, and the caller learns
		// the outcome through onActivityResult with REQUEST_DO_CROP.
		return taregt;
	}

	public static final String TEMP_PIC_PATH = "/" + ROOT_DIR + "/temp_pic/";
	public static final String chooseimagepath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ CommonPath.TEMP_PIC_PATH;

	/**
	 * Writes bitmap as a quality-100 JPEG named targetName in the temp picture directory,
	 * replacing any file of that name. It returns the full path, or an empty string if storage is
	 * unmounted or writing fails.
	 */
	public static String saveBitmapToPath(Bitmap bitmap, String targetName) {
		if (isSDCARDMounted()) {
			// dir ends with a separator appended here, so plain concatenation with
			// targetName forms a valid path.
			String dir = getPath(TEMP_PIC_PATH) + File.separator;
			try {
				FileOutputStream bos = new FileOutputStream(new File(dir + targetName));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.close();
				return dir + targetName;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return "";
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		} else {
			return "";
		}

	}

	/**
	 * Builds a new name from a random UUID inside chooseimagepath, creating that directory if
	 * needed, but does not create the file itself. It returns null when storage is not mounted.
	 */
	private static File getTempFile() {
		if (isSDCARDMounted()) {
			File dir = new File(chooseimagepath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f = new File(dir.getAbsolutePath(), UUID.randomUUID().toString() + ".jpg");
			return f;
		} else {
			return null;
		}
	}

	public static int discoverColumn = 4;

	/** 字体缩放比例 **/
	public static float font_scale = 1;

	/**
	 * 软件目录
	 */
	public static void createDirectory() {
		// Uses mkdir, so only the single top AeroSpace folder directly under the external storage
		// root is made.
		File file;
		file = new File(Environment.getExternalStorageDirectory() + "/" + ROOT_DIR);
		if (file.exists()) {
			if (!file.isDirectory()) {
				file.mkdir();
			}
		} else {
			if (!file.exists()) {
				file.mkdir();
			}
		}
	}

	/**
	 * 步数缓存目录
	 */
	public static final String StepCache = "/" + ROOT_DIR + "/stepCache";

	public static final String degroupcode = "GAJJ_G_";
	public static final String decode = "GAJJ_F_";

	public static final String sign_in_activity = "GAJJ_ZTHD_";

}
