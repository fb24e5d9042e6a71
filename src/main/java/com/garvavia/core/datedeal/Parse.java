/*
 * Wraps one shared Gson instance; each helper passes a class or a TypeToken type to fromJson.
 */
package com.garvavia.core.datedeal;

import com.garvavia.bean.ChannelItem;
import com.garvavia.core.datedeal.bean.LivingVideoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/** Turns the server's JSON answers into beans; a missing answer gives null. */
public class Parse {
	private static final Gson gson = new Gson();

	/**
	 * T is inferred at the call site and not checked, so a mismatched target shows up as a
	 * ClassCastException in the caller.
	 */
	public static <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static LivingVideoBean getLivingVideoNoCache(String result) {
		return fromJson(result, LivingVideoBean.class);
	}

	public static List<ChannelItem> getOneNews(String result) {
		return fromJson(result, new TypeToken<List<ChannelItem>>() {
		}.getType());
	}
}
