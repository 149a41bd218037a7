/*
 * Shows a logo screen while other work runs, and back cannot close it. The logo is a bundled image
 * when the application flag asks for one; otherwise the stored company logo URL is loaded through
 * the image loader, with a bundled fallback chosen by login count, and the image fades in once
 * loaded. A static instance points at this activity until stop_progressbar clears it and finishes
 * the screen.
 */
package com.talletia.bee2c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.Util;

import java.io.File;

public class PageProgressActivity extends Bee2cBaseActivity {

	/**
	 * Set at the end of onCreate and cleared only by stop_progressbar.
	 */
	public static Context instance = null;
	private ImageView ivLogo;
	private String url;
	private String localPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
		setContentView(R.layout.page_progress);
		ivLogo = (ImageView) findViewById(R.id.page_progress_iv_logo);
		showLogo();
		instance = this;
	}

	private void showLogo() {
		// 本地默认logo
		if (MyApplication.useNativeLogoPic) {
			ivLogo.setImageResource(R.drawable.loading_img);
			return;
		}

		// The same default drawable is shown while loading, for an empty URI and when loading
		// fails.
		int defaultPath = Util
				.getDefaultLoadingImageDrawablePath(PageProgressActivity.this);

		// 显示图片的配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultPath).showImageForEmptyUri(defaultPath)
				.showImageOnFail(defaultPath).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

		url = (String) PreferenceUtil.get(this,
				"company_logo_white",
				"");
		L.i("url:" + url);
		if (!NullU.isNotNull(url) || url.length() <= 0) {
			// 显示默认图片
			int loginCount = (Integer) PreferenceUtil
					.get(this, "loginCount", 0);
			if(loginCount < 1) {
				url = "drawable://" + R.drawable.bee2c_loading_img2;
			}else {
				url = "drawable://" + R.drawable.bee2c_loading_img0;
			}
		}
		L.i("-------------------------------------:" + url);

		ImageLoader.getInstance().displayImage(url, ivLogo, options,
				new AnimateFirstDisplayListener());
	}

	/*
	 * 判断本地是否已有图片
	 */
	private boolean isImageExists(String path) {
		localPath = path.replaceAll("\\/", "");
		localPath = Environment.getExternalStorageDirectory() + File.separator
				+ "bee2c" + File.separator + localPath + File.separator
				+ "company_logo_white.png";
		L.i(localPath);
		File file = new File(localPath);
		return (file.exists() && file.isFile());
	}

	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Only a bitmap that actually loaded triggers the fade-in animation.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				FadeInBitmapDisplayer.animate(imageView, 0);
			}
		}
	}

	/**
	 * Clears the static reference before finishing the screen.
	 */
	public void stop_progressbar() {
		instance = null;
		finishActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the user cannot leave this screen; every other key gets default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
