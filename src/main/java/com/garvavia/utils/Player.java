/*
 * Wraps one MediaPlayer for its whole life: playUrl resets it and prepares asynchronously,
 * onPrepared starts it, and stop releases it for good.
 */
package com.garvavia.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/** Plays one stream URL; it starts as soon as the stream is prepared. */
public class Player implements MediaPlayer.OnPreparedListener {
	private MediaPlayer mediaPlayer = new MediaPlayer();

	public Player() {
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
	}

	public void playUrl(String url) {
		try {
			// reset lets the same player take a new URL.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	public void pause() {
		// The check skips pause when nothing is playing, for example before preparation ends.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/** Stops and releases the player; it can't play again. */
	public void stop() {
		mediaPlayer.stop();
		mediaPlayer.release();
	}
}
