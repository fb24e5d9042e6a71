/*
 * Receives a parsed news item, null on failure, with NewContentCode.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.NewContentJsonBean;

public interface NewContentInface {
	public void setNewsContents(NewContentJsonBean contentbean, int code);
}
