/*
 * Adds newsAttr, filled only by Gson; getList is another name for the inherited attachment list.
 */
package com.garvavia.core.datedeal.bean;

import java.util.List;

/** A news item as the server sends it: the fields handed on in a MainJsonBean, and its kind. */
public class NewContentJsonBean extends MainJsonBean {
	private String newsAttr;

	public String getNewsAttr() {
		return newsAttr;
	}

	public List<String> getList() {
		return getAtbeanlist();
	}
}
