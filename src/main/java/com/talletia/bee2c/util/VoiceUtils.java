/*
 * Static helpers check whether SpeechUtility reports any speech engine and install one from an
 * asset through ApkInstaller, using Tools.showInfo to report a failed install.
 */
package com.talletia.bee2c.util;

import android.content.Context;

import com.iflytek.speech.SpeechUtility;

public class VoiceUtils {
	
	/**
	 * @description 检查是否安装了讯飞语音软件
	 * @param context
	 * @return
	 */
	public static boolean checkVoiceInstalled(Context context) {
		// True only when the engine array is non-null and has at least one entry;
		// queryAvailableEngines is called once for each check.
		return  SpeechUtility.getUtility(context.getApplicationContext()).queryAvailableEngines() != null && SpeechUtility.getUtility(context.getApplicationContext()).queryAvailableEngines().length > 0;
	}

	
	/**
	 * @description 安装语音软件
	 * @param context
	 */
	public static void installVoice(Context context) {
		String voiceFilePath  = "SpeechService.mp3";
		// Installing requires an SD card as reported by Util.hasSdcard; without one it shows a
		// message and installs nothing.
		if (Util.hasSdcard()) {
			 boolean state = ApkInstaller.installFromAssets(context, voiceFilePath);
			 if (!state) {
				 Tools.showInfo(context, "安装失败!");
			}
		} else {
			Tools.showInfo(context, "没有sd卡,无法安装!");
		}
	}
}
