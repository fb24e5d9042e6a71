/*
 * A live item, serializable so it travels as the "newsInfo" intent extra; stream is the URL
 * played.
 */
package com.garvavia.core.datedeal.bean;

import java.io.Serializable;

public class LiveListBean implements Serializable {
	private String newsId;
	private String stream;

	public LiveListBean(String newsId, String stream) {
		this.newsId = newsId;
		this.stream = stream;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getStream() {
		return stream;
	}
}
