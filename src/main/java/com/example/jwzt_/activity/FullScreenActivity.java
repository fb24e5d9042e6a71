/*
 * Plays the intent's video in a VideoView that fills the screen, seeking first to the given start.
 * On back it reads the playback position, hands it to the registered listener, then stops and
 * finishes.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.garvavia.core.datedeal.inteface.ExitFullscreenInterface;

/**
 * Plays "url" full screen from "current" (milliseconds). Leaving reports the position reached and
 * "position" to the listener that setmessage registered, on any instance.
 */
public class FullScreenActivity extends Activity {
	private static ExitFullscreenInterface exitFullscreenInterface;
	private VideoView mVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVideo = new VideoView(this);
		setContentView(mVideo);
		mVideo.setVideoPath(getIntent().getStringExtra("url"));
		// "current" must be a decimal integer string; parseInt throws on null or anything else.
		mVideo.seekTo(Integer.parseInt(getIntent().getStringExtra("current")));
		mVideo.start();
	}

	public void setmessage(ExitFullscreenInterface exitFullscreenInterface) {
		FullScreenActivity.exitFullscreenInterface = exitFullscreenInterface;
	}

	@Override
	public void onBackPressed() {
		if (exitFullscreenInterface != null) {
			exitFullscreenInterface.setExitFullscreen(mVideo.getCurrentPosition(),
					Integer.parseInt(getIntent().getStringExtra("position")));
		}
		// The position is read before stopPlayback, which releases the player.
		mVideo.stopPlayback();
		finish();
	}
}
