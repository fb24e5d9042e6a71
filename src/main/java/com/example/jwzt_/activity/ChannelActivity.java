/*
 * Loads the user and other channel lists through ChannelManage and binds each to its own list
 * view, with one tap listener for both. The adapters wrap these very lists, not copies, so a move
 * only needs both adapters notified. Nothing is stored until back is pressed, which empties the
 * table and rewrites both lists in their current order.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.jwzt_.R;
import com.garvavia.Fragment.IndexFragment;
import com.garvavia.bean.ChannelItem;
import com.garvavia.bean.ChannelManage;
import com.garvavia.dao.SQLHelper;

import java.util.List;

/**
 * Moves channels between the user's and the others: a tap moves it to the other list. The first
 * five of the user's stay, since the index's pages 0 to 4 are fixed. Leaving saves both lists.
 */
public class ChannelActivity extends Activity implements AdapterView.OnItemClickListener {
	private static final int FIXED = 5;
	private ChannelManage manage;
	private List<ChannelItem> userList;
	private List<ChannelItem> otherList;
	private ListView lv_user;
	private ListView lv_other;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		manage = ChannelManage.getManage(SQLHelper.getInstance(this));
		userList = manage.getUserChannel();
		otherList = manage.getOtherChannel();
		lv_user = setList(R.id.lv_user, userList);
		lv_other = setList(R.id.lv_other, otherList);
	}

	private ListView setList(int id, List<ChannelItem> list) {
		ListView listView = (ListView) findViewById(id);
		listView.setAdapter(new ArrayAdapter<ChannelItem>(this, android.R.layout.simple_list_item_1, list));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent tells which list was tapped. Example: tapping user position 7 removes that
		// channel and appends it to the other list; a tap at user position 3 changes nothing but
		// still refreshes both views.
		if (parent == lv_user && position >= FIXED) {
			otherList.add(userList.remove(position));
		} else if (parent == lv_other) {
			userList.add(otherList.remove(position));
		}
		((ArrayAdapter<?>) lv_user.getAdapter()).notifyDataSetChanged();
		((ArrayAdapter<?>) lv_other.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Emptying the table first is needed because saving only inserts; without it every back
		// press would add another copy of each row.
		manage.deleteAllChannel();
		manage.saveUserChannel(userList);
		manage.saveOtherChannel(otherList);
		setResult(IndexFragment.CHANNELRESULT);
		finish();
	}
}
