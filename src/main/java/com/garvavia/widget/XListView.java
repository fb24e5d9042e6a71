/*
 * A ListView with a text header and a text footer. Lifting a finger more than 120 raw pixels below
 * where it went down, while the first position is visible, asks the listener to refresh. Tapping
 * the footer asks it to load more. Both actions stay off until the matching setter enables them,
 * while both views stay visible until a setter hides them. After each request the caller must call
 * stopRefresh or stopLoadMore to restore the idle text, which is also set at construction so
 * neither view starts blank.
 */
package com.garvavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** A list with a header that refreshes when pulled down from the top, and a footer that loads more when tapped. */
public class XListView extends ListView {
	/**
	 * Distance in raw y pixels. The check is strict, so a pull of exactly 120 does nothing.
	 */
	private static final int PULL_DISTANCE = 120;
	private IXListViewListener mListViewListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	private boolean mEnablePullRefresh;
	private boolean mEnablePullLoad;
	/**
	 * Raw y of the last ACTION_DOWN. A later ACTION_UP is measured from it.
	 */
	private float mDownY;
	private String mRefreshTime = "";

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new TextView(context);
		mFooterView = new TextView(context);
		mHeaderView.setPadding(0, 20, 0, 20);
		mFooterView.setPadding(0, 20, 0, 20);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad && mListViewListener != null) {
					mFooterView.setText("正在加载...");
					mListViewListener.onLoadMore();
				}
			}
		});
		addHeaderView(mHeaderView);
		addFooterView(mFooterView);
		stopRefresh();
		stopLoadMore();
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
		// The header's idle text is rebuilt at once so the new time shows without a refresh.
		stopRefresh();
	}

	public void stopRefresh() {
		mHeaderView.setText("下拉刷新  " + mRefreshTime);
	}

	public void stopLoadMore() {
		mFooterView.setText("查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Position 0 is the header itself, so a refresh needs the header row at least partly on
		// screen.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mEnablePullRefresh && mListViewListener != null
				&& getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > PULL_DISTANCE) {
			mHeaderView.setText("正在刷新...");
			mListViewListener.onRefresh();
		}
		// Every event still reaches ListView, so a pull is only noticed, never consumed, and
		// scrolling and taps behave as usual.
		return super.onTouchEvent(ev);
	}
}
