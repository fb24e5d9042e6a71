/*
 * Constants shared by the network code: the server base and URLs built on it, request codes, and a
 * few ids and flags.
 */
package com.garvavia.core.datedeal.config;

public class Configs {
	/** The server's address: the system property jwzt.server, by default this machine. */
	public static final String ServerUrl = System.getProperty("jwzt.server", "http://127.0.0.1:8089/");
	/**
	 * Built once when the class loads, so jwzt.server must be set before Configs is first used.
	 */
	public static final String OneLanmu = ServerUrl + "channels";
	public static final String LivingVideoUrl = ServerUrl + "living";
	public static final String netWorkFail = "网络连接失败，请检查网络";

	// Request codes: each names one request of InteractHttpUntils_3 and comes back with its answer.
	public static final int Login = 1;
	public static final int broadcastCode = 2;
	public static final int NewContentCode = 3;
	public static final int ProgramCode = 4;
	public static final int LiveContentTalking = 5;

	public static final int bigKaProgramId = 1;
	public static final int oldVoiceProgramId = 2;
	public static int commentTuijiTag;

	/**
	 * Example: null and "" give false, while " " gives true, as spaces are not trimmed.
	 */
	public static boolean isString(String s) {
		return s != null && !"".equals(s);
	}
}
