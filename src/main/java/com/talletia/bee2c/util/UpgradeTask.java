/*
 * Downloads an APK in the background, shows progress in an ongoing notification, and hands the
 * finished file to UpgradeBiz to install. onPreExecute builds the notification on the UI thread.
 * doInBackground runs downloadApk, which publishes the fraction of apkSize received.
 * onProgressUpdate redraws the notification and forwards the fraction to mHandler if one is set.
 * onPostExecute removes the notification and clears mHandler; a null path finishes the activity
 * and exits the process.
 */
package com.talletia.bee2c.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.fenretec.android.R;
import com.talletia.bee2c.DownloadActivity;
import com.talletia.bee2c.common.bll.UpgradeBiz;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;

public class UpgradeTask extends AsyncTask<Void, Double, String> {
	private Activity context;
	private String apkUrl;
	private long apkSize;
	private RemoteViews mRemoteViews;
	private NotificationManager mNotifyMgr;
	private Notification notification;
	public static final int NOTIFICATION_ID = 102;
	/**
	 * When a screen sets this, it gets progress messages whose obj is a Double fraction. It is
	 * reset to null after every run.
	 */
	public static Handler mHandler;
	/**
	 * context must be an Activity; any other Context throws ClassCastException here.
	 */
	public UpgradeTask(String apkUrl, long apkSize, Context context) {
		this.apkUrl = apkUrl;
		this.apkSize = apkSize;
		this.context = (Activity) context;
	}

	@Override
	protected void onPreExecute() {
		mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.download_notification);

		Intent intent = new Intent(context, DownloadActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Tapping the notification opens DownloadActivity; CLEAR_TOP reuses an instance already in
		// the task by clearing the activities above it.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification();
		notification.contentIntent = contentIntent;
		notification.icon = R.drawable.ic_launcher;
		notification.when = System.currentTimeMillis();
		notification.contentView = mRemoteViews;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.tickerText = "正在下载";
	}

	@Override
	protected String doInBackground(Void... params) {
		String url;
		if (apkUrl == null) {
			url = "https://updates.example/etc/su/2A";
		} else {
			url = apkUrl;
		}
		String newApk = null;
		try {
			newApk = downloadApk(url, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return newApk;
	}

	@Override
	protected void onProgressUpdate(Double... values) {
		String percent;
		// Fractions of 1 or more are shown as complete, including the final 1.0 and any value past
		// 1 when the file is larger than apkSize. Otherwise 0.374 shows as 37% with a bar value of
		// 37.
		if (values[0] >= 1) {
			if (mHandler != null) {
				Message m = new Message();
				m.obj = 1d;
				mHandler.sendMessage(m);
			}
			mRemoteViews.setProgressBar(R.id.download_progress_notify, 100, 100, false);
			mRemoteViews.setTextViewText(R.id.download_text_notify, "%100");
		} else {
			percent = NumberFormat.getPercentInstance().format(values[0]);
			if (mHandler != null) {
				Message m = new Message();
				m.obj = values[0];
				mHandler.sendMessage(m);
			}

			mRemoteViews.setProgressBar(R.id.download_progress_notify, 100, (int) (values[0] * 100), false);
			mRemoteViews.setTextViewText(R.id.download_text_notify, percent);
		}
		mNotifyMgr.notify(NOTIFICATION_ID, notification);
	}

	@Override
	protected void onPostExecute(String apkPath) {
		mNotifyMgr.cancel(NOTIFICATION_ID);
		mHandler = null;
		if (apkPath == null) {
			context.finish();
			System.exit(0);
		} else {
			UpgradeBiz.getInstance().installApk(context, apkPath);
		}
	}

	/**
	 *
	 * @return null表示未在sdcard中创建文件; <br>
	 *         文件路径字符串表示下载的apk文件路径
	 * @throws IOException
	 *             http 请求异常
	 */
	private String downloadApk(String url, String dir) throws IOException {
		// 如果没有挂载sd卡，直接返回
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		// 如果传进来的url是空，则使用以下地址
		if (url == null || "".equals(url)) {
			url = "https://updates.example/etc/su/2A";
		}
		if (dir == null || "".equals(dir)) {
			dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bee2c";
		}

		File dirFile = new File(dir), fFile;
		if (!dirFile.exists()) {
			if (!dirFile.mkdirs()) {
				// 在sd卡中无法创建目录
				return null;
			}
		}
		// Each run overwrites the same file, because the stream opens with append set to false.
		fFile = new File(dir, "bee2c.apk");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);

		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			// 网络输入流
			in = new BufferedInputStream(conn.getInputStream());

			// 打开本地文件输出流
			out = new BufferedOutputStream(new FileOutputStream(fFile, false));

			byte[] buffer = new byte[2048];
			int readlength = 0;
			long total = 0;
			long time = 0;
			// If apkSize is 0, the division gives Infinity, which onProgressUpdate shows as
			// complete.
			long totalSize = apkSize;
			// 读取网络文件
			while ((readlength = in.read(buffer)) != -1) {
				// 写入本地文件
				out.write(buffer, 0, readlength);
				total += readlength;
				// 每两秒通知一次进度
				if (System.currentTimeMillis() - time > 2000) {
					publishProgress((double) total / totalSize);
					time = System.currentTimeMillis();
				}
			}
		} finally {
			// The nested finally blocks close the output, then the input, then disconnect, and
			// each step still runs if the one before it throws.
			try {
				if (out != null) {
					out.close();
				}
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} finally {
					conn.disconnect();
				}
			}
		}
		// This is reached only after a full read with no exception, so the notification shows
		// complete before onPostExecute runs.
		publishProgress(1.0);
		return fFile.getAbsolutePath();
	}
}
