/*
 * A news item carried between screens as the serializable "newsbean" extra; every field is a
 * string except the attachment list. Gson fills it from JSON by field name, and the setters allow
 * building one by hand.
 */
package com.garvavia.core.datedeal.bean;

import java.io.Serializable;
import java.util.List;

public class MainJsonBean implements Serializable {
	private String name;
	private String pubtime;
	private String newsSource;
	private String nodeid;
	private String id;
	private String newsAbstract;
	private String newsArgs0;
	private String newsArgs1;
	/**
	 * Attachment URLs: the video and audio screens read index 0, the picture screen every entry.
	 */
	private List<String> atbeanlist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getNewsSource() {
		return newsSource;
	}

	public void setNewsSource(String newsSource) {
		this.newsSource = newsSource;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public String getNewsArgs0() {
		return newsArgs0;
	}

	public void setNewsArgs0(String newsArgs0) {
		this.newsArgs0 = newsArgs0;
	}

	public String getNewsArgs1() {
		return newsArgs1;
	}

	public void setNewsArgs1(String newsArgs1) {
		this.newsArgs1 = newsArgs1;
	}

	public List<String> getAtbeanlist() {
		return atbeanlist;
	}

	public void setAtbeanlist(List<String> atbeanlist) {
		this.atbeanlist = atbeanlist;
	}
}
