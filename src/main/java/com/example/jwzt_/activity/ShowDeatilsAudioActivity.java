/*
 * Starts the first attachment in a Player once the text is shown; onDestroy stops and releases it.
 */
package com.example.jwzt_.activity;

import android.os.Bundle;

import com.garvavia.utils.Player;

/** An audio news item: plays its first attachment until the screen is left. */
public class ShowDeatilsAudioActivity extends ShowDeatilsWenbenActivity {
	private Player mPlayer = new Player();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs a non-empty attachment list; sound begins when preparation ends.
		mPlayer.playUrl(bean.getAtbeanlist().get(0));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlayer.stop();
	}
}
