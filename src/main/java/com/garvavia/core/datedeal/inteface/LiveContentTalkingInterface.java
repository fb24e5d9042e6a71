/*
 * Receives one page of comments, null on failure, with the code and biaoshi as sent.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.CommentsBean;

import java.util.List;

public interface LiveContentTalkingInterface {
	public void setOnLiveContentTalkingInterface(List<CommentsBean> liveContentBeanList, int code, int biaoshi);
}
