/*
 * Shows a paged comment list for the live item passed in the arguments under "newsInfo", with
 * pull-to-refresh and load-more. getData fetches page 1 with tag 0 and moreData fetches the next
 * page with tag 1. Results come back through setOnLiveContentTalkingInterface and are routed
 * through mHandler: message 0 replaces the list, 1 only hides the progress overlay, and 2 appends
 * a page. Player status reported by the adapter goes through setPlayerStatus and message 3 to the
 * host activity, which onAttach casts to OnTalkingFragmentListener.
 */
package com.garvavia.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.jwzt_.R;
import com.garvavia.adapter.TalkingContentAdapter;
import com.garvavia.core.datedeal.InteractHttpUntils_3;
import com.garvavia.core.datedeal.bean.CommentsBean;
import com.garvavia.core.datedeal.bean.LiveListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.LiveContentTalkingInterface;
import com.garvavia.core.datedeal.inteface.PlayerStatusInterface;
import com.garvavia.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TalkingFragment extends Fragment implements LiveContentTalkingInterface, PlayerStatusInterface{
	private XListView mXListView;
	
	private List<CommentsBean> mlist;
	private TalkingContentAdapter contentAdapter;
	/**
	 * Last page requested, counted from 1; getData resets it and moreData advances it.
	 */
	private int current = 1;
	/**
	 * Number of rows requested per page.
	 */
	private int pageSize = 20;
	private LiveListBean bean;
	private View viewFragment;
	/**
	 * Holds the most recent extra page until message 2 appends it.
	 */
	private List<CommentsBean> mListAdd;
	private RelativeLayout rl_pb;
	private OnTalkingFragmentListener listenerback;
	
	public interface OnTalkingFragmentListener{
		public void setTalkingPlayerStatus();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getData reads the news id of this LiveListBean to choose whose comments to fetch.
		bean = (LiveListBean) getArguments().getSerializable("newsInfo");
		viewFragment = inflater.inflate(R.layout.pager_adapter,null);
		mlist = new ArrayList<CommentsBean>();
		mListAdd = new ArrayList<CommentsBean>();
		
		initViews();
		getData();
		return viewFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listenerback = (OnTalkingFragmentListener) activity;
		System.out.println("testonAttach");
	}
	private void initViews() {
		mXListView = (XListView) viewFragment.findViewById(R.id.lv_list);
		rl_pb = (RelativeLayout) viewFragment.findViewById(R.id.rl_pb);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setFooterDividersEnabled(true);
		mXListView.setVerticalScrollBarEnabled(true);
		
		mXListView.setXListViewListener(listener);
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy>>onDestroy");
		if(contentAdapter != null)
		{
			// Stops any playback the adapter started, so it does not outlive the fragment.
			contentAdapter.stopMediaPlayer();
		}
	}
	/**
	 * Ends both pull indicators and stamps the refresh time. It runs right after a request starts
	 * and does not wait for the response.
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String timeText = formatter.format(curDate);
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(timeText);
	}
	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initData() {
		// Creates a new adapter each time, so a refresh rebinds the list to the latest first page;
		// it also registers this fragment for player-status callbacks.
		contentAdapter = new TalkingContentAdapter(getActivity(), mlist);
		mXListView.setAdapter(contentAdapter);
		contentAdapter.notifyDataSetChanged();
		contentAdapter.setPlayerStatusInterface(this);
	}
	/**
	 * Appends the new page, then selects its first row. With 20 rows already shown, row 20 is
	 * selected. The list is set up here when no first page was shown.
	 */
	private void initDataMore() {
		int size = mlist.size();
		mlist.addAll(mListAdd);
		if (contentAdapter == null) {
			initData();
		}
		contentAdapter.setList(mlist);
		contentAdapter.notifyDataSetChanged();
		
		mXListView.setSelection(size);
	}
	private void getData() {
		// Resetting to 1 means a load-more after a refresh continues from page 2.
		Configs.commentTuijiTag = 0;
		current = 1;
		int newsId = 0;
		// With a null or empty id no request is sent, so the progress overlay stays visible.
		if(bean.getNewsId() != null && !"".equals(bean.getNewsId())){
			newsId = Integer.valueOf(bean.getNewsId());
			new InteractHttpUntils_3(getActivity(),this,newsId, current, pageSize, Configs.LiveContentTalking,0).execute("");
		}
	}
	private void moreData() {
		// Incremented before the request, so the first load-more asks for page 2.
		current++;
		int newsId = 0;
		if(bean.getNewsId() != null && !"".equals(bean.getNewsId())){
			newsId = Integer.valueOf(bean.getNewsId());
			new InteractHttpUntils_3(getActivity(),this,newsId, current, pageSize, Configs.LiveContentTalking,1).execute("");
		}
	}
	
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			getData();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}
	};
	@Override
	public void setOnLiveContentTalkingInterface(
			List<CommentsBean> liveContentBeanList, int code, int biaoshi) {
		if(liveContentBeanList != null && !"".equals(liveContentBeanList)){
			// biaoshi is the tag passed with the request: 0 for the first page, 1 for a later
			// page; any other value only hides the overlay.
			if(biaoshi == 0 ){
				if (liveContentBeanList.size() > 0 && liveContentBeanList != null) {
					mlist = liveContentBeanList;
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}else if(biaoshi == 1){
				// An empty later page still sends message 2, which appends nothing and selects the
				// current end of the list.
				mListAdd = liveContentBeanList;
				mHandler.sendEmptyMessage(2);
			}else{
				mHandler.sendEmptyMessage(1);
			}
		}
		
	}
	private Handler mHandler = new Handler() {
		// Overrides dispatchMessage instead of handleMessage, so this switch handles every message
		// sent to this handler.
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				rl_pb.setVisibility(View.GONE);
				initData();
				break;
			case 1:
				rl_pb.setVisibility(View.GONE);
				break;
			case 2:
				initDataMore();
				break;
			case 3:
				System.out.println("被调用了");
				listenerback.setTalkingPlayerStatus();
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void setPlayerStatus() {
		System.out.println("被调用了");
		// Routed through the handler, so the activity callback runs on the handler's thread rather
		// than on the caller's thread.
		mHandler.sendEmptyMessage(3);
	}
	@Override
	public void setFullscreen(String url) {
		
	}
}
