/*
 * Converts Android bitmaps to and from Drawable, solid-colour and compressed byte forms. Each
 * method stands alone and there is no shared state.
 */
package com.talletia.bee2c.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class BitmapUtil {
	
	/* 将Drawable转换成位图bitmap */
	public static Bitmap drawableToBitmap(Drawable drawable) {
	    // The drawable must report a positive intrinsic width and height, because
	    // Bitmap.createBitmap rejects sizes of zero or less.
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    // Bounds must be set to the bitmap size before draw; otherwise the drawable renders into
	    // whatever bounds it had before.
	    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	    drawable.draw(canvas);
	    return bitmap;
	}
	
	/**
	 * 获得指定颜色指定大小的位图，可用于补充图片缺角的空间
	 * 
	 * @return 颜色为color的一张图片
	 */
	public static Bitmap createBitmapFromArgb(int color, int width, int height) {
	    // There is one int per pixel, so a 3x2 bitmap gives six entries, all set to color.
	    int pix[] = new int[width * height];
	    Arrays.fill(pix, color);
	    Bitmap bm1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    // The stride equals width because the rows are packed back to back in pix.
	    bm1.setPixels(pix, 0, width, 0, 0, width, height);
	    return bm1;
	}
	
	public static byte[] getBitmapBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
		// Quality 100 is the highest level; PNG is lossless and ignores it.
		return getBitmapBytes(bitmap, format, 100);
	}
	
	/**
	 * 将Bitmap转化为byte[]<br/>
	 * byte[] imgBytes= BitmapUtil.getBitmapBytes(bitmap, CompressFormat.JPEG);<br/>
	 * 
	 * @param bitmap
	 * @param format CompressFormat (JPEG , PNG )
	 * @param quality
	 * @return bitmap 为空时返回空数组
	 */
	public static byte[] getBitmapBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		if (bitmap == null) {
			return new byte[0];
		}
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bitmap.compress(format, quality, bao);
		byte[] bytes = bao.toByteArray();
		return bytes;
	}
	
}
