/*
 * Shows the about screen: a version label, a logo image and a back button that closes the
 * activity. onCreate builds the label text in getData, then initView displays it and loads the
 * logo. When MyApplication.useNativeLogoPic is set, the logo is a bundled drawable. Otherwise it
 * loads through ImageLoader from a stored URL, or from a drawable chosen by the login count. The
 * load listener then fades the bitmap in and saves it to localPath when one is set.
 */
package com.talletia.bee2c.assistant;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.AppUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;

import java.io.File;

public class AboutUsActivity extends Bee2cBaseActivity implements View.OnClickListener {
	
	/**
	 * 标题栏
	 */
	private PressImageView btnBack;
	private ImageView ivBg;
	private ImageView ivLogo;
	private TextView tvVersionInfo;
	private String versionInfo;
	/**
	 * 图片保存路径
	 */
	private String localPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us_layout);
		getData();
		initView();
		initListener();
	}
	private void getData() {
		versionInfo = AppUtils.getApkVersionName(this);
		L.e("versionname:"+versionInfo);
		StringBuffer sbVersion=new StringBuffer();
		if (MyApplication.loginNewResult.getUserInfo().getTenantId().intValue()==1) {
			sbVersion.append("\u5546\u65c5e\u8def\u901aAndroid\u7248V");
		}else
			sbVersion.append("Android\u7248V");
		sbVersion.append(versionInfo);
		sbVersion.append("\n");
		sbVersion.append("\u00a92012-2015 Example Trip All Rights Reserved.");
		versionInfo=sbVersion.toString();
		L.e(versionInfo);
	}
	
	private void initView() {
		btnBack = (PressImageView) findViewById(R.id.activity_about_us_layout_btn_back);
		ivBg = (ImageView) findViewById(R.id.activity_about_us_layout_iv_bg);
		ivLogo = (ImageView) findViewById(R.id.activity_about_us_layout_iv_logo);
		tvVersionInfo = (TextView) findViewById(R.id.activity_about_us_layout_tv_version_info);
		showInfo();
		showLogo();
		
	}
	
	private void showLogo() {

			if (MyApplication.useNativeLogoPic) {
				ivLogo.setImageResource(R.drawable.loading_img2);
			}else{
				int picId = R.drawable.loading_img;

				// The same drawable is shown while loading, for an empty URI and on failure.
				// Images are cached in memory and on disk and decoded as RGB_565.
				DisplayImageOptions  options = new DisplayImageOptions.Builder()
						.showImageOnLoading(picId)// 在ImageView加载过程中显示图片
						.showImageForEmptyUri(picId)// image连接地址为空时
						.showImageOnFail(picId)// image加载失败
						.cacheInMemory(true)// 加载图片时会在内存中加载缓存
						.cacheOnDisc(true)// 加载图片时会在磁盘中加载缓存
						.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
						.build();// 得到DisplayImageOptions对象

			String url = "";
				// Reads the stored logo URL, defaulting to an empty string when none is saved.
				url = (String) PreferenceUtil.get(this, "loading_img2", "");
			L.i("url:" + url);
				L.e("localpath:"+localPath);
				if(NullU.isNotNull(url)&&url.length()>0){
					L.e("localpath:"+localPath);
				}else{
					//无效的URL
					L.e("loginCount:"+(Integer)PreferenceUtil.get(this,"loginCount", 0));
					// With no stored URL, the stored login count chooses between two drawables.
					if ((Integer)PreferenceUtil.get(this,"loginCount", 0) < 1){
						// A count below 1, including the default 0 when no count is stored, picks
						// loading_img_default; 1 or more picks loading_img.
						url ="drawable://" + R.drawable.loading_img_default;
					}else
						url ="drawable://" + R.drawable.loading_img;
				}
				L.i("-------------------------------------:"+url);
				ImageLoader.getInstance().displayImage(url, ivLogo, options, new AnimateFirstDisplayListener());

		}
	}

	private boolean isImageExists(String url) {
		// Removes every slash from the URL to name a folder under bee2c on external storage; for
		// example, "a/b" becomes "ab". It also sets localPath as a side effect, and returns true
		// only for an existing regular file.
		String imageName = url.replaceAll("\\/", "");
		localPath = Environment.getExternalStorageDirectory() + File.separator
				+ "bee2c" + File.separator + imageName + File.separator
				+ "loading_img2.png";
		L.i(localPath);
		File file = new File(localPath);
		if (file.exists() && file.isFile()) {
			return true;
		}
		return false;
	}

	private void showInfo() {
		tvVersionInfo.setText(versionInfo);
	}
	
	private void initListener() {
		
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		
		switch (v.getId()) {
		case R.id.activity_about_us_layout_btn_back:
			// The back button closes the screen through the base activity's finishActivity.
			finishActivity();
			break;
		default:
			break;
		}
	}
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				L.e("localpath:"+localPath);
					FadeInBitmapDisplayer.animate(imageView, 0);
					// The bitmap is written only when localPath is non-empty. In this class
					// localPath is set only by isImageExists.
					if(NullU.isNotNull(localPath)&&localPath.length()>0){
						L.e("保存图片到SDCARD");
						Util.saveImage(loadedImage, localPath);
					}
			}
		}
	}
}
