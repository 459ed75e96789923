/*
 * Logs in through Http.Login. On a "code" of 0 it stores the returned "data" object as the user
 * profile in both SpUtils and LibSpUtils, records the sign-in with MobclickAgent and requests skin
 * data. Results go to an optional OnLoginFabClick listener, which is null for the silent autoLogin
 * path. autoLogin rebuilds credentials from stored preferences. The last field holds the request
 * start time, used only in a timing log.
 */
package com.example.aerospace.inner;

import android.text.TextUtils;
import android.widget.Toast;

import cn.ixrevel.libmentality.bean.LibUserInfo;
import cn.ixrevel.libmentality.util.LibSpUtils;

import com.example.aerospace.app.CommonPath;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Md5EncryptionHelper;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.UtilRepeatRequest;
import com.example.aerospace.utils.ZipExtractorTask;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginInterfaceImp implements LogicInterface {

    private long last;

    /**
     * Does nothing unless SpUtils reports a stored login. The identifier is the stored phone, or
     * the card number when the phone is empty. The credential is the MD5 of the stored plain
     * password, or, when none is stored, the saved MD5 value as is.
     */
    public void autoLogin() {
        if (!SpUtils.hasLogin()) {
            return;
        }

        UserBean userInfo = SpUtils.getUserInfo();

        String empCardNo = userInfo.getPhone();

        // Fall back to the card number when no phone is stored
        if (TextUtils.isEmpty(empCardNo)) {
            empCardNo = userInfo.getEmpCardNo();
        }

        String saveUserPsw = SpUtils.getPsw();

        String encodeSaveUserPsw = "";

        if (!TextUtils.isEmpty(saveUserPsw)) {
            encodeSaveUserPsw = Md5EncryptionHelper.getPwdMD5(saveUserPsw);
        } else {
            encodeSaveUserPsw = SpUtils.getPswMD5();
        }

        // No listener is passed, so every outcome of this login, success or failure, is silent
        // apart from logs and stored data.
        doLongin(empCardNo, encodeSaveUserPsw, null);
    }


    @Override
    public void doLongin(String userCode, String accessToken, final OnLoginFabClick onLoginFabClick) {

        // An empty user code fails fast through OnUserNameError with no network call. An empty
        // accessToken is still sent.
        if (TextUtils.isEmpty(userCode)) {
            if (onLoginFabClick != null) {
                onLoginFabClick.OnUserNameError();
            }
            return;
        }
        // Records the start time so onSuccess can log the elapsed milliseconds of the request.
        last = System.currentTimeMillis();


        Http.Login(userCode, accessToken, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            	LogUtil.i("11111111=========" + (System.currentTimeMillis() - last));
            	try {
            		LogUtil.i("login result="+result);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
                byte[] utf8;
                try {
                    // getBytes uses the platform default charset, which is UTF-8 on Android, so
                    // re-decoding as UTF-8 normally returns the same text.
                    utf8 = result.getBytes();
                    result = new String(utf8, "UTF-8");
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // The profile is parsed into UserBean and saved as raw JSON. Its userId,
                        // system_flag, card number and user name are then copied into a
                        // LibUserInfo for the library's own store.
                        UserBean userEntity = GsonTools.changeGsonToBean(data.toString(), UserBean.class);
                        SpUtils.saveUserInfo(data.toString());
                        LibSpUtils.saveUserInfo(new LibUserInfo(userEntity.getUserId()+"",userEntity.getSystem_flag(),userEntity.getCardNo(),userEntity.getUserName()).toString());
          
                        //统计友盟登录
                        MobclickAgent.onProfileSignIn(userEntity.getUserId()+"");

                        // The listener hears of success before the skin request for the user's
                        // system flag is started.
                        if (onLoginFabClick != null) {
                            onLoginFabClick.OnLoginSuccess(true,0,"");
                        }
						UtilRepeatRequest.getSkinForSystemFlag();
                    } else {
                        if (onLoginFabClick != null) {
                            // A server rejection reports status 1 with the server msg. Parse
                            // exceptions and connection errors report status 0 with a fixed text,
                            // so the listener can tell the two apart.
                            onLoginFabClick.OnLoginSuccess(false,1,json.getString("msg"));
                        }

                    }
                } catch (Exception e) {
                    // Any exception here reports failure with status 0, including a missing "data"
                    // object or an unparsable profile.
                    e.printStackTrace();
                    if (null != onLoginFabClick) {
                        onLoginFabClick.OnLoginSuccess(false,0,"登陆失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
                // Every transport error, whatever its type, reaches the listener as status 0 with
                // one fixed message.
                if (null != onLoginFabClick) {
                    onLoginFabClick.OnLoginSuccess(false,0,"连接服务器异常");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation shows a long toast through x.app() and does not notify the
                // listener.
                Toast.makeText(x.app(),"cancelled",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }


   	/**
   	 * Downloads url to filePath, and on success runs ZipExtractorTask on the zip named by the
   	 * stored system_flag plus "_android.zip" under CommonPath.SAVE_FILES_PATH, extracting into a
   	 * folder named by system_flag. The zip path comes from the stored profile, not from the
   	 * downloaded File.
   	 */
   	private void downloadFile(String url, String filePath) {
    	RequestParams entity = new RequestParams(url);
    	entity.setSaveFilePath(filePath);
    	x.http().get(entity, new Callback.ProgressCallback<File>() {
    		@Override
    		public void onSuccess(File result) {
          File destFile = new File(CommonPath.SAVE_FILES_PATH + File.separator+ SpUtils.getUserInfo().getSystem_flag()+"_android"+".zip");
          if (destFile.exists() || destFile.length() == 10) {
            ZipExtractorTask task = new ZipExtractorTask(
                    CommonPath.SAVE_FILES_PATH +"/"+ SpUtils.getUserInfo().getSystem_flag()+"_android"+".zip",
                    CommonPath.SAVE_FILES_PATH +"/"+ SpUtils.getUserInfo().getSystem_flag(),
                    x.app(), true);
            task.execute();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onWaiting() {
			}
		});
	}

}
