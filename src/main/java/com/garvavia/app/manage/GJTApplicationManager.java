/*
 * Static holder shared by every screen for the logged-in user and a context; both are null until
 * set and are lost when the process ends.
 */
package com.garvavia.app.manage;

import android.content.Context;

import com.garvavia.core.datedeal.bean.LoginBean;

/** Holds the logged-in user for the whole app. */
public class GJTApplicationManager {
	private static Context context;
	private static LoginBean clientUser;

	public static void setContext(Context context) {
		GJTApplicationManager.context = context;
	}

	public static LoginBean getClientUser() {
		return clientUser;
	}

	public static void setClientUser(LoginBean clientUser) {
		GJTApplicationManager.clientUser = clientUser;
	}
}
