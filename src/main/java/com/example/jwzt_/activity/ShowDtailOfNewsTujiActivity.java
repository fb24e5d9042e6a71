/*
 * Adds one image view per attachment URL to the content area, in list order.
 */
package com.example.jwzt_.activity;

import android.os.Bundle;
import android.widget.ImageView;

/** A picture news item: shows each of its pictures. */
public class ShowDtailOfNewsTujiActivity extends ShowDeatilsWenbenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (String url : bean.getAtbeanlist()) {
			ImageView image = new ImageView(this);
			// The bitmap comes from MainActivity.getHttpBitmap, called once per URL in turn.
			image.setImageBitmap(MainActivity.getHttpBitmap(url));
			ll_content.addView(image);
		}
	}
}
