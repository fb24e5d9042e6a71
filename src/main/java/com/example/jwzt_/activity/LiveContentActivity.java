/*
 * Builds its layout in code: a FrameLayout that holds a TalkingFragment, while a Player starts the
 * item's stream. The fragment can pause the stream through setTalkingPlayerStatus, and leaving the
 * screen stops and releases the player.
 */
package com.example.jwzt_.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.example.jwzt_.R;
import com.garvavia.Fragment.TalkingFragment;
import com.garvavia.core.datedeal.bean.LiveListBean;
import com.garvavia.utils.Player;

/** A live item, the LiveListBean "newsInfo": plays its stream under its comments. */
public class LiveContentActivity extends FragmentActivity implements TalkingFragment.OnTalkingFragmentListener {
	private Player mPlayer = new Player();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		// The fragment transaction adds into the view with this id, so without it the add has no
		// container.
		content.setId(R.id.main);
		setContentView(content);
		// A missing or other-typed "newsInfo" fails here, by null or by a cast error.
		LiveListBean bean = (LiveListBean) getIntent().getSerializableExtra("newsInfo");
		mPlayer.playUrl(bean.getStream());
		TalkingFragment talkingFragment = new TalkingFragment();
		// The fragment receives every extra of the intent, "newsInfo" included.
		talkingFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.main, talkingFragment).commit();
	}

	/** A voice comment is playing: the stream pauses. */
	@Override
	public void setTalkingPlayerStatus() {
		mPlayer.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlayer.stop();
	}
}
