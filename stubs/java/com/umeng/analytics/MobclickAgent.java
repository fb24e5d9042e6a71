/*
 * Stand-in for Umeng analytics, which no registry here serves: the members the app calls, and
 * nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Session and scenario calls do nothing here, unlike Umeng, which records app sessions.
 */
public class MobclickAgent {
	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
