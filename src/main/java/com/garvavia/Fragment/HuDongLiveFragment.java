/*
 * With no onCreateView of its own this fragment returns no view; the ValidFragment lint check is
 * suppressed.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;

/** No job here fills this page yet. */
@SuppressLint("ValidFragment")
public class HuDongLiveFragment extends Fragment {
	public HuDongLiveFragment(Context context) {
	}
}
