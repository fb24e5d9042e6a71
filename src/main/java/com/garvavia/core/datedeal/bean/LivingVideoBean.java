/*
 * Filled by Gson from JSON, as Parse.getLivingVideoNoCache does; it has getters only.
 */
package com.garvavia.core.datedeal.bean;

public class LivingVideoBean {
	private String isopen;
	private String pic;
	private String path;

	public String getIsopen() {
		return isopen;
	}

	public String getPic() {
		return pic;
	}

	public String getPath() {
		return path;
	}
}
