/*
 * Writes and reads the channel table through SQLHelper: both lists share it, told apart by
 * selected, with each row's list index kept in orderId. Saving only inserts, so rewriting a list
 * must start with deleteAllChannel.
 */
package com.garvavia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvavia.dao.SQLHelper;

import java.util.ArrayList;
import java.util.List;

/** Stores the user's channels and the other channels, each list in its order. */
public class ChannelManage {
	private SQLHelper helper;

	private ChannelManage(SQLHelper helper) {
		this.helper = helper;
	}

	/**
	 * Returns a new instance on every call; instances share only the helper passed in.
	 */
	public static ChannelManage getManage(SQLHelper helper) {
		return new ChannelManage(helper);
	}

	public void deleteAllChannel() {
		helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
	}

	public void saveUserChannel(List<ChannelItem> list) {
		save(list, 1);
	}

	/** A null list saves nothing. */
	public void saveOtherChannel(List<ChannelItem> list) {
		save(list, 0);
	}

	public List<ChannelItem> getUserChannel() {
		return get("1");
	}

	public List<ChannelItem> getOtherChannel() {
		return get("0");
	}

	/**
	 * Example: saving [A, B] as user channels inserts A with orderId 0 and B with orderId 1, both
	 * with selected 1.
	 */
	private void save(List<ChannelItem> list, int selected) {
		if (list == null) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("id", list.get(i).getId());
			values.put("name", list.get(i).getName());
			values.put("orderId", i);
			values.put("selected", selected);
			db.insert(SQLHelper.TABLE_CHANNEL, null, values);
		}
	}

	private List<ChannelItem> get(String selected) {
		// Rows come back sorted by orderId; no matching rows gives an empty list, never null.
		Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL,
				new String[] { "id", "name" }, "selected = ?", new String[] { selected }, null, null, "orderId");
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		while (cursor.moveToNext()) {
			list.add(new ChannelItem(cursor.getInt(0), cursor.getString(1)));
		}
		cursor.close();
		return list;
	}
}
