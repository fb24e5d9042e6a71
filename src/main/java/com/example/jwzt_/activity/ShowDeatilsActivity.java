/*
 * Adds a video view under the inherited text and starts the item's first attachment URL in it.
 */
package com.example.jwzt_.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

/** A video news item: plays its first attachment. */
public class ShowDeatilsActivity extends ShowDeatilsWenbenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView video = new VideoView(this);
		ll_content.addView(video, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
		// get(0) needs at least one attachment in the list.
		video.setVideoPath(bean.getAtbeanlist().get(0));
		video.start();
	}
}
