/*
 * Login answer filled by Gson; MyFragment shows its name.
 */
package com.garvavia.core.datedeal.bean;

public class LoginBean {
	private String status;
	private String name;

	public String getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}
}
