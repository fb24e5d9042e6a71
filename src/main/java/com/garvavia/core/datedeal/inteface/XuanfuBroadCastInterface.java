/*
 * Receives the broadcast answer, null on failure, after its request code.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.XuanfuBroadCastBean;

public interface XuanfuBroadCastInterface {
	public void setXuanfuBroadCastInfo(int code, XuanfuBroadCastBean xf);
}
