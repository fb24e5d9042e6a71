/*
 * Tests the live item's comment screen. LiveContentActivity opens with a LiveListBean that holds a
 * news id and a stream on the stub server. It must load comments into an XListView, load more from
 * the footer, refresh on a pull-down, and play a comment's voice in place of the stream. In the
 * stub data, item "1" has comments and item "2" has none.
 */
package com.example.jwzt_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.example.jwzt_.activity.LiveContentActivity;
import com.garvavia.adapter.TalkingContentAdapter;
import com.garvavia.core.datedeal.bean.LiveListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.utils.Player;
import com.garvavia.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TalkingFragmentTest extends AppTestBase {

	static ActivityController<LiveContentActivity> open(String newsId) {
		// The stream points at the tone file the stub server serves.
		LiveListBean bean = new LiveListBean(newsId, Configs.ServerUrl + "files/tone.mp3");
		return Robolectric.buildActivity(LiveContentActivity.class,
				new Intent().putExtra("newsInfo", bean)).setup();
	}

	static void touch(View view, int action, float y) {
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state. x is fixed,
		// and with no offset the raw y that XListView reads equals y.
		view.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	@Test
	public void commentsPageRefreshAndPlayTheirVoice() throws Exception {
		ActivityController<LiveContentActivity> host = open("1");
		XListView list = (XListView) host.get().findViewById(R.id.lv_list);
		// The count includes the header and footer that XListView always adds, so 22 means 20
		// comment rows.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
		assertEquals(View.GONE, host.get().findViewById(R.id.rl_pb).getVisibility());
		ListAdapter rows = list.getAdapter();
		// The last row is the footer. Tapping it loads more only if the activity has enabled
		// loading, giving 27 rows, which is 25 comments.
		rows.getView(rows.getCount() - 1, null, list).performClick();
		idleUntil(() -> rows.getCount() == 27);
		assertEquals(27, rows.getCount());
		assertEquals(20, list.getSelectedItemPosition());
		list.setSelection(0);
		idleUntil(() -> list.getFirstVisiblePosition() == 0);
		touch(list, MotionEvent.ACTION_DOWN, 10);
		// 300 − 10 = 290 is more than 120 while the first position is visible, so XListView calls
		// onRefresh.
		touch(list, MotionEvent.ACTION_UP, 300);
		// The refresh brings the list back to its first 20 comments, which is 22 rows again.
		idleUntil(() -> list.getAdapter().getCount() == 22);
		assertEquals(22, list.getAdapter().getCount());

		Player stream = field(host.get(), "mPlayer");
		assertTrue(playing(stream));
		TalkingContentAdapter adapter = (TalkingContentAdapter) ((HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter();
		list.getAdapter().getView(6, null, list).performClick();
		// A comment row plays its voice through the adapter's own player, and the live stream has
		// to stop.
		idleUntil(() -> playing(field(adapter, "player")) && !playing(stream));
		Player voice = field(adapter, "player");
		assertTrue(playing(voice));
		assertFalse(playing(stream));
		host.destroy();
		// Destroying the activity must also stop the comment's voice.
		assertFalse(playing(voice));
	}

	@Test
	public void noCommentsHidesTheSpinner() throws Exception {
		ActivityController<LiveContentActivity> host = open("2");
		// The spinner must hide even when there are no comments, and no adapter is set in that
		// case.
		idleUntil(() -> host.get().findViewById(R.id.rl_pb).getVisibility() == View.GONE);
		assertEquals(View.GONE, host.get().findViewById(R.id.rl_pb).getVisibility());
		assertNull(((XListView) host.get().findViewById(R.id.lv_list)).getAdapter());
	}
}
