/*
 * Callback for a LivingVideoBean answer together with its request code.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.LivingVideoBean;

public interface LivingVideoInterface {
	public void setLivingVideo(int code, LivingVideoBean livingVideoBean);
}
