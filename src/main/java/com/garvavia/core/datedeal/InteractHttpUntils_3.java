/*
 * Each public constructor builds the request URL and stores the callback with its request code;
 * execute() then fetches the whole body off the main thread. onPostExecute parses the body with
 * Parse into the type the code selects and casts the callback to the matching interface. The code
 * passed must match the constructor used, or that cast fails.
 */
package com.garvavia.core.datedeal;

import android.content.Context;
import android.os.AsyncTask;

import com.garvavia.core.datedeal.bean.CommentsBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.NewContentJsonBean;
import com.garvavia.core.datedeal.bean.ProgramListBean;
import com.garvavia.core.datedeal.bean.XuanfuBroadCastBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.GetProGramListInterface;
import com.garvavia.core.datedeal.inteface.LiveContentTalkingInterface;
import com.garvavia.core.datedeal.inteface.NewContentInface;
import com.garvavia.core.datedeal.inteface.UserInterface;
import com.garvavia.core.datedeal.inteface.XuanfuBroadCastInterface;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

/**
 * Sends one request to the server, chosen by its code, and hands the parsed answer to the
 * caller's interface on the main thread. A failed request hands on null.
 */
public class InteractHttpUntils_3 extends AsyncTask<String, Void, String> {
	private Object callback;
	private int code;
	private String url;
	/**
	 * Stays 0 unless the comments constructor sets it.
	 */
	private int biaoshi;

	/**
	 * All public constructors pass through here; the path is joined straight onto ServerUrl with
	 * no separator added.
	 */
	private InteractHttpUntils_3(Object callback, int code, String path) {
		this.callback = callback;
		this.code = code;
		this.url = Configs.ServerUrl + path;
	}

	public InteractHttpUntils_3(Context context, XuanfuBroadCastInterface callback, int code) {
		this(callback, code, "broadcast");
	}

	public InteractHttpUntils_3(Context context, NewContentInface callback, int code, int nodeid, int newsid) {
		// Example: nodeid 3 and newsid 42 give ServerUrl followed by news?nodeid=3&id=42.
		this(callback, code, "news?nodeid=" + nodeid + "&id=" + newsid);
	}

	/** The name comes URL-encoded already. */
	public InteractHttpUntils_3(UserInterface callback, Context context, String name, String password, int code)
			throws UnsupportedEncodingException {
		this(callback, code, "login?name=" + name + "&pass=" + URLEncoder.encode(password, "utf-8"));
	}

	public InteractHttpUntils_3(Context context, GetProGramListInterface callback, int programId, int code) {
		this(callback, code, "programs?id=" + programId);
	}

	/** biaoshi comes back with the answer: 0 replaces the list, 1 appends to it. */
	public InteractHttpUntils_3(Context context, LiveContentTalkingInterface callback, int newsId, int page,
			int pageSize, int code, int biaoshi) {
		// Example: newsId 9, page 2 and pageSize 10 give comments?newsid=9&page=2&pagesize=10.
		this(callback, code, "comments?newsid=" + newsId + "&page=" + page + "&pagesize=" + pageSize);
		this.biaoshi = biaoshi;
	}

	@Override
	protected String doInBackground(String... params) {
		// The URL comes from the constructor, so execute takes no arguments. The \A delimiter
		// matches only at the start of input, so next returns the entire body; the scanner and
		// stream close when the try ends.
		try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return scanner.useDelimiter("\\A").next();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String json) {
		// A code with no case here calls no callback at all.
		switch (code) {
		case Configs.Login:
			((UserInterface) callback).Login(Parse.<LoginBean>fromJson(json, LoginBean.class), code);
			break;
		case Configs.broadcastCode:
			((XuanfuBroadCastInterface) callback).setXuanfuBroadCastInfo(code,
					Parse.<XuanfuBroadCastBean>fromJson(json, XuanfuBroadCastBean.class));
			break;
		case Configs.NewContentCode:
			((NewContentInface) callback).setNewsContents(
					Parse.<NewContentJsonBean>fromJson(json, NewContentJsonBean.class), code);
			break;
		// The TypeToken subclass keeps the List element type that erasure would lose, so Gson
		// builds ProgramListBean items.
		case Configs.ProgramCode:
			((GetProGramListInterface) callback).setOnProgramInterface(Parse.<List<ProgramListBean>>fromJson(json,
					new TypeToken<List<ProgramListBean>>() {
					}.getType()), code);
			break;
		case Configs.LiveContentTalking:
			((LiveContentTalkingInterface) callback).setOnLiveContentTalkingInterface(
					Parse.<List<CommentsBean>>fromJson(json, new TypeToken<List<CommentsBean>>() {
					}.getType()), code, biaoshi);
			break;
		}
	}
}
