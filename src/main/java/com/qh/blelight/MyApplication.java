/*
 * Application object holding the state the screens share: the page's close callback, a music
 * handler, the picked source type and the hop on/off flag.
 */
package com.qh.blelight;

import android.app.Application;
import android.os.Handler;

public class MyApplication extends Application {
	public WebActvity.CloseWeb mCloseWeb;
	public Handler MusicHandler;
	/** -1 until a source is picked: no page is open at start. */
	public int webMusicType = -1;
	private boolean isMusicHop = false;

	public boolean isOpenMusicHop() {
		return isMusicHop;
	}

	public void setMusicHop(boolean isMusicHop) {
		this.isMusicHop = isMusicHop;
	}
}
