/*
 * Receives the parsed programs list, null on failure, with the request code ProgramCode.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.ProgramListBean;

import java.util.List;

public interface GetProGramListInterface {
	public void setOnProgramInterface(List<ProgramListBean> liveListBeanList, int code);
}
