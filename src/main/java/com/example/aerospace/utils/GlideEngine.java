package com.example.aerospace.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片选择器的图片加载引擎
 */
public class GlideEngine implements ImageEngine {
	private static GlideEngine instance;

	private GlideEngine() {
	}

	public static GlideEngine createGlideEngine() {
		if (instance == null) {
			instance = new GlideEngine();
		}
		return instance;
	}

	@Override
	public void loadImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	@Override
	public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
			OnImageCompleteCallback callback) {
		loadImage(context, url, imageView, longImageView);
		if (callback != null) {
			callback.onHideLoading();
		}
	}

	@Override
	public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
		if (longImageView != null) {
			longImageView.setVisibility(View.GONE);
		}
		imageView.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	@Override
	public void loadFolderImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	@Override
	public void loadAsGifImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	@Override
	public void loadGridImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
