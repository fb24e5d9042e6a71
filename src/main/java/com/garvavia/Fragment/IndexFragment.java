/*
 * Builds a tabbed home screen: a scrolling row of radio buttons above a ViewPager, with one page
 * per channel. onCreateView inflates the layout and starts two program-list requests and an HTTP
 * channel-list request. When channels parse, they replace the stored channels in the database, and
 * message 20 on mHandler builds the tabs and the pager. Button selection and page selection drive
 * each other: a page change clicks the matching button, and a checked button moves the indicator,
 * sets the pager item and scrolls the tab row. The context, the channel list and the two program
 * lists are static, so the static pager adapter reads them when it creates pages. Returning from
 * ChannelActivity with result 10 reloads the user channels from the database and rebuilds the
 * view.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.example.jwzt_.activity.ChannelActivity;
import com.garvavia.bean.ChannelItem;
import com.garvavia.bean.ChannelManage;
import com.garvavia.core.datedeal.InteractHttpUntils_3;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.ProgramListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.GetProGramListInterface;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.dao.SQLHelper;
import com.garvavia.widget.SyncHorizontalScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class IndexFragment extends Fragment {

	/**
	 * Bundle key under which each page fragment receives its node id.
	 */
	public static final String ARGUMENTS_NAME = "arg";
	/**
	 * Serves both as the request code for ChannelActivity and as the result code that triggers a
	 * reload.
	 */
	public static final int CHANNELRESULT = 10;
	private View view;

	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private LinearLayout ll_more_columns;

	private ViewPager mViewPager;
	private TabFragmentPagerAdapter mAdapter;
	private FragmentManager manager;

	private LayoutInflater mInflater;

	/**
	 * Width in pixels of each tab button and of the indicator, set to a fifth of the screen width
	 * in initView.
	 */
	private int indicatorWidth;

	/**
	 * Left x of the selected tab, used as the start point of the next indicator animation.
	 */
	private int currentIndicatorLeft = 0;

	/**
	 * Static so that the static TabFragmentPagerAdapter can pass it to pages. Only the
	 * one-argument constructor assigns it, so the no-argument constructor leaves whatever an
	 * earlier instance stored.
	 */
	private static Context context;

	public IndexFragment() {

	}

	/**
	 * Also resets both static program lists to empty, so the adapter's isEmpty checks work before
	 * any data arrives.
	 */
	public IndexFragment(Context context) {
		super();
		this.context = context;
		ProgramBigKaList = new ArrayList<ProgramListBean>();
		ProgramOldVoiceList = new ArrayList<ProgramListBean>();
	}

	/**
	 * The channels shown as tabs. getCount and getItemId read it, so the number of pages always
	 * equals its size.
	 */
	private static List<ChannelItem> newlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A child manager keeps the pager's pages nested inside this fragment.
		manager = getChildFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.index_activity, container, false);
		// Starting from an empty list keeps the tab count at zero until channels arrive.
		newlist = new ArrayList<ChannelItem>();
		getDataBigkaProgram();
		getDataOldVoiceProgram();
		// findViewById must run before setListener, which dereferences the pager and radio group
		// it assigns. initChannel comes last because its response builds on those views.
		findViewById();
		setListener();
		initChannel();

		return view;
	}

	private void initChannel() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The body is decoded with the platform default charset and then parsed. A null parse
		// result leaves the list unchanged and sends no message, so no tabs are built.
		client.get(Configs.OneLanmu,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] data) {
				String result = new String(data);
				List<ChannelItem> channels = Parse.getOneNews(result);
				if(channels != null){
					newlist = channels;
					saveChannel();
				}
				
			}
			
			// On failure the failure toast is shown; no message 20 is sent, so the navigation bar
			// and pager are not built.
			@Override
			public void onFailure(int statusCode, Header[] header, byte[] data,
					Throwable e) {
				mHandler.sendEmptyMessage(0);
			}
		});
		
	}
	/**
	 * Replaces all stored channels with the fetched list, then sends message 20.
	 */
	private void saveChannel() {
		if (newlist != null) {
			ChannelManage.getManage(SQLHelper.getInstance(context)).deleteAllChannel();
			ChannelManage.getManage(SQLHelper.getInstance(context)).saveUserChannel(newlist);
			ChannelManage.getManage(SQLHelper.getInstance(context)).saveOtherChannel(null);
		}
		// 20: rebuild the navigation bar and pager
		Message message = new Message();
		message.what = 20;
		mHandler.sendMessage(message);
		
	}

	/**
	 * Filled by the program requests; the adapter passes the first id of each list to pages 2 and
	 * 4.
	 */
	private static List<ProgramListBean> ProgramBigKaList;
	private static List<ProgramListBean> ProgramOldVoiceList;

	/**
	 * Requests the program list for Configs.bigKaProgramId unless NetWorkState reports state 3, in
	 * which case a network-failure toast is shown instead. Nothing happens while no context is
	 * stored.
	 */
	private void getDataBigkaProgram() {
		if (context != null) {
			if (NetWorkState.getState(context) != 3) {
				new InteractHttpUntils_3(context,
						new GetProGramListInterface() {
							@Override
							public void setOnProgramInterface(
									List<ProgramListBean> liveListBeanList,
									int code) {
								// Only a non-empty list with the expected code replaces the stored
								// list. Otherwise the earlier list stays and message 0 shows the
								// failure toast.
								if (code == Configs.ProgramCode
										&& liveListBeanList != null
										&& liveListBeanList.size() > 0) {
									ProgramBigKaList = liveListBeanList;
									Message message = new Message();
									message.what = 1;
									mHandler.sendMessage(message);
								} else {
									Message message = new Message();
									message.what = 0;
									mHandler.sendMessage(message);
								}
							}
						}, Configs.bigKaProgramId, Configs.ProgramCode)
						.execute("");
			} else {
				Toast.makeText(context, Configs.netWorkFail, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Same flow as getDataBigkaProgram, but for Configs.oldVoiceProgramId, and it fills the list
	 * that page 4 reads.
	 */
	private void getDataOldVoiceProgram() {
		if (context != null) {
			if (NetWorkState.getState(context) != 3) {
				new InteractHttpUntils_3(context,
						new GetProGramListInterface() {
							@Override
							public void setOnProgramInterface(
									List<ProgramListBean> liveListBeanList,
									int code) {
								if (code == Configs.ProgramCode
										&& liveListBeanList != null
										&& liveListBeanList.size() > 0) {
									ProgramOldVoiceList = liveListBeanList;
									Message message = new Message();
									message.what = 1;
									mHandler.sendMessage(message);
								} else {
									Message message = new Message();
									message.what = 0;
									mHandler.sendMessage(message);
								}
							}
						}, Configs.oldVoiceProgramId, Configs.ProgramCode)
						.execute("");
			} else {
				Toast.makeText(context, Configs.netWorkFail, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * what 0 shows a failure toast, 1 means program data arrived and touches no views, 20 builds
	 * the tabs and pager while the fragment is attached.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:

				if (ProgramBigKaList.size() > 0) {
					if (ProgramOldVoiceList.size() > 0) {
					}
				}

				break;
			case 20:
				// A response can arrive after the fragment is detached. initView needs getActivity
				// for the display metrics, so the build is skipped in that case.
				if (getActivity() != null) {
					initView();
				}
				break;

			}
		};
	};

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("调用：fragmentonPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("调用：fragmentonDestroy");
	}

	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Clicking the button fires onCheckedChanged, which sets the pager to this same
				// position. The bounds check keeps a page that has no button from failing.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					rg_nav_content.getChildAt(position).performClick();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is used as a child index, which works because initNavigationHSV gives
				// each button its position as id. When the group is cleared the id is -1,
				// getChildAt returns null and nothing happens.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					// Animates from the previous tab's left to the new tab's left. fillAfter holds
					// the indicator at the end point, because the animation does not move its
					// layout position.
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft,
							rg_nav_content.getChildAt(checkedId).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);

					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId);
					// Stored after the animation is built so that it becomes the start point of
					// the next one.
					currentIndicatorLeft = rg_nav_content.getChildAt(checkedId).getLeft();
					 // Keeps the selected tab in the third slot. At 216 px per tab, tab 4 (left
					 // 864) minus tab 2 (left 432) scrolls to 432. Tabs 0 and 1 give a negative
					 // target, which the scroll view clamps to 0. With fewer than three buttons
					 // it scrolls to 0.
					 mHsv.smoothScrollTo((checkedId > 1 ? rg_nav_content.getChildAt(checkedId).getLeft() : 0)
					     - (rg_nav_content.getChildCount() > 2 ? rg_nav_content.getChildAt(2).getLeft() : 0), 0);
				}

			}
		});
	}

	/**
	 * Sizes the indicator, rebuilds the buttons and then attaches a new adapter. Each call creates
	 * a fresh adapter, so a rebuild after channel edits replaces the pager's contents.
	 */
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		if (newlist.size() > 0 && newlist.size() < 5) {
			// For example, a screen 1080 px wide gives 216 px per tab, so five tabs fit across the
			// screen.
			indicatorWidth = dm.widthPixels / 5;
		} else {
			indicatorWidth = dm.widthPixels / 5;
		}

		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
		mInflater = LayoutInflater.from(getActivity());
		initNavigationHSV();

		// The adapter is created after the buttons, so its getCount matches the number of buttons
		// just added.
		mAdapter = new TabFragmentPagerAdapter(manager);
		
		mViewPager.setAdapter(mAdapter);

		// Clicking the first button syncs the indicator, pager and selection. An empty channel
		// list has no child 0, so nothing is clicked.
		if (rg_nav_content.getChildCount() > 0) {
			rg_nav_content.getChildAt(0).performClick();
		}
	}

	private void initNavigationHSV() {
		// Clearing first lets a rebuild after channel edits start from an empty row.
		rg_nav_content.removeAllViews();

		for (int i = 0; i < newlist.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			// 获取屏幕的尺寸
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int widthPixels = dm.widthPixels;
			int heightPixels = dm.heightPixels;
			// Only a 1080 by 1812 screen gets 12 sp text; other screens keep the size from the
			// item layout.
			if (widthPixels == 1080) {
				if (heightPixels == 1812) {
					rb.setTextSize(12);
				}
			}
			// The id doubles as the page index in onCheckedChanged.
			rb.setId(i);
			rb.setText(newlist.get(i).getName());
			rb.setBackgroundResource(R.drawable.select_title);
			// Every button is indicatorWidth wide, so with more than five channels the row is
			// wider than the screen and scrolls.
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}

	private void findViewById() {
		rl_nav = (RelativeLayout) view.findViewById(R.id.rl_nav);
		 mHsv = (SyncHorizontalScrollView) view.findViewById(R.id.mHsv);

		rg_nav_content = (RadioGroup) view.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) view
				.findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) view.findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) view.findViewById(R.id.iv_nav_right);

		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager_1);
		ll_more_columns = (LinearLayout)view.findViewById(R.id.ll_more_columns);
		
		ll_more_columns.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ChannelActivity.class);
				// Started from the fragment rather than the activity, so this fragment's
				// onActivityResult receives the result.
				IndexFragment.this.startActivityForResult(intent, CHANNELRESULT);
						
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CHANNELRESULT:
			// Only a result code equal to the request code reloads the tabs; any other result
			// leaves them as they are.
			if (resultCode == CHANNELRESULT) {
				resetChannelView();
			}
			break;
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	
	}
	private void resetChannelView() {
			initColumnData();
			initView();
	}
	/**
	 * Replaces the tab list with the user channels stored through ChannelManage, the same store
	 * that saveChannel writes.
	 */
	private void initColumnData() {
		newlist.clear();
		 
		newlist = ChannelManage.getManage(SQLHelper.getInstance(context)).getUserChannel();
		
	}

	/**
	 * Positions 2 and 4 take the id of the first item of the program lists, or none while a list is
	 * empty. Later positions use the id of the channel at the same index.
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			
		}

		 @Override
		 public Fragment getItem(int position) {
			 Fragment ft = null;
			 switch (position) {
			 case 0:
				 ft = new TuijianFragment(context);
				 break;
			 case 1:
				 ft = new HuDongLiveFragment(context);
				 break;
			 case 2:
				 ft = new BigKaFragment1(context);
				 Bundle args = new Bundle();
				 // The first program's id as text, or null while no list has arrived.
				 String nodeids = ProgramBigKaList.isEmpty() ? null : String.valueOf((ProgramBigKaList.get(0).getId()));
				 args.putString(ARGUMENTS_NAME, nodeids);
				 ft.setArguments(args);
				 break;
			 case 3:
				 ft = new ChallengeSecondFragment(context);
				 break;
			 case 4:
				 ft = new OldVoiceFragment1(context);
				 Bundle args1 = new Bundle();
				 String nodeids1 = ProgramOldVoiceList.isEmpty() ? null : String.valueOf(ProgramOldVoiceList.get(0).getId());
				 args1.putString(ARGUMENTS_NAME, nodeids1);
				 ft.setArguments(args1);
				 break;
			 default:
				 // Every position from 5 onward is a news page for one channel.
				 ft = new NewsFragment1(context,true);
				 Bundle argss = new Bundle();
				 // The channel at the same index supplies the node id; positions 0 to 4 ignore
				 // their channel entries.
				 String nodeidss = String.valueOf((newlist.get(position).getId()));
				 argss.putString(ARGUMENTS_NAME, nodeidss);
				 ft.setArguments(argss);
				 break;
			 }
			 return ft;
		 }

		/** Pages after the five fixed ones are kept by channel, so a moved channel keeps its own page. */
		@Override
		public long getItemId(int position) {
			// For example, position 7 holding channel id 30 gives item id 35.
			return position < 5 ? position : 5 + newlist.get(position).getId();
		}

		@Override
		public int getCount() {
			// The fixed five pages count toward the channel list size, so with fewer than five
			// channels the later fixed pages are never shown.
			return  newlist.size();
		}
	}
}
