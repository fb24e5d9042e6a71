/*
 * initSettingVideo wires the seek bar and texts: on prepare it sets the bar's range and total
 * time, then starts mUpdate, which refreshes progress and play time every second on the UI thread.
 * Drags on the bar seek the video, and a tap toggles the bottom view. destroy must be called to
 * end the update loop.
 */
package com.garvavia.videosmallfull;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * A video view that measures to the size it is given, within its parent's exact bounds, and keeps
 * its seek bar and play-time texts up to date while it plays.
 */
public class FullScreenVideoView extends VideoView {
	private int videoWidth;
	private int videoHeight;
	private SeekBar mSeekBar;
	private TextView mDurationTime;
	private TextView mPlayTime;
	private View mBottomView;

	/**
	 * Reposts itself on each run, so it repeats until removeCallbacks stops it.
	 */
	private Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			mSeekBar.setProgress(getCurrentPosition());
			mPlayTime.setText(formatTime(getCurrentPosition()));
			postDelayed(this, 1000);
		}
	};

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initSettingVideo(FullScreenVideoView video, Context context, SeekBar seekBar,
			TextView durationTime, ImageView play, TextView playTime, View bottomView) {
		mSeekBar = seekBar;
		mDurationTime = durationTime;
		mPlayTime = playTime;
		mBottomView = bottomView;
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mSeekBar.setMax(getDuration());
				mDurationTime.setText(formatTime(getDuration()));
				// Removing first keeps repeated prepares from starting a second loop.
				removeCallbacks(mUpdate);
				post(mUpdate);
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress set by mUpdate arrives with fromUser false and is skipped, so the video
				// never seeks to where it already is.
				if (fromUser) {
					seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private static String formatTime(int msec) {
		// Example: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, "02:05"; minutes do not
		// wrap, so an hour shows "60:00".
		return String.format("%02d:%02d", msec / 60000, msec / 1000 % 60);
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize uses the stored size only for UNSPECIFIED specs; AT_MOST and EXACTLY both
		// give the spec's own size, so the setters matter only when the parent leaves a dimension
		// open.
		setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec),
				getDefaultSize(videoHeight, heightMeasureSpec));
	}

	/** A tap shows or hides the bottom bar. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			mBottomView.setVisibility(mBottomView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
		// Returning true claims the whole gesture so the up event arrives here; initSettingVideo
		// must have set mBottomView first.
		return true;
	}

	public void playVideo(String path) {
		setVideoPath(path);
		start();
	}

	/** Stops updating the seek bar; stopPlayback releases the player itself. */
	public void destroy() {
		removeCallbacks(mUpdate);
	}
}
