/*
 * Shows a short toast with the given text on the given context.
 */
package com.garvavia.utils;

import android.content.Context;
import android.widget.Toast;

public class UserToast {
	public static void toSetToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
