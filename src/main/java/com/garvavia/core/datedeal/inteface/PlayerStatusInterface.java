/*
 * setPlayerStatus fires when TalkingContentAdapter starts a voice comment.
 */
package com.garvavia.core.datedeal.inteface;

public interface PlayerStatusInterface {
	public void setPlayerStatus();

	public void setFullscreen(String url);
}
