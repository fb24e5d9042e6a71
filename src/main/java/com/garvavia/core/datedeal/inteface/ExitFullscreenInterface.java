/*
 * Called by FullScreenActivity on exit with playback milliseconds and the caller-supplied
 * position.
 */
package com.garvavia.core.datedeal.inteface;

public interface ExitFullscreenInterface {
	public void setExitFullscreen(int msec, int position);
}
