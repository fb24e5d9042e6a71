/*
 * One channel, an id and a name; toString gives the name so ArrayAdapter rows show it.
 */
package com.garvavia.bean;

public class ChannelItem {
	private int id;
	private String name;

	public ChannelItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
