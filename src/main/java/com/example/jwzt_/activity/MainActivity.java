/*
 * Builds the app's main screen: a tab bar of four fragments plus up to two floating overlay
 * windows, one for a broadcast audio stream and one for a live video. onCreate starts three async
 * jobs: the broadcast request, the saved-credential login, and, after a 2000 ms delay, the live
 * video request. Their callbacks post codes to mHandler, which runs on the main thread and either
 * builds the tabs, opens a pushed news item, or adds an overlay through WindowManager. Tab setup
 * (initView, then AddFragment) runs on each outcome of autoLogin's checks and of the login
 * callback. The field msec carries the video position back from full screen: onResume sees it
 * non-zero, refetches the video info, and initVideo resumes from that point.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.Fragment.FindFragment;
import com.garvavia.Fragment.IndexFragment;
import com.garvavia.Fragment.MyFragment;
import com.garvavia.Fragment.OrderFragment;
import com.garvavia.adapter.FragmentTabAdapter;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.InteractHttpUntils_3;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.LivingVideoBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.bean.NewContentJsonBean;
import com.garvavia.core.datedeal.bean.RegisterBean;
import com.garvavia.core.datedeal.bean.XuanfuBroadCastBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.ExitFullscreenInterface;
import com.garvavia.core.datedeal.inteface.LivingVideoInterface;
import com.garvavia.core.datedeal.inteface.NewContentInface;
import com.garvavia.core.datedeal.inteface.UserInterface;
import com.garvavia.core.datedeal.inteface.XuanfuBroadCastInterface;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.Player;
import com.garvavia.utils.UserToast;
import com.garvavia.videosmallfull.FullScreenVideoView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgent.EScenarioType;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/*
 *1、登录
 *2、获取推送
 */
