package com.garvavia.core.datedeal.inteface;

public interface PlayerStatusInterface {
	public void setPlayerStatus();

	public void setfullcreen(String url);
}
