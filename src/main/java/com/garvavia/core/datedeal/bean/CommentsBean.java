/*
 * A comment as Gson fills it from JSON; a null or empty voice makes it text only.
 */
package com.garvavia.core.datedeal.bean;

public class CommentsBean {
	private String name;
	private String content;
	private String voice;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getVoice() {
		return voice;
	}
}