public class MainActivity extends FragmentActivity implements XuanfuBroadCastInterface,LivingVideoInterface{
	private RadioGroup rgs;
	/**
	 * Message codes for mHandler's switch; XFGB and LIVINGVIDEO below belong to the same set, so
	 * all six values must stay distinct.
	 */
	private final int AUTO_LOGIN_SUCCESS=0;
	private final int AUTO_LOGIN_FAILURE=1;
	private final int TUISONG_SUCCESS=2;
	private final int TUISONG_FAIL=3;
	private LoginBean mLoginBean;
	private NewContentJsonBean bean;
	private MainJsonBean mainJsonBean;
	private SharedPreferences sp;
	private String tuiSongTag;
	private FragmentTabAdapter tabAdapter;
	private WindowManager wm;
	/**
	 * List order is tab order, index 0 to 3, and the list is handed to FragmentTabAdapter with
	 * rgs.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Time in ms of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long exitTime = 0;
	private HomeBroadcast mHomeBroadcast;
	private MyFragment myFragment;
	private final int XFGB=4;
	private final int LIVINGVIDEO=7;
	private ImageView img_open,img_close;
	private IndexFragment mIndexFragment;
	private OrderFragment mOrderFragment;
	private FindFragment mFindFragment;
	private XuanfuBroadCastBean mXuanfuBroadCastBean;
	private LivingVideoBean mLivingVideoBean;
	/**
	 * Screen size in pixels, read in onCreate before any overlay is built; the video panel is
	 * sized from it.
	 */
	private int mWidth,mHeight;
	/**
	 * Broadcast overlay state: 0 is collapsed with only the open icon, 1 is expanded with the
	 * close icon showing.
	 */
	private int tag;
	/**
	 * True only after the user pauses the floating video with play_btn; the close button and
	 * play_btn both read it.
	 */
	private boolean pause ;
	/**
	 * Created on the main thread, so the cover-image post and the huanChong polling touch views on
	 * that thread.
	 */
	private Handler handler = new Handler();
	private String playPath;
	private Player mPlayer;
	/**
	 * True while the broadcast Player has been started and not paused or closed.
	 */
	private boolean playerFlag;
	private boolean playerFlag1 = true;
	/**
	 * Video position in ms from the full-screen exit callback; 0 means there is nothing to resume.
	 */
	private int msec;
	private int clickposition;
	 private View view;  
	/**
	 * Runs once per activity instance and starts all the async loading; the tabs are not built
	 * here but after the login check.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		// Window features must be requested before setContentView, so these two calls cannot swap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity4fragment);  
		MobclickAgent.setScenarioType(this, EScenarioType.E_UM_NORMAL);
		// This replaces the default thread policy and only logs, so disk and network work on the
		// main thread is logged instead of aborting the call.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads()
		.detectDiskWrites()
		.detectNetwork()   
		.penaltyLog()
		.build());
		// Screen metrics are read before any request starts, since both overlays and the video
		// panel size themselves from mWidth and mHeight.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		
		// The result returns through setXuanfuBroadCastInfo, which posts XFGB.
		getXuanfuBroadCast();
		mHomeBroadcast = new HomeBroadcast();
		GJTApplicationManager.setContext(this);
		// Builds the tabs directly or after the login reply, depending on saved credentials and
		// network state.
		autoLogin();
		// Registered here and unregistered in onDestroy, so these two calls must stay paired.
		registerReceiver(mHomeBroadcast, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// This Handler is created on the main thread, so getLivingVideoInfo starts from there 2000
		// ms later.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getLivingVideoInfo();
			}
		}, 2000);
		
	};

	//得到视频信息
	private void getLivingVideoInfo() {
		// Posts to Configs.LivingVideoUrl with no parameters, and is called again from onResume
		// when msec is set.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Configs.LivingVideoUrl, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset.
				String result = new String(responseBody);
				// An empty body or one containing "unknown function" is dropped: no message is
				// sent and no window is built. A failed request does the same.
				if(!result.equals("")&&!result.contains("unknown function")){
					mLivingVideoBean = Parse.getLivingVideoNoCache(result);
					// mHandler checks isopen and then calls initVideo on the main thread.
					mHandler.sendEmptyMessage(LIVINGVIDEO);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}
		});

	}
	
	 
	 /**
	  * This blocks the calling thread. It returns null on any failure, and the connect and read
	  * steps each have a 6000 ms limit.
	  */
	 public static Bitmap getHttpBitmap(String url){  
         URL myFileURL;  
         Bitmap bitmap=null;  
         HttpURLConnection conn=null;
          try{  
            myFileURL = new URL(url);  
            //获得连接  
            conn=(HttpURLConnection)myFileURL.openConnection();
            //设置超时时间为6000毫秒
            conn.setConnectTimeout(6000);  
            conn.setReadTimeout(6000);
            //连接设置获得数据流  
            conn.setDoInput(true);    
            //不使用缓存   
            conn.setUseCaches(false);  
            //得到数据流  
            InputStream is = conn.getInputStream();  
            //解析得到图片  
            bitmap = BitmapFactory.decodeStream(is);    
            //关闭数据流  
            is.close();   
        }catch(Exception e){  
            e.printStackTrace();  
        }finally{
            // The connection is closed in finally, on both the success and the exception path.
            if(conn!=null){
                conn.disconnect();
            }
        }
        return bitmap;  
    } 
	 //构建视频悬浮窗
	private void initVideo() {
		// Adds the floating video window and wires all its controls. Every listener shares the
		// views, lp and mVideo declared here as finals, and mLivingVideoBean is read again on each
		// play click.
		LayoutInflater layoutInflation = LayoutInflater.from(JNApplication
				.getContext());
		final View viewXuanfu = layoutInflation.inflate(R.layout.xuanfuvideo, null,false);
		final WindowManager wm1 = (WindowManager) JNApplication.getContext()
				.getSystemService(Context.WINDOW_SERVICE); // 赋值WindowManager&LayoutParam.
		final LayoutParams lp = new LayoutParams();
		// Adding a TYPE_SYSTEM_ALERT window requires the SYSTEM_ALERT_WINDOW permission.
		lp.type = LayoutParams.TYPE_SYSTEM_ALERT;
		// 设置行为选项
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.RIGHT;
		// Example: on a 1920-pixel tall screen, y = -(1920/4) - 50 = -530, which lifts the window
		// 530 pixels above its default vertical position.
		lp.y = -(mHeight/4)-50;
		lp.format = PixelFormat.RGBA_8888;
		// The window takes no key focus, and touches outside it pass to the windows behind.
		lp.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// 调用addView,显示widget;
		wm1.addView(viewXuanfu, lp);
		final FullScreenVideoView mVideo = (FullScreenVideoView) viewXuanfu.findViewById(R.id.videoview);
		SeekBar mSeekBar = (SeekBar) viewXuanfu.findViewById(R.id.seekbar);
		View mBottomView = viewXuanfu.findViewById(R.id.bottom_layout);
		TextView mPlayTime = (TextView) viewXuanfu.findViewById(R.id.play_time);
		TextView mDurationTime = (TextView) viewXuanfu.findViewById(R.id.total_time);
		ImageView mPlay = (ImageView) viewXuanfu.findViewById(R.id.play_btn);
		ImageView screen = (ImageView) viewXuanfu.findViewById(R.id.screen_btn);
		final ImageView play_btn = (ImageView)viewXuanfu.findViewById(R.id.play_btn);
		mVideo.initSettingVideo(mVideo, this, mSeekBar, mDurationTime,
				mPlay, mPlayTime,mBottomView);
		// Example: a 1080-pixel wide screen gives a video width of 1280.
		mVideo.setVideoWidth(mWidth+200);
		mVideo.setVideoHeight(mHeight);
		final ImageView img_open1 = (ImageView) viewXuanfu.findViewById(R.id.img_videoopen);
		img_open1.requestFocus();
		img_open1.setFocusable(true);
		final ImageView img_close1=(ImageView)viewXuanfu.findViewById(R.id.img_videoclose);
		img_open1.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.menu_video_open));
		final RelativeLayout rl_video=(RelativeLayout)viewXuanfu.findViewById(R.id.rl_video);
		final ImageView img_bg=(ImageView)viewXuanfu.findViewById(R.id.img_bg);
		final ImageView img_play=(ImageView) viewXuanfu.findViewById(R.id.img_play);
		final ProgressBar progressBar1=(ProgressBar)viewXuanfu.findViewById(R.id.progressBar1);
		// This line and the resume block below dereference mLivingVideoBean. initVideo is reached
		// only from LIVINGVIDEO after a non-null check. The cover is fetched off the main thread and
		// shown when it arrives.
		final String pic = mLivingVideoBean.getPic();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap cover = getHttpBitmap(pic);
				// The bitmap is decoded on the worker thread but applied through handler, because
				// views may only be changed on the main thread. A null cover leaves the image
				// empty.
				handler.post(new Runnable() {
					@Override
					public void run() {
						img_bg.setImageBitmap(cover);
					}
				});
			}
		}).start();
		// A non-zero msec means playback is resuming after full screen. The exit callback sets
		// msec, and the video seeks to that millisecond position; msec is then cleared, so a later
		// resume builds no second window.
		if(msec!=0){ //从全屏返回时续播
			img_close1.setVisibility(View.VISIBLE);
			rl_video.setVisibility(View.VISIBLE);
			lp.width = LayoutParams.MATCH_PARENT;
			if (mVideo != null) {
				mVideo.setVisibility(View.VISIBLE);
			}
			// The panel spans the screen width at a quarter of its height, e.g. 1080 x 480 on a
			// 1080 x 1920 screen.
			rl_video.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight/4));
			img_open1.setVisibility(View.GONE);
			playPath = mLivingVideoBean.getPath();
			System.out.println("playPath:"+playPath);
			mVideo.playVideo(playPath);
			mVideo.seekTo(msec);
			msec = 0;
			// The runnable in huanChong reposts itself every 1000 ms until the first frame plays.
			huanChong(img_bg, progressBar1, mVideo);
			img_play.setVisibility(View.GONE);
			progressBar1.setVisibility(View.VISIBLE);
		}
		// Any non-empty path opens the panel at once with the cover and play button. Playback then
		// waits for img_play, unless the resume block above has already started it.
		if(mLivingVideoBean!=null&&mLivingVideoBean.getPath()!=null&&!mLivingVideoBean.getPath().equals("")){
			img_close1.setVisibility(View.VISIBLE);
			img_open1.setVisibility(View.GONE);
			rl_video.setVisibility(View.VISIBLE);
			lp.width = LayoutParams.MATCH_PARENT;
			if (mVideo != null) {
				mVideo.setVisibility(View.VISIBLE);
			}
			rl_video.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight / 4));
		}
		
		// Reopens the panel after a close; this is the same layout as the block above, but no
		// playback starts.
		img_open1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img_close1.setVisibility(View.VISIBLE);
				img_open1.setVisibility(View.GONE);
				rl_video.setVisibility(View.VISIBLE);
				lp.width = LayoutParams.MATCH_PARENT;
				if (mVideo != null) {
					mVideo.setVisibility(View.VISIBLE);
				}
				rl_video.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight / 4));
			}
		});

		img_close1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img_close1.setVisibility(View.GONE); 
				img_open1.setVisibility(View.VISIBLE);
				rl_video.setVisibility(View.GONE);
				img_bg.setVisibility(View.VISIBLE);
				img_play.setVisibility(View.VISIBLE);
				// Teardown runs while the video is playing or paused, and leaves nothing paused.
				if(mVideo!=null&&(mVideo.isPlaying()||pause)){
					mVideo.pause();
					mVideo.stopPlayback();
					mVideo.destroy();
					pause = false;
				}
				
			}
		});
		// Returning true marks the error handled, so MediaPlayer does not go on to call the
		// completion listener.
		mVideo.setOnErrorListener(new OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				UserToast.toSetToast(MainActivity.this, "直播未开始，请稍后再试");
				img_close1.setVisibility(View.GONE);
				img_open1.setVisibility(View.VISIBLE);
				rl_video.setVisibility(View.GONE);
				img_bg.setVisibility(View.VISIBLE);
				img_play.setVisibility(View.VISIBLE);
				// Unlike the close button, this teardown requires isPlaying and leaves pause
				// unchanged.
				if(mVideo!=null&&mVideo.isPlaying()){
					mVideo.pause();
					mVideo.stopPlayback();
					mVideo.destroy();
				}
				return true;
			}
		});
		// The path is read from the bean at click time. If playVideo throws, the exception is
		// logged and the play button stays visible with no spinner.
		img_play.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playPath = mLivingVideoBean.getPath();
				System.out.println("playPath:"+playPath);
				try {
					mVideo.playVideo(playPath);
					huanChong(img_bg, progressBar1, mVideo);
					img_play.setVisibility(View.GONE);
					progressBar1.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Toggles between playing and user-paused. Icon on01 marks paused and on02 marks playing;
		// when neither state applies, a click does nothing.
		play_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mVideo!=null){
					if(mVideo.isPlaying()){
						mVideo.pause();
						play_btn.setImageBitmap(BitmapUtils.readBitMap(MainActivity.this, R.drawable.video_btn_on01));
						pause = true;
					}else if(pause){
						play_btn.setImageBitmap(BitmapUtils.readBitMap(MainActivity.this, R.drawable.video_btn_on02));

						mVideo.start();
						pause = false;
					}
				}
				
			}
		});
		// Hands playback to FullScreenActivity, passing the URL, the current position and the
		// fixed "1000" as string extras. The exit callback is registered through setmessage on a
		// FullScreenActivity object constructed here. When it fires, it stores the position in
		// msec, which onResume then checks.
		screen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FullScreenActivity mFullScreenActivity = new FullScreenActivity();
				Intent mIntent=new Intent(MainActivity.this,FullScreenActivity.class);
				mIntent.putExtra("url", playPath);
				// The position in ms becomes a decimal string, e.g. 15230 becomes "15230".
				mIntent.putExtra("current", mVideo.getCurrentPosition()+"");
				mIntent.putExtra("position", "1000");
				startActivity(mIntent);
				// The overlay is removed before returning, and initVideo adds a new one when the
				// video info is fetched again.
				wm1.removeView(viewXuanfu);
				playerFlag1=true;
				mFullScreenActivity.setmessage(new ExitFullscreenInterface() {
					
					@Override
					public void setExitFullscreen(int msec,int position) {
						System.out.println("exit:退出全屏时间"+msec);
						MainActivity.this.msec=msec;
						clickposition = position;
					}
				});

			}
		});
	}
	/**
	 * This polls the video once a second. When the position passes 0, the first frame has played
	 * and the cover image and spinner are hidden, and the polling stops.
	 */
	private void huanChong(final ImageView img_bg,final ProgressBar progressBar1,final FullScreenVideoView videoview) {
	    Runnable runnable = new Runnable() {

	   @Override

	   public void run() {
	    // handler自带方法实现定时器

	     if((videoview!=null)&&videoview.getCurrentPosition()>0){
	    	 img_bg.setVisibility(View.GONE);
	    	 progressBar1.setVisibility(View.GONE);
	     }else{
	     // The same Runnable reschedules itself every 1000 ms until playback advances.
	     handler.postDelayed(this, 1000);
	     }

	   }

	  };

	  handler.postDelayed(runnable, 1000); // 每秒执行一次runnable.

		
	}
	/**
	 * Adds the broadcast overlay; wm and view are kept in fields. The two listeners share tag,
	 * playerFlag and mPlayer.
	 */
	private void initBroadCast() {
		LayoutInflater layoutInflation = LayoutInflater
				.from(getApplicationContext());
		view = layoutInflation.inflate(R.layout.xuanfubroadcast, null,false);
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE); // 赋值WindowManager&LayoutParam.
		final LayoutParams lp = new LayoutParams();
		lp.type = LayoutParams.TYPE_SYSTEM_ALERT;
		// 设置行为选项
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.RIGHT| Gravity.CENTER;
		lp.flags = LayoutParams.FLAG_NOT_FOCUSABLE| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		lp.format = PixelFormat.RGBA_8888;                   // 设置图片格式，效果为背景透明
		// 调用addView,显示widget;
		wm.addView(view, lp);
		img_open = (ImageView) view.findViewById(R.id.img_open);
		 img_open.requestFocus();
		  img_open.setFocusable(true);
		img_close=(ImageView) view.findViewById(R.id.img_close);
		img_open.setImageBitmap(BitmapUtils.readBitMap(getApplicationContext(), R.drawable.menu_open));
		// Trace from a fresh state: click 1 sets tag 1 and shows the close icon. Click 2 creates a
		// Player, plays the stream and shows menu_pause. Click 3 pauses it and shows menu_play.
		// Click 4 stops that Player and starts a new one.
		img_open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tag==0) {
					tag=1;
					img_close.setVisibility(View.VISIBLE);
					img_open.setImageBitmap(BitmapUtils.readBitMap(getApplicationContext(), R.drawable.menu_play));
				} else if(tag==1){
					if(playerFlag){
						playerFlag=false;
						img_open.setImageBitmap(BitmapUtils.readBitMap(getApplicationContext(), R.drawable.menu_play));
						mPlayer.pause();
					}else{
						// Each start builds a new Player for the stream URL, and the paused one is
						// released.
						if(mPlayer!=null){
							mPlayer.stop();
						}
						mPlayer = new Player();
						playerFlag=true;
						img_open.setImageBitmap(BitmapUtils.readBitMap(getApplicationContext(), R.drawable.menu_pause));
						mPlayer.playUrl(mXuanfuBroadCastBean.getStream());
					}
				}
			}
		});
		
		// Resets the overlay to its collapsed state and drops the Player, so the next
		// expand-and-play cycle starts from tag 0.
		img_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tag=0;
				playerFlag=false;
				img_close.setVisibility(View.GONE);
				img_open.setImageBitmap(BitmapUtils.readBitMap(getApplicationContext(), R.drawable.menu_open));
				if(mPlayer!=null){
					mPlayer.stop();
					mPlayer=null;
				}
			}
		});
		
		
	}
	//得到悬浮广播数据
	private void getXuanfuBroadCast() {
		// This activity is passed as the XuanfuBroadCastInterface that receives the result, and
		// Configs.broadcastCode is passed with it.
		final InteractHttpUntils_3 httpUntils_3 = new InteractHttpUntils_3(getApplicationContext(),MainActivity.this,Configs.broadcastCode);
		httpUntils_3.execute("");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A push sets "isTuisong" to "TUISONG" in the "message" preferences. The flag is cleared
		// before fetching, so each push opens its detail screen only once.
		sp = getSharedPreferences("message", Context.MODE_PRIVATE);
		tuiSongTag = sp.getString("isTuisong", "");
		if (tuiSongTag.equals("TUISONG")) {
			SharedPreferences.Editor editor = sp.edit();
			// 存入数据
			editor.putString("isTuisong", "");
			// 提交修改
			editor.commit();
			getTuiSongData();
		}
		//友盟统计
		MobclickAgent.onResume(this);
		// msec is non-zero only on the resume after a return from full screen, which refetches and
		// rebuilds the floating video.
		if(msec!=0){
			getLivingVideoInfo();
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
		System.out.println("ddddddddddddd:我已关闭");
	}

	//地步推送展示新闻详情，获取推送数据
	private void getTuiSongData() {
		// Both ids default to "" rather than null; they are read from the same preferences that
		// held the push flag.
		String nodeid = sp.getString("node_id", "");  
		String  newsid = sp.getString("news_id", "");
		if (MainActivity.this !=null) {
			// This is the same state-3 check that autoLogin uses to skip network work.
			if(NetWorkState.getState(MainActivity.this)==3){
				Toast.makeText(MainActivity.this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
			}else{
				if (nodeid != null && newsid !=null) {
					InteractHttpUntils_3 httpUntils = new InteractHttpUntils_3(MainActivity.this,
					new NewContentInface(){									
						@Override
						public void setNewsContents(NewContentJsonBean contentbean,int code) {
							// Only replies tagged NewContentCode are handled. A null bean posts
							// TUISONG_FAIL, which mHandler takes no action on.
							if(code==Configs.NewContentCode){
								if (contentbean != null) {
										bean = contentbean;
									Message msg = new Message();
									msg.what = TUISONG_SUCCESS;
									mHandler.sendMessage(msg);
							}else{
								Message msg = new Message();
								msg.what = TUISONG_FAIL;
								mHandler.sendMessage(msg);
								}
							}
						}},Configs.NewContentCode, Integer.valueOf(nodeid), Integer.valueOf(newsid));
					httpUntils.execute("");
					
					}
				}
			
		}
	}

	/**
	 * 设置跳转参数
	 */
	private void setMainJsonBean() {
		// Copies the pushed bean into a MainJsonBean and opens a detail screen chosen by newsAttr:
		// 0 opens ShowDeatilsWenbenActivity, 1 opens ShowDeatilsActivity, 2 opens
		// ShowDtailOfNewsTujiActivity and 3 opens ShowDeatilsAudioActivity. Any other value starts
		// nothing.
		Intent intent = new Intent();
		mainJsonBean = new  MainJsonBean();
		
		mainJsonBean.setName(bean.getName());
		mainJsonBean.setPubtime(bean.getPubtime());
		mainJsonBean.setNewsSource(bean.getNewsSource());
		mainJsonBean.setNodeid(bean.getNodeid());
		mainJsonBean.setId(bean.getId());
		mainJsonBean.setNewsAbstract(bean.getNewsAbstract());
		mainJsonBean.setNewsArgs0(bean.getNewsArgs0());//进行拼接
		mainJsonBean.setNewsArgs1(bean.getNewsArgs1());//进行拼接
		mainJsonBean.setAtbeanlist(bean.getList());
		// getNewsAttr must hold a decimal integer string, or parseInt throws
		// NumberFormatException.
		int newsAttr = Integer.parseInt(bean.getNewsAttr());
		if (newsAttr == 0) {
			intent.setClass(MainActivity.this,ShowDeatilsWenbenActivity.class);
			intent.putExtra("newsbean", mainJsonBean);
			intent.putExtra("tag", "isnocollect");
			startActivity(intent);
		} else if (newsAttr == 1) {
			intent.setClass(MainActivity.this,ShowDeatilsActivity.class);
			intent.putExtra("newsbean", mainJsonBean);
			intent.putExtra("tag", "isnocollect");
			startActivity(intent);
		} else if (newsAttr == 2) {
			intent.setClass(MainActivity.this,ShowDtailOfNewsTujiActivity.class);
			intent.putExtra("newsbean", mainJsonBean);
			intent.putExtra("tag", "isnocollect");
			startActivity(intent);
		} else if (newsAttr == 3) {
			intent.setClass(MainActivity.this,ShowDeatilsAudioActivity.class);
			intent.putExtra("newsbean", mainJsonBean);
			intent.putExtra("tag", "isnocollect");
			startActivity(intent);
		}
		
		
	}

	/**
	 * initView must run first so that rgs is set when it is given to the adapter. Each call
	 * appends four more fragments to the list.
	 */
	private void AddFragment() {
		mIndexFragment = new  IndexFragment(MainActivity.this);	
		mOrderFragment = new  OrderFragment(MainActivity.this);
		mFindFragment = new  FindFragment(MainActivity.this);
		myFragment = new MyFragment(MainActivity.this);
		fragments.add(mIndexFragment);
		fragments.add(mOrderFragment);
		fragments.add(mFindFragment);
		fragments.add(myFragment);
		tabAdapter = new FragmentTabAdapter(MainActivity.this, fragments, R.id.main, rgs,0);
	}
	

	@Override
	public void onBackPressed() {
		// super finishes the activity first, then release drops the fragment fields.
		super.onBackPressed();
		release();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		if(mHomeBroadcast!=null){
			unregisterReceiver(mHomeBroadcast);
		}	
	}
	
	/**
	 * Only the four fragment fields are cleared; the fragments list keeps its entries.
	 */
	private void release(){
		finish();		
		if(fragments!=null){			
			if(mIndexFragment!=null){
				mIndexFragment=null;}
			if(mOrderFragment!=null){
				mOrderFragment=null;}
			if(mFindFragment!=null){
				mFindFragment=null;}
			if(myFragment!=null){
				myFragment=null;}
		}
	}

	private void initView() {
		System.out.println("ssss4");
		// Must run before AddFragment, which reads rgs.
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
	}

	/**
	 * Reads the saved name and pass from the "userinfo" preferences. Both must be non-null and
	 * non-empty to try a login; otherwise a toast shows and the tabs are built right away.
	 */
	private void autoLogin() {
		System.out.println("ssss1");
		SharedPreferences sp = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		String name = sp.getString("name", null);
		String pass = sp.getString("pass", null);
		if (name != null && pass != null && !"".equals(name)
				&& !"".equals(pass)) {
			if (this != null) {
				// When getState returns 3, a toast is shown and the tabs are built without login.
				if (NetWorkState.getState(MainActivity.this) == 3) {
					Toast.makeText(MainActivity.this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
					initView();
					AddFragment();
				} else {
					login(name, pass);
				}

			}
		} else {
			Toast.makeText(this, "注册登录享受更多!", Toast.LENGTH_SHORT).show();
			initView();
			AddFragment();
		}

	}

	private void login(String username, String password) {
		System.out.println("ssss2");
		try {
			// The user name is URL-encoded as UTF-8 before sending, while the password is passed
			// as stored.
			String name = URLEncoder.encode(username, "utf-8");
			InteractHttpUntils_3 httpUntil = new InteractHttpUntils_3(
					new UserInterface() {

						@Override
						public void Register(RegisterBean registerBean, int code) {

						}

						@Override
						public void Login(LoginBean loginBean, int code) {
							// Status "1" counts as success: the bean is stored both here and in
							// GJTApplicationManager, then AUTO_LOGIN_SUCCESS is posted.
							if (loginBean != null && !"".equals(loginBean)) {
								if ("1".equals(loginBean.getStatus())) {
									System.out.println("ssss3");
									mLoginBean = loginBean;
									GJTApplicationManager
											.setClientUser(loginBean);
									MainActivity.this.mHandler
											.sendEmptyMessage(AUTO_LOGIN_SUCCESS);
								} else {
									// A failure posts AUTO_LOGIN_FAILURE, whose handler case shows
									// the same toast again and still builds the tabs.
									MainActivity.this.mHandler
											.sendEmptyMessage(AUTO_LOGIN_FAILURE);
									Toast.makeText(MainActivity.this,
											"自动登录失败，请检查网络", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								MainActivity.this.mHandler
										.sendEmptyMessage(AUTO_LOGIN_FAILURE);
								Toast.makeText(MainActivity.this,
										"自动登录失败，请检查网络", Toast.LENGTH_SHORT).show();
							}

						}
					}, this, name, password, Configs.Login);
			httpUntil.execute("");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread, so every case below runs there. It overrides dispatchMessage
	 * rather than handleMessage.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case AUTO_LOGIN_SUCCESS:
				initView();
				AddFragment();
				break;
			case AUTO_LOGIN_FAILURE:
				Toast.makeText(MainActivity.this, "自动登录失败，请检查网络", Toast.LENGTH_SHORT).show();
				initView();
				AddFragment();
				break;
			case TUISONG_SUCCESS:// 推送成功
				setMainJsonBean();
				break;
			case TUISONG_FAIL:// 推送失败
				break;
			case XFGB:// set悬浮广播
				if(mXuanfuBroadCastBean!=null){
					if(Configs.isString(mXuanfuBroadCastBean.getIsopen())){
						// Only isopen equal to "1" adds the broadcast overlay.
						if(mXuanfuBroadCastBean.getIsopen().equals("1")){
							initBroadCast();
						}
					}
				}
				
				break;
			case LIVINGVIDEO:
				if(mLivingVideoBean!=null){
					// Any isopen value other than null, "" or "0" opens the video window, e.g. "1"
					// or "2".
					if((mLivingVideoBean.getIsopen()!=null)&&(!mLivingVideoBean.getIsopen().equals(""))&&(!mLivingVideoBean.getIsopen().equals("0"))){
						initVideo();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Trace: with exitTime 0, a back press at 10000 ms shows the toast and sets exitTime to 10000.
	 * A press at 11500 is 1500 ms later, at most 2000, so the app finishes and the process exits.
	 * A press at 12500 instead would toast again and reset the timer.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){    
            if((System.currentTimeMillis()-exitTime) > 2000){ 
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();                               
                exitTime = System.currentTimeMillis();  
            } else {  
                    finish(); 
                    System.exit(0);
            }  
                return true;    
            }  
        // Other keys go on to the default handling.
        return super.onKeyDown(keyCode, event);
	}
	/**
	 * 监听Home键，按下时释放并退出程序
	 */
	private class HomeBroadcast extends BroadcastReceiver {
		/**
		 * The filter matches only ACTION_CLOSE_SYSTEM_DIALOGS. Only the reason "homekey" releases
		 * the activity and ends the process; other reasons are ignored.
		 */
		public void onReceive(Context context, Intent intent) {
			System.out.println("调用:onReceive");
			String action = intent.getAction();    
			if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))   {    
			String reason = intent.getStringExtra("reason");    
			if(TextUtils.equals(reason, "homekey")){
				release();
				System.exit(0);
			}
			}   
		}
	}
	@Override
	public void setXuanfuBroadCastInfo(int code, XuanfuBroadCastBean xf) {
		
		// A null result is ignored. Otherwise the bean is stored before XFGB is posted, so the
		// handler reads the new value.
		if(xf!=null){
			mXuanfuBroadCastBean = xf;
			mHandler.sendEmptyMessage(XFGB);
		}
	}

	/**
	 * Left empty: the live video info arrives through getLivingVideoInfo's HTTP callback instead.
	 */
	@Override
	public void setLivingVideo(int code, LivingVideoBean livingVideoBean) {
	}
	
}
