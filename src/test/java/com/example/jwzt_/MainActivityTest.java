/*
 * Tests the main activity end to end against the stub server. It covers auto-login from saved
 * preferences, bottom tabs that show and hide four fragments, exit by a double back press or the
 * home key, the floating broadcast widget, the live video window and its hand-off to full screen,
 * and pushed news opening the matching detail screen. launch only builds the activity; start also
 * waits until all four tab fragments exist. Tests that change StubServer.data put it back in
 * finally.
 */
package com.example.jwzt_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.jwzt_.activity.FullScreenActivity;
import com.example.jwzt_.activity.MainActivity;
import com.example.jwzt_.activity.ShowDeatilsActivity;
import com.example.jwzt_.activity.ShowDeatilsAudioActivity;
import com.example.jwzt_.activity.ShowDeatilsWenbenActivity;
import com.example.jwzt_.activity.ShowDtailOfNewsTujiActivity;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.utils.Player;
import com.google.gson.JsonElement;

import java.net.ServerSocket;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class MainActivityTest extends AppTestBase {

	static ActivityController<MainActivity> launch(String name, String pass) {
		// Credentials saved under "userinfo" make the activity log in on its own. commit writes
		// synchronously, so they are in place before the activity is created.
		if (name != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
					.putString("name", name).putString("pass", pass).commit();
		}
		// setup drives the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The main screen once its tabs are built. */
	static ActivityController<MainActivity> start(String name, String pass) throws Exception {
		final ActivityController<MainActivity> controller = launch(name, pass);
		// The fragment list fills later than setup returns, so the wait is on all four fragments.
		idleUntil(() -> controller.get().fragments.size() == 4);
		return controller;
	}

	static List<View> videoWindows() {
		// A video window is any added window that contains R.id.videoview. This leaves out the
		// broadcast widget and other windows.
		return windows().stream().filter(w -> w.findViewById(R.id.videoview) != null).collect(Collectors.toList());
	}

	static View videoWindow() {
		return videoWindows().stream().findFirst().orElse(null);
	}

	/** The floating video window, built from the live info fetched 2 s after start. */
	static View liveWindow() throws Exception {
		// Two seconds of fake time reach the delayed live request. idleUntil then gives its reply
		// time to add the window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		idleUntil(() -> videoWindow() != null);
		return videoWindow();
	}

	static String live(String name) {
		// Reads a string such as the stream path from the stub "living" object, so assertions
		// follow the stub data.
		return StubServer.data.getAsJsonObject("living").get(name).getAsString();
	}

	@Test
	public void withoutLoginTabsSwitchFragments() throws Exception {
		MainActivity main = start(null, null).get();
		assertTrue(ShadowToast.showedToast("注册登录享受更多!"));
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
		assertTrue(main.fragments.get(0).isVisible());
		tabs.getChildAt(2).performClick();
		idleUntil(() -> main.fragments.get(2).isAdded());
		assertTrue(main.fragments.get(0).isHidden());
		assertFalse(main.fragments.get(2).isHidden());
		// The third fragment is expected to sit in the R.id.main container.
		assertEquals(R.id.main, main.fragments.get(2).getId());
	}

	@Test
	public void loginKeepsTheUserShownByMyFragment() throws Exception {
		MainActivity main = start("小明", "123456").get();
		// The stub login for these credentials yields a user whose status is "1".
		assertEquals("1", GJTApplicationManager.getClientUser().getStatus());
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(3).performClick();
		idleUntil(() -> main.fragments.get(3).getView() != null);
		// The profile tab's root view shows the user name in its first child.
		View name = ((ViewGroup) main.fragments.get(3).getView()).getChildAt(0);
		assertEquals("小明", ((TextView) name).getText().toString());
	}

	@Test
	public void wrongPasswordToastsAndStillBuildsTabs() throws Exception {
		MainActivity main = start("小明", "wrong").get();
		// A rejected password produces this toast and leaves no user, but the tabs are still
		// built.
		assertEquals("自动登录失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertNull(GJTApplicationManager.getClientUser());
		assertTrue(main.fragments.get(0).isAdded());
	}

	@Test
	public void offlineLoginToastsAndStillBuildsTabs() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the app see itself as offline before it sends any request.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = launch("小明", "123456").get();
		// The offline path has nothing to wait for, so the full wait is spent before checking the
		// toast.
		idleUntil(() -> false);
		assertEquals(Configs.netWorkFail, ShadowToast.getTextOfLatestToast());
		assertEquals(4, main.fragments.size());
	}

	@Test
	public void backTwiceOrHomeKeyEndsTheApp() throws Exception {
		MainActivity main = start(null, null).get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A first back press only shows the toast and does not finish the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// Keys other than back are left unhandled: onKeyDown returns false.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		// Ending the app goes through System.exit. This manager turns that into a
		// SecurityException the test can assert. Its empty checkPermission lets every other check
		// pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			// The close-system-dialogs broadcast with reason "homekey" is how the home key reaches
			// the app. Its receiver runs when the looper idles, and that is where the exit throws.
			main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
			assertThrows(SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idle());
			assertTrue(main.isFinishing());
			MainActivity other = start(null, null).get();
			other.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// A second back press straight after the first exits the app.
			assertThrows(SecurityException.class, () -> other.onKeyDown(KeyEvent.KEYCODE_BACK, back));
			assertTrue(other.isFinishing());
		} finally {
			// Removing the manager lets the JVM exit normally after the tests.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void broadcastWidgetExpandsPlaysPausesAndCloses() throws Exception {
		MainActivity main = start(null, null).get();
		// The widget is stored in the private "view" field once the broadcast info arrives.
		idleUntil(() -> field(main, "view") != null);
		View widget = field(main, "view");
		assertTrue(windows().contains(widget));
		View open = widget.findViewById(R.id.img_open);
		// The first click on img_open expands the widget, the second starts playback, and the
		// third pauses it.
		open.performClick();
		assertEquals(View.VISIBLE, widget.findViewById(R.id.img_close).getVisibility());
		open.performClick();
		idleUntil(() -> playing(field(main, "mPlayer")));
		assertTrue(playing(field(main, "mPlayer")));
		open.performClick();
		assertFalse(playing(field(main, "mPlayer")));
		widget.findViewById(R.id.img_close).performClick();
		// Closing releases the player, leaving the field null, and hides the close button again.
		assertNull(field(main, "mPlayer"));
		assertEquals(View.GONE, widget.findViewById(R.id.img_close).getVisibility());
	}

	@Test
	public void closedBroadcastAndLiveShowNoWindow() throws Exception {
		// addProperty replaces the stub's "isopen" values, so both the broadcast and the live info
		// report closed.
		StubServer.data.getAsJsonObject("broadcast").addProperty("isopen", "0");
		StubServer.data.getAsJsonObject("living").addProperty("isopen", "0");
		try {
			MainActivity main = start(null, null).get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// Absence can only be checked after the full wait.
			idleUntil(() -> false);
			assertNull(field(main, "view"));
			assertNull(videoWindow());
		} finally {
			StubServer.data.getAsJsonObject("broadcast").addProperty("isopen", "1");
			StubServer.data.getAsJsonObject("living").addProperty("isopen", "1");
		}
	}

	@Test
	public void liveVideoWindowPlaysPausesResumesAndCloses() throws Exception {
		start(null, null);
		View window = liveWindow();
		// The cover image loads in the background, so the test waits for its drawable.
		idleUntil(() -> ((ImageView) window.findViewById(R.id.img_bg)).getDrawable() != null);
		assertNotNull(((ImageView) window.findViewById(R.id.img_bg)).getDrawable());
		VideoView video = (VideoView) window.findViewById(R.id.videoview);
		window.findViewById(R.id.img_play).performClick();
		// Playback uses the stream path from the stub live info.
		assertEquals(live("path"), shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());
		// play_btn toggles between pause and resume.
		window.findViewById(R.id.play_btn).performClick();
		assertFalse(video.isPlaying());
		window.findViewById(R.id.play_btn).performClick();
		assertTrue(video.isPlaying());
		// Closing stops playback and hides the video area.
		window.findViewById(R.id.img_videoclose).performClick();
		assertFalse(video.isPlaying());
		assertEquals(View.GONE, window.findViewById(R.id.rl_video).getVisibility());
		window.findViewById(R.id.img_play).performClick();
		window.findViewById(R.id.play_btn).performClick();
		window.findViewById(R.id.img_videoclose).performClick();
		window.findViewById(R.id.play_btn).performClick();
		assertFalse(video.isPlaying()); // closed while paused: nothing is left to resume
		window.findViewById(R.id.img_play).performClick();
		// An error callback with what = 1 stands for a failed stream. The app must toast and hide
		// the video area.
		shadowOf(video).getOnErrorListener().onError(null, 1, 0);
		assertEquals("直播未开始，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, window.findViewById(R.id.rl_video).getVisibility());
	}

	@Test
	public void fullScreenPlaysOnAndTheWindowResumesWhereItLeft() throws Exception {
		ActivityController<MainActivity> controller = start(null, null);
		View window = liveWindow();
		VideoView video = (VideoView) window.findViewById(R.id.videoview);
		window.findViewById(R.id.img_play).performClick();
		// 5000 ms lies inside the 60-second length that every media source has in these tests.
		video.seekTo(5000);
		window.findViewById(R.id.screen_btn).performClick();
		// Going full screen removes the floating window from the window manager.
		assertFalse(windows().contains(window));
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
		VideoView fullVideo = field(full, "mVideo");
		assertEquals(live("path"), shadowOf(fullVideo).getVideoPath());
		// The full-screen player starts from the window's position, carried in the intent.
		assertEquals(5000, fullVideo.getCurrentPosition());
		fullVideo.seekTo(9000);
		full.onBackPressed();
		assertTrue(full.isFinishing());
		// Pausing and resuming the main activity brings the window back at 9000 ms, the position
		// where full screen stopped.
		controller.pause().resume();
		idleUntil(() -> videoWindow() != null);
		VideoView resumed = (VideoView) videoWindow().findViewById(R.id.videoview);
		assertEquals(live("path"), shadowOf(resumed).getVideoPath());
		assertEquals(9000, resumed.getCurrentPosition());
		controller.pause().resume();
		// The condition is only met by a duplicate window. After the full wait, exactly one video
		// window must remain.
		idleUntil(() -> videoWindows().size() > 1);
		assertEquals(1, videoWindows().size());
	}

	@Test
	public void aSlowCoverLeavesTheScreenFree() throws Exception {
		JsonElement pic = StubServer.data.getAsJsonObject("living").get("pic");
		// Port 0 gets a free port. The socket is bound but never answers, so a cover request to it
		// hangs. try-with-resources closes the socket afterwards.
		try (ServerSocket silent = new ServerSocket(0)) {
			StubServer.data.getAsJsonObject("living").addProperty("pic", "http://127.0.0.1:" + silent.getLocalPort() + "/");
			start(null, null);
			long begin = System.nanoTime();
			assertNotNull(liveWindow());
			// Measured in real time, because idleUntil sleeps. The window must appear within five
			// seconds, so a slow cover must not hold it back.
			assertTrue(System.nanoTime() - begin < 5_000_000_000L);
		} finally {
			StubServer.data.getAsJsonObject("living").add("pic", pic);
		}
	}

	/**
	 * Writes the preferences a received push leaves behind, with the given news id.
	 */
	static SharedPreferences push(int newsId) {
		SharedPreferences message = RuntimeEnvironment.getApplication().getSharedPreferences("message", 0);
		message.edit().putString("isTuisong", "TUISONG").putString("node_id", "6")
				.putString("news_id", String.valueOf(newsId)).commit();
		return message;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pushedNewsOpensTheDetailScreenOfItsKind() throws Exception {
		Class<?>[] screens = { ShowDeatilsWenbenActivity.class, ShowDeatilsActivity.class,
				ShowDtailOfNewsTujiActivity.class, ShowDeatilsAudioActivity.class };
		// Expected child counts of R.id.ll_content, one per news item and screen in the same
		// order.
		int[] shown = { 4, 5, 6, 4 };
		for (int i = 0; i < 4; i++) {
			SharedPreferences message = push(i + 1);
			MainActivity main = launch(null, null).get();
			idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
			// The flag is cleared to an empty string, so a push opens its screen only once.
			assertEquals("", message.getString("isTuisong", null));
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			ActivityController<Activity> detail = Robolectric.buildActivity((Class<Activity>) screens[i], intent)
					.setup();
			// Items 0 to 3 of the stub "news" array match news ids 1 to 4.
			String title = StubServer.data.getAsJsonArray("news").get(i).getAsJsonObject().get("name").getAsString();
			assertEquals(title, ((TextView) detail.get().findViewById(R.id.tv_title)).getText().toString());
			assertEquals(shown[i], ((ViewGroup) detail.get().findViewById(R.id.ll_content)).getChildCount());
			// Only the fourth screen is checked for a player. Destroying that screen must stop
			// playback.
			if (i == 3) {
				Player player = field(detail.get(), "mPlayer");
				idleUntil(() -> playing(player));
				assertTrue(playing(player));
				detail.destroy();
				assertFalse(playing(player));
			}
		}
	}

	@Test
	public void unknownPushedNewsOpensNothing() throws Exception {
		// Id 99 matches no stub news item, so no detail screen may open.
		push(99);
		MainActivity main = launch(null, null).get();
		idleUntil(() -> false);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
