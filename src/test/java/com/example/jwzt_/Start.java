/*
 * A runner for a person to watch the app rather than an assertion. It seeds login from system
 * properties and opens either the main screen or a live item's comments. It then lets the replies
 * and the two-second delayed work play out while printing each new toast. Finally it prints the
 * visible texts of every added window and saves a picture of each. printToasts always returns
 * false, so each idleUntil spends its full wait printing toasts as they appear.
 */
package com.example.jwzt_;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jwzt_.activity.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its user does, against the stub server: `mvn -q test -Dtest=Start` opens the
 * main screen (-Dname=小明 -Dpass=123456 logs in first); -Dscreen=comments opens the comments of live
 * item 1. It prints the toasts and the texts each window shows, and draws each window into
 * target/screen-N.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {
	/**
	 * How many toasts have been printed so far, kept across calls so each count step is printed
	 * once.
	 */
	private int toasts;

	@Test
	public void start() throws Exception {
		if (System.getProperty("name") != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
					.putString("name", System.getProperty("name")).putString("pass", System.getProperty("pass"))
					.commit();
		}
		// The comments screen reuses the setup from TalkingFragmentTest.open with item "1".
		Activity activity = "comments".equals(System.getProperty("screen")) ? TalkingFragmentTest.open("1").get()
				: Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("started " + activity.getClass().getSimpleName());
		idleUntil(this::printToasts);
		// Moves past the two-second delay so the delayed request and its window are included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		idleUntil(this::printToasts);
		List<View> windows = windows();
		for (int i = 0; i < windows.size(); i++) {
			View root = windows.get(i);
			System.out.println("window " + i + " (" + root.getWidth() + "x" + root.getHeight() + "):");
			printTexts(root);
			// createBitmap rejects a zero width or height, so a window that was never laid out
			// still gets a 1x1 bitmap.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
					Bitmap.Config.ARGB_8888);
			// Real pixels are drawn because the class runs in native graphics mode.
			root.draw(new Canvas(bitmap));
			// The path is relative to the working directory, which is the project root under
			// Maven.
			try (FileOutputStream out = new FileOutputStream("target/screen-" + i + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private boolean printToasts() {
		// Steps the count up to the number shown so far. getTextOfLatestToast gives the newest
		// text at each step.
		for (; toasts < ShadowToast.shownToastCount(); toasts++) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		return false;
	}

	private static void printTexts(View view) {
		// A view that is not visible is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// The instanceof test in the loop condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
