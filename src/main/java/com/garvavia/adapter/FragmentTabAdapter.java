/*
 * Adds the start fragment and then, on each check change, hides the visible fragment and shows or
 * first adds the chosen one; currentTab tracks the visible index and must match the checked
 * button.
 */
package com.garvavia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/** Shows in the container the fragment of the checked tab: the n-th button of the group shows the n-th fragment. */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private FragmentActivity fragmentActivity;
	private List<Fragment> fragments;
	private int fragmentContentId;
	private RadioGroup rgs;
	private int currentTab;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId,
			RadioGroup rgs, int index) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.rgs = rgs;
		currentTab = index;
		fragmentActivity.getSupportFragmentManager().beginTransaction()
				.add(fragmentContentId, fragments.get(index)).commit();
		// The listener is set before the start button is checked, so that check calls
		// onCheckedChanged, which finds tab equal to currentTab and returns without adding the
		// fragment twice.
		rgs.setOnCheckedChangeListener(this);
		((RadioButton) rgs.getChildAt(index)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int tab = rgs.indexOfChild(rgs.findViewById(checkedId));
		if (tab < 0 || tab == currentTab) {
			return;
		}
		Fragment fragment = fragments.get(tab);
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		// Hiding rather than replacing keeps each visited fragment's view and state. Example: tabs
		// 0, 2, 0 add fragment 2 once and then only show fragment 0 again.
		ft.hide(fragments.get(currentTab));
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(fragmentContentId, fragment);
		}
		ft.commit();
		currentTab = tab;
	}
}
