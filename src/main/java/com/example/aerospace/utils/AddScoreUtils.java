/*
 * Reports a scoring action to the server. Each ScoreAction carries the numeric code that is posted
 * as the action field. The two-argument overload delegates to the three-argument one, passing a
 * callback that only logs errors and results.
 */
package com.example.aerospace.utils;

import android.content.Context;

import com.example.aerospace.app.Http;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddScoreUtils {

	public enum ScoreAction {
		DAY_MOOD(40),
		CHANGE_SIGN(45),
		CIRCLE_TEAM(46),
		CIRCLE_TOTAL(47),
		MUSIC_LOVE(48),
		CALL_PHONE(51),
		ONLINE_ASK(52),
		PROFESSION_ASK(54),
		INTERESTING_TEST(55);
		public int action;

		private ScoreAction(int action) {
			this.action = action;
		}
	}

	public static void addScore(Context ctx, ScoreAction action) {
		addScore(ctx, action, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtil.i("error=="+ex.toString());
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				LogUtil.i(result);
			}
		
		});
	}

	public static void addScore(Context ctx, ScoreAction action, Callback.CommonCallback callback) {
		RequestParams params = Utils.getParams(Http.HOST+"/actionScore/addScoreNew");
		// The enum's code is sent as a decimal string, infoId is fixed to 0, and scoreType is sent
		// empty. xUtils posts asynchronously, so this returns before the callback fires.
		params.addBodyParameter("action", action.action + "");
		params.addBodyParameter("infoId", "0");
		params.addBodyParameter("scoreType", "");
		x.http().post(params, callback);
	}

}
