/*
 * The broadcast answer as Gson fills it: isopen and stream, both strings.
 */
package com.garvavia.core.datedeal.bean;

public class XuanfuBroadCastBean {
	private String isopen;
	private String stream;

	public String getIsopen() {
		return isopen;
	}

	public String getStream() {
		return stream;
	}
}
