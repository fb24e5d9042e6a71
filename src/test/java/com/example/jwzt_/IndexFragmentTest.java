/*
 * Tests the first tab of the main screen. The channel list from the stub server must turn into
 * radio tabs and pager pages that follow each other. Program lists must supply page arguments.
 * Failed or odd channel and program replies must toast or degrade without crashing. Reordering
 * channels in the management screen must rebuild the tabs. Each test starts the main activity
 * through MainActivityTest.start and waits for views or private fields to fill. Tests that alter
 * StubServer.data restore it in finally, because later requests and tests read the same data.
 */
package com.example.jwzt_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.jwzt_.activity.ChannelActivity;
import com.garvavia.Fragment.IndexFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class IndexFragmentTest extends AppTestBase {

	/** The index tab once its channels and program lists have arrived. */
	static IndexFragment index() throws Exception {
		// The index tab is always the first of the main activity's fragments.
		IndexFragment index = (IndexFragment) MainActivityTest.start(null, null).get().fragments.get(0);
		// Eight tabs with the last one at a positive left edge means the tab bar has been laid
		// out. Both program lists must also be non-empty before page arguments can be checked.
		idleUntil(() -> nav(index).getChildCount() == 8 && nav(index).getChildAt(7).getLeft() > 0 && !((List<?>) field(index, "ProgramOldVoiceList")).isEmpty()
				&& !((List<?>) field(index, "ProgramBigKaList")).isEmpty());
		return index;
	}

	static RadioGroup nav(IndexFragment index) {
		return (RadioGroup) index.getView().findViewById(R.id.rg_nav_content);
	}

	static String tab(IndexFragment index, int i) {
		return ((RadioButton) nav(index).getChildAt(i)).getText().toString();
	}

	@Test
	public void channelsBecomeTabsAndPagesThatFollowEachOther() throws Exception {
		IndexFragment index = index();
		View view = index.getView();
		ViewPager pager = (ViewPager) view.findViewById(R.id.mViewPager_1);
		assertEquals("体育", tab(index, 6));
		assertEquals(8, pager.getAdapter().getCount());
		// At rest on tab 0 the bar can scroll only to the right, so only the right arrow shows.
		assertEquals(View.VISIBLE, view.findViewById(R.id.iv_nav_right).getVisibility());
		assertEquals(View.INVISIBLE, view.findViewById(R.id.iv_nav_left).getVisibility());
		nav(index).getChildAt(6).performClick();
		assertEquals(6, pager.getCurrentItem());
		// One second of fake time lets the smooth scroll toward tab 6 run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.findViewById(R.id.mHsv).computeScroll(); // the frame that ends a smooth scroll, which the host doesn't draw
		// Tab 6 is now scrolled into view, so the bar can scroll back left and the left arrow
		// appears.
		assertEquals(View.VISIBLE, view.findViewById(R.id.iv_nav_left).getVisibility());
		pager.setCurrentItem(3);
		// Comparing the checked id with 3 relies on each tab's id being its index. Moving the
		// pager must check the matching tab.
		assertEquals(3, nav(index).getCheckedRadioButtonId());
	}

	@Test
	public void programListsFeedTheirPages() throws Exception {
		IndexFragment index = index();
		ViewPager pager = (ViewPager) index.getView().findViewById(R.id.mViewPager_1);
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
		// Pages 2, 4 and 6 are expected to carry these program-list ids from the stub data under
		// ARGUMENTS_NAME.
		assertEquals("11", adapter.getItem(2).getArguments().getString(IndexFragment.ARGUMENTS_NAME));
		assertEquals("21", adapter.getItem(4).getArguments().getString(IndexFragment.ARGUMENTS_NAME));
		assertEquals("7", adapter.getItem(6).getArguments().getString(IndexFragment.ARGUMENTS_NAME));
	}

	@Test
	public void emptyProgramListToastsFailure() throws Exception {
		JsonElement bigKa = StubServer.data.getAsJsonObject("programs").get("1");
		// An empty array under "programs"/"1" makes that program request return no items.
		StubServer.data.getAsJsonObject("programs").add("1", new JsonArray());
		try {
			IndexFragment index = (IndexFragment) MainActivityTest.start(null, null).get().fragments.get(0);
			// Waits for both the failure toast and eight tabs, so one failed program list must not
			// stop the tabs being built.
			idleUntil(() -> ShadowToast.showedToast("获取数据失败") && nav(index).getChildCount() == 8);
			assertTrue(ShadowToast.showedToast("获取数据失败"));
			// The tab of the failed list still switches the pager.
			nav(index).getChildAt(2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, ((ViewPager) index.getView().findViewById(R.id.mViewPager_1)).getCurrentItem());
		} finally {
			StubServer.data.getAsJsonObject("programs").add("1", bigKa);
		}
	}

	@Test
	public void failedUnreadableEmptyOrShortChannelListsDoNotCrash() throws Exception {
		// remove returns the original list. It is needed to restore the data and to take the first
		// n channels below.
		JsonElement channels = StubServer.data.remove("channels");
		try {
			// With no "channels" key the request fails, and the app is expected to show the
			// failure toast.
			MainActivityTest.start(null, null);
			idleUntil(() -> ShadowToast.showedToast("获取数据失败"));
			assertTrue(ShadowToast.showedToast("获取数据失败"));
			// A JSON null is given no condition to wait for. The test spends the full wait and
			// passes as long as nothing throws.
			StubServer.data.add("channels", JsonNull.INSTANCE);
			MainActivityTest.start(null, null);
			idleUntil(() -> false);
			// Lists of zero and two channels must give an adapter and exactly that many tabs.
			for (int n : new int[] { 0, 2 }) {
				JsonArray few = new JsonArray();
				for (int i = 0; i < n; i++) {
					few.add(channels.getAsJsonArray().get(i));
				}
				StubServer.data.add("channels", few);
				IndexFragment index = (IndexFragment) MainActivityTest.start(null, null).get().fragments.get(0);
				ViewPager pager = (ViewPager) index.getView().findViewById(R.id.mViewPager_1);
				// The wait is for the adapter, not a tab count, because with zero channels there
				// is no tab to wait for.
				idleUntil(() -> pager.getAdapter() != null);
				assertEquals(n, nav(index).getChildCount());
			}
		} finally {
			StubServer.data.add("channels", channels);
		}
	}

	@Test
	public void channelManagementMovesAChannelAndTheTabsFollow() throws Exception {
		IndexFragment index = index();
		ViewPager pager = (ViewPager) index.getView().findViewById(R.id.mViewPager_1);
		nav(index).getChildAt(6).performClick();
		// Robolectric records a started activity instead of running it, so the recorded intent is
		// used to build ChannelActivity directly.
		index.getView().findViewById(R.id.ll_more_columns).performClick();
		Intent request = shadowOf(index.getActivity()).getNextStartedActivity();
		ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, request).setup().get();
		ListView mine = (ListView) channels.findViewById(R.id.lv_user);
		ListView others = (ListView) channels.findViewById(R.id.lv_other);
		// Two clicks leave seven of the eight channels, so only one click moves a channel: the one
		// at position 6, which the other list then shows first.
		mine.performItemClick(null, 2, 2);
		mine.performItemClick(null, 6, 6);
		assertEquals(7, mine.getAdapter().getCount());
		assertEquals("体育", others.getAdapter().getItem(0).toString());
		channels.onBackPressed();
		assertEquals(IndexFragment.CHANNELRESULT, shadowOf(channels).getResultCode());
		// Hands the result back to the main activity, as returning from the management screen
		// would.
		shadowOf(index.getActivity()).receiveResult(request, IndexFragment.CHANNELRESULT, null);
		assertEquals(7, nav(index).getChildCount());
		assertEquals("娱乐", tab(index, 6));
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
		// instantiateItem followed by finishUpdate commits the page fragment, as the pager does
		// when it creates a page. Page 6 now belongs to the channel that used to be at 7.
		Fragment page = (Fragment) adapter.instantiateItem(pager, 6);
		adapter.finishUpdate(pager);
		assertEquals("8", page.getArguments().getString(IndexFragment.ARGUMENTS_NAME));
	}
}
