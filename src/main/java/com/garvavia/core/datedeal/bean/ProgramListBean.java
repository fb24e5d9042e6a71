/*
 * One program from the programs answer; only its id is parsed.
 */
package com.garvavia.core.datedeal.bean;

public class ProgramListBean {
	private int id;

	public int getId() {
		return id;
	}
}
