/*
 * InteractHttpUntils_3 calls only Login, with the parsed LoginBean or null on failure.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.RegisterBean;

public interface UserInterface {
	public void Register(RegisterBean registerBean, int code);

	public void Login(LoginBean loginBean, int code);
}
