package com.lf.controler.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public final class BitmapUtils {

	private BitmapUtils() {
	}

	/** The src scaled to the mask's size and drawn through it: only where the mask is opaque shows. */
	public static Bitmap computeBitmap(Bitmap src, Bitmap mask) {
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(src, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		return result;
	}
}
