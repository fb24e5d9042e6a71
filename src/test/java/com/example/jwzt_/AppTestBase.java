/*
 * Base class for the app's Robolectric tests. Before each test it starts the stub server at the
 * app's configured address, gives every media source a 60-second length, and clears any logged-in
 * user. Its static helpers let a test wait for replies from the stub server, read private fields
 * by reflection, tell whether a Player is playing, and list the views added through the window
 * manager.
 */
package com.example.jwzt_;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.utils.Player;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.StubServer;

/** Runs the app against the stub server, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Before
	public void startServer() throws Exception {
		StubServer.start(Configs.ServerUrl);
		// MediaInfo(60000, 0): a 60 000 ms duration and no preparation delay, so prepare finishes
		// as soon as the looper runs.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Resets the user held by the application manager, so a login from an earlier test does
		// not carry over.
		GJTApplicationManager.setClientUser(null);
	}

	/** Runs the main looper, while answers arrive, until done or about five seconds pass. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Each pass advances the fake clock by 50 ms and sleeps 50 ms of real time, so replies
		// from the server threads can post to the looper. At most 100 passes gives about five
		// seconds in total. A condition that is never true, such as () -> false, simply waits the
		// full time.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// Runs whatever was posted after the last check, so callers see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) {
		try {
			// getDeclaredField searches only the object's own class, not its superclasses. A wrong
			// name fails the test as an AssertionError.
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static boolean playing(Player player) {
		// A null player counts as not playing. Otherwise the result comes from the private
		// mediaPlayer inside Player.
		return player != null && ((MediaPlayer) field(player, "mediaPlayer")).isPlaying();
	}

	/** The floating windows the app added. */
	public static List<View> windows() {
		// The shadow window manager records every view added to it, which is how the floating
		// windows are found.
		ShadowWindowManagerImpl wm = Shadow.extract(JNApplication.getContext().getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}
}
