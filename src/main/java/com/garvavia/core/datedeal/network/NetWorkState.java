/*
 * Asks ConnectivityManager for the active network and maps it to a state code; mobile and every
 * other non-Wi-Fi type count as 2.
 */
package com.garvavia.core.datedeal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkState {
	/** 1 on Wi-Fi, 2 on another network, 3 offline. */
	public static int getState(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 3;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
