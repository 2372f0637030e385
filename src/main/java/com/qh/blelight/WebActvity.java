/*
 * Shows a music web page in a WebView, picked by the integer "type" extra, under a button bar that
 * slides away when idle and comes back when the bottom strip is touched. The bar offers back,
 * forward, close, home and a toggle for the application's music hop setting. On create it stores
 * its CloseWeb callback on the application so another screen can finish it, and on destroy it
 * clears that field only if it still holds its own callback. The fields isShow and time are shared
 * state: touches and clicks refresh time, and a 2-second repeating runnable hides the bar after 6
 * seconds without input. One extra hide is also scheduled 3 seconds after the first page reaches
 * 80% loaded.
 */
package com.qh.blelight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qh.magiccolor.R;
import com.qh.tools.AnimationUtil;

public class WebActvity extends Activity {
	private ImageView img_web_back,img_web_next,img_web_close,img_web_home,img_hop;
	private RelativeLayout rel_btns,rel_bottom;
	private WebView myWeb;
	/**
	 * * 1 QQ
	*	2 百度
	*	3喜马老厅
	*	4 酷狗
	 */
	private int type = 1;
	/**
	 * Makes the load-progress hide happen once per activity, because onProgressChanged fires many
	 * times and again on every navigation.
	 */
	private boolean isfrist = true;
	public MyApplication mMyApplication;
	private CloseWeb mCloseWeb = new CloseWeb() {
		
		@Override
		public void closeWeb() {
			finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webmusic);
		init();
		mMyApplication = (MyApplication) getApplication();
		// This overwrites any callback stored by an earlier page, which is why onDestroy compares
		// before clearing.
		mMyApplication.mCloseWeb = mCloseWeb;
		myWeb = findViewById(R.id.myWeb);
		WebSettings webSettings = myWeb.getSettings();
		 webSettings.setJavaScriptEnabled(true);
		 webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  
		 webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		 webSettings.setLoadWithOverviewMode(true);  
		 webSettings.setAppCacheEnabled(true);
		 webSettings.setDomStorageEnabled(true);
		// A missing extra falls back to 1.
		type = getIntent().getIntExtra("type", 1);
		 if(type==4){
			 webSettings.setUserAgentString("User-Agent:Android");	    
		 }
		
		Log.e("", "type = "+type);
		// The starting value is the type-4 address, so an out-of-range type such as 7 takes the
		// default branch and still loads that page.
		String url = "http://web.kugou.com/";
		switch (type) {
		case 1:
			url = "https://m.y.qq.com";
			break;
		case 2:
			url = "http://music.baidu.com/home?fr=mo";
			break;
		case 3:
			url = "http://m.ximalaya.com";
			break;
		case 4:
			url = "http://web.kugou.com/";
			break;
		default:
			break;
		}
		myWeb.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("", "url = "+url);
				view.loadUrl(url);
				return true;
			}
			
		});
		myWeb.setWebChromeClient( new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				Log.e("", "newProgress = "+newProgress);
				// Example: progress reports of 10, 50, 85 and 100 schedule the hide at 85 only,
				// and it runs 3 s later.
				if(isfrist&&newProgress>=80){
					isfrist=false;
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							hide();
						}
					}, 3000);
				}
			}
		});
		 myWeb.loadUrl(url);
	}
	@Override
	protected void onDestroy() {
		isRun = false;
		// Clearing isRun also stops a tick that is already running, since the runnable re-posts
		// only while isRun is true.
		cycHandler.removeCallbacks(mRunnable);
		// A page opened since may already have stored its own callback.
		if(mMyApplication.mCloseWeb==mCloseWeb){
			mMyApplication.mCloseWeb = null;
		}
		myWeb.removeAllViews();
		myWeb.destroy();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// Starts the idle-check cycle each time the page comes to the front.
		cycHandler.post(mRunnable);
		if(mMyApplication!=null){
			// The icon is refreshed because the setting may have changed while this page was in
			// the background.
			if(mMyApplication.isOpenMusicHop()){
				img_hop.setImageResource(R.drawable.ic_hop_n);
			}else{
				img_hop.setImageResource(R.drawable.ic_hop_u);
			}
		}
		super.onResume();
	}
	private Handler mHandler = new Handler();
	private void init(){
		rel_btns = findViewById(R.id.rel_btns);
		rel_bottom = findViewById(R.id.rel_bottom);
		img_web_back=findViewById(R.id.img_web_back);
		img_web_next = findViewById(R.id.img_web_next);
		img_web_close = findViewById(R.id.img_web_close);
		img_web_home = findViewById(R.id.img_web_home);
		img_hop = findViewById(R.id.img_hop);
		img_web_back.setOnClickListener(myOnClickListener);
		img_web_next.setOnClickListener(myOnClickListener);
		img_web_close.setOnClickListener(myOnClickListener);
		img_web_home.setOnClickListener(myOnClickListener);
		img_hop.setOnClickListener(myOnClickListener);
		// The bottom strip is visible only while the bar is hidden, and touching it brings the bar
		// back. Returning true consumes the touch.
		rel_bottom.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				show();
				return true;
			}
		});
		// Touches on the bar reset the idle timer, and returning false still lets the buttons
		// receive the event.
		rel_btns.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				time = System.currentTimeMillis();
				return false;
			}
		});
		
	}
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Every button click counts as activity and postpones the auto-hide.
			time = System.currentTimeMillis();
			switch (v.getId()) {
			// Toggles the application-wide setting and swaps the icon: ic_hop_n when on, ic_hop_u
			// when off.
			case R.id.img_hop:
				
				if(mMyApplication.isOpenMusicHop()){
					mMyApplication.setMusicHop(false);
					img_hop.setImageResource(R.drawable.ic_hop_u);
				}else{
					mMyApplication.setMusicHop(true);
					img_hop.setImageResource(R.drawable.ic_hop_n);
				}
				break;
			case R.id.img_web_back:
				Log.e("", "img_web_back");
				if(myWeb.canGoBack()){
					myWeb.goBack();
				}
				break;
			case R.id.img_web_next:
				if(myWeb.canGoForward()){
					myWeb.goForward();
				}
				break;
			case R.id.img_web_close://关闭
				myWeb.loadUrl("abck");
				// Close returns to MainActivity and finishes this page. Home opens MainActivity
				// without finishing, so this page stays in the back stack.
				Intent mIntent1 = new Intent(WebActvity.this,MainActivity.class);
				startActivity(mIntent1);
				finish();
				break;
			case R.id.img_web_home:
				Intent mIntent = new Intent(WebActvity.this,MainActivity.class);
				startActivity(mIntent);
				break;

			default:
				break;
			}
		}
	};
	//消息监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 返回
			// Back walks the WebView history first and leaves for MainActivity only when no
			// history remains. It returns true so the system back action does not also run.
			if(myWeb.canGoBack()){
				myWeb.goBack();
			}else{
				myWeb.loadUrl("www");
				Intent mIntent1 = new Intent(WebActvity.this,MainActivity.class);
				startActivity(mIntent1);
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * -1 means no activity has been recorded yet, and the first loop tick sets it to the current
	 * time.
	 */
	public long time = -1;
	public boolean isRun = true;
	public boolean isShow = false;
	public Handler cycHandler = new Handler();
	/**
	 * Re-posts itself every 2 s while isRun is true. Because checks run only on ticks, the real
	 * delay is 6–8 s. Example: last touch at 1000 ms, a tick at 6000 sees 5000 and waits, and the
	 * tick at 8000 sees 7000 and hides the bar.
	 */
	public Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			if (isRun == true) {
				cycHandler.postDelayed(mRunnable, 2000);
				long t = System.currentTimeMillis();
				if (time == -1) {
					time = t;
				} else {
					if (t - time >= 6 * 1000&&isShow) {
						hide();
					}
				}
			}
		}
	};
	/**
	 * Slides the bar in, hides the bottom strip and restarts the idle timer.
	 */
	public void show(){
		rel_btns.clearAnimation();
		rel_btns.setVisibility(View.VISIBLE);
		rel_btns.setAnimation(AnimationUtil.moveToViewLocation());
		rel_bottom.setVisibility(View.GONE);
		isShow = true;
		time = System.currentTimeMillis();
	}
	/**
	 * The bar stays visible while its slide-out animation plays and is set to GONE after 1500 ms.
	 * The bottom strip appears at once so a touch can bring the bar back.
	 */
	public void hide(){
		rel_btns.clearAnimation();
		rel_btns.setVisibility(View.VISIBLE);
		rel_btns.setAnimation(AnimationUtil.moveToViewBottom());
		isShow = false;
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				rel_btns.setVisibility(View.GONE);				
			}
		}, 1500);
		rel_bottom.setVisibility(View.VISIBLE);		
	}
	/**
	 * Lets other screens close the open web page through the application object.
	 */
	public interface CloseWeb{
		public void closeWeb();
	}
}
