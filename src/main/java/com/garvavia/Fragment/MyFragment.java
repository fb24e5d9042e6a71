/*
 * Builds a single TextView in code and fills it with the current user's name from
 * GJTApplicationManager when the view is created.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;

/** Shows the name of the logged-in user. */
@SuppressLint("ValidFragment")
public class MyFragment extends Fragment {
	public MyFragment(Context context) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView name = new TextView(getActivity());
		// The name is read once here, so a later login shows only after the view is created again.
		LoginBean user = GJTApplicationManager.getClientUser();
		// Before any login the user is null and the text stays empty.
		if (user != null) {
			name.setText(user.getName());
		}
		return name;
	}
}
