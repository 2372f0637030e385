/*
 * Presents four image buttons that each open WebActvity with type 1 to 4. Before opening, each
 * button reads the application's shared webMusicType and mCloseWeb to finish an open web page of a
 * different type. It then sends message 2 to the application's MusicHandler, records the new type
 * and highlights the chosen button. Back sends the user to the home screen instead of finishing
 * this picker.
 */
package com.qh.blelight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.qh.magiccolor.R;

public class WebSelectActvity extends Activity {
	private ImageView img_web1,img_web2,img_web3,img_web4;
	private MyApplication mMyApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webselect);
		mMyApplication = (MyApplication) getApplication();
		init();
		setListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Launches the home screen instead of finishing, so this picker stays alive behind it.
		// Returning true stops the default back handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 返回 桌面
			Intent intent = new Intent(Intent.ACTION_MAIN);
			
			// The home screen lives in a different task, so the intent is started with
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			intent.addCategory(Intent.CATEGORY_HOME);
			
			startActivity(intent);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	private void init(){
		img_web1 = findViewById(R.id.img_web1);
		img_web2 = findViewById(R.id.img_web2);
		img_web3 = findViewById(R.id.img_web3);
		img_web4 = findViewById(R.id.img_web4);
	}
	private void setListener(){
		img_web1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: if webMusicType is 3 and a page has registered its callback, tapping
				// button 1 calls closeWeb, which finishes the old page. A value of -1 or the same
				// type skips the close call.
				if(mMyApplication.webMusicType!=1&&mMyApplication.webMusicType!=-1&&mMyApplication.mCloseWeb!=null){
					mMyApplication.mCloseWeb.closeWeb();
				}
				if(mMyApplication.MusicHandler!=null){
					// Sends message code 2 only when the application has a music handler set.
					mMyApplication.MusicHandler.sendEmptyMessage(2);
				}
				// The type is recorded before starting the page so the next tap compares against
				// it.
				mMyApplication.webMusicType = 1;
				Intent mIntent = new Intent(WebSelectActvity.this, WebActvity.class);
				mIntent.putExtra("type", 1);
				startActivity(mIntent);
				// All four backgrounds are cleared first, then the chosen one gets btn_bg5, so
				// only one button stays highlighted.
				resetUI();
				img_web1.setBackgroundResource(R.drawable.btn_bg5);
			}
		});
		img_web2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule as the first button, checked against type 2.
				if(mMyApplication.webMusicType!=2&&mMyApplication.webMusicType!=-1&&mMyApplication.mCloseWeb!=null){
					mMyApplication.mCloseWeb.closeWeb();
				}
				if(mMyApplication.MusicHandler!=null){
					mMyApplication.MusicHandler.sendEmptyMessage(2);
				}
				
				mMyApplication.webMusicType = 2;
				Intent mIntent = new Intent(WebSelectActvity.this, WebActvity.class);
				mIntent.putExtra("type", 2);
				startActivity(mIntent);
				resetUI();
				img_web2.setBackgroundResource(R.drawable.btn_bg5);
			}
		});
		img_web3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule, checked against type 3.
				if(mMyApplication.webMusicType!=3&&mMyApplication.webMusicType!=-1&&mMyApplication.mCloseWeb!=null){
					mMyApplication.mCloseWeb.closeWeb();
				}
				if(mMyApplication.MusicHandler!=null){
					mMyApplication.MusicHandler.sendEmptyMessage(2);
				}
				mMyApplication.webMusicType = 3;
				Intent mIntent = new Intent(WebSelectActvity.this, WebActvity.class);
				mIntent.putExtra("type", 3);
				startActivity(mIntent);
				resetUI();
				img_web3.setBackgroundResource(R.drawable.btn_bg5);
			}
		});
		img_web4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule, checked against type 4.
				if(mMyApplication.webMusicType!=4&&mMyApplication.webMusicType!=-1&&mMyApplication.mCloseWeb!=null){
					mMyApplication.mCloseWeb.closeWeb();
				}
				if(mMyApplication.MusicHandler!=null){
					mMyApplication.MusicHandler.sendEmptyMessage(2);
				}
				mMyApplication.webMusicType = 4;
				Intent mIntent = new Intent(WebSelectActvity.this, WebActvity.class);
				mIntent.putExtra("type", 4);
				startActivity(mIntent);
				resetUI();
				img_web4.setBackgroundResource(R.drawable.btn_bg5);
			}
		});
	}
	/**
	 * Sets all four buttons to a transparent background, removing any earlier highlight.
	 */
	public void resetUI(){
		img_web1.setBackgroundColor(Color.TRANSPARENT);
		img_web2.setBackgroundColor(Color.TRANSPARENT);
		img_web3.setBackgroundColor(Color.TRANSPARENT);
		img_web4.setBackgroundColor(Color.TRANSPARENT);
	}
}
