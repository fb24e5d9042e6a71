/*
 * Binds comments to two-line rows and gives each row a click handler for the comment it now shows.
 * A voice tap stops any earlier clip, starts the new one in a fresh Player and notifies the
 * PlayerStatusInterface, so at most one clip plays at a time.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.core.datedeal.bean.CommentsBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.PlayerStatusInterface;
import com.garvavia.utils.Player;

import java.util.List;

/** One row per comment, its name over its text; tapping a voice comment plays it. */
public class TalkingContentAdapter extends BaseAdapter {
	private Context context;
	private List<CommentsBean> list;
	private PlayerStatusInterface playerStatusInterface;
	private Player player;

	public TalkingContentAdapter(Context context, List<CommentsBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setList(List<CommentsBean> list) {
		this.list = list;
	}

	public void setPlayerStatusInterface(PlayerStatusInterface playerStatusInterface) {
		this.playerStatusInterface = playerStatusInterface;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		final CommentsBean bean = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getContent());
		// Set on every bind, so a recycled row plays the comment it now shows, not the one it was
		// built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty voice leaves the tap with no effect.
				if (Configs.isString(bean.getVoice())) {
					stopMediaPlayer();
					player = new Player();
					player.playUrl(bean.getVoice());
					// The listener must be set before any voice tap, as it is called here without
					// a null check.
					playerStatusInterface.setPlayerStatus();
				}
			}
		});
		return convertView;
	}

	public void stopMediaPlayer() {
		if (player != null) {
			player.stop();
			player = null;
		}
	}
}
