/*
 * Decodes a resource stream with BitmapFactory; a stream it cannot decode yields null, not an
 * exception.
 */
package com.garvavia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	/** Decodes a drawable resource at its own size. */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Turns off density scaling of the decoded pixels.
		opt.inScaled = false;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
	}
}
