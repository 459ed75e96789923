/*
 * WebView with a thin horizontal progress bar shown at the top of the visible page while a page
 * loads. The nested chrome client updates the bar on each progress value and hides it at 100, and
 * scrolling moves the bar so it stays in view. JavaScript alerts become toasts, and confirm and
 * prompt calls are logged before the default handling.
 */
package com.yuntongxun.ecdemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.xutils.common.util.LogUtil;

/**
 * 加载网页时显示水平进度条的webview
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bar is 15 pixels high at 0,0 across the full width, laid out as an absolute child of
		// the WebView.
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 15, 0, 0));
		addView(progressbar);

		setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
		try {
			LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
			// Children scroll with the page content, so the bar is placed at the scroll offset to
			// stay pinned to the visible top edge.
			lp.x = newX;
			lp.y = newY;
			progressbar.setLayoutParams(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onScrollChanged(newX, newY, oldX, oldY);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String failUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
		// The bar is hidden straight after handing over inline data; onProgressChanged shows it
		// again on the next value below 100.
		progressbar.setVisibility(GONE);
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Every origin is granted location access, with retain set to false so the grant is
			// not remembered.
			callback.invoke(origin, true, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			try {
				if (newProgress == 100) {
					progressbar.setVisibility(GONE);
				} else {
					if (progressbar.getVisibility() == GONE)
						progressbar.setVisibility(VISIBLE);
					progressbar.setProgress(newProgress);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT)
					.show();
			LogUtil.i("onJsAlert url==" + url + "  ===" + message);
			// Confirming ends the JavaScript call, and returning true stops the default dialog
			// from showing.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			LogUtil.i("onJsConfirm url==" + url + "  ===" + message);
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			LogUtil.i("onJsPrompt url==" + url + "  ===" + message
					+ "  defaultValue=" + defaultValue);
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

	}

}
