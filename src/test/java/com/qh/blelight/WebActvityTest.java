/*
 * Drives WebActvity under Robolectric through intents, clicks, key events, touches and the paused
 * main looper. The tests check the WebView settings and loaded URL, back and forward through
 * history, the hop flag shared through MyApplication, the return to MainActivity and the
 * auto-hiding button bar. Each test first calls open, which sets controller, activity and web for
 * the helpers to use. The shadow WebView records loads, history moves and destroy. Timed bar
 * behaviour is advanced with idle instead of real waiting.
 */
package com.qh.blelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.qh.magiccolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebActvityTest {
	private ActivityController<WebActvity> controller;
	private WebActvity activity;
	private WebView web;

	/**
	 * A null type leaves the extra out, so the page falls back to its default source.
	 */
	private void open(Integer type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActvity.class);
		if (type != null) {
			intent.putExtra("type", type);
		}
		controller = Robolectric.buildActivity(WebActvity.class, intent).setup();
		activity = controller.get();
		web = activity.findViewById(R.id.myWeb);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String nextStarted() {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Robolectric's paused main looper runs posted work only when advanced, so this moves the
	 * clock and runs whatever falls due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Touches the view at its right end, beside the bar's buttons. */
	private static void touch(View view) {
		// Only a down event is sent, straight to the view, with no up event after it.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() - 1, 1, 0));
	}

	private int iconOf(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pageLoadsUrlOfItsTypeAndRegistersClose() {
		// Null and 7 stand for a missing and an unknown type; 7 must get the same page as 4.
		Object[][] cases = { { null, "https://m.y.qq.com" }, { 2, "http://music.baidu.com/home?fr=mo" },
				{ 3, "http://m.ximalaya.com" }, { 4, "http://web.kugou.com/" }, { 7, "http://web.kugou.com/" } };
		for (Object[] c : cases) {
			open((Integer) c[0]);
			assertEquals(c[1], shadowOf(web).getLastLoadedUrl());
			WebSettings settings = web.getSettings();
			assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
			// Only type 4 may set this user agent string; every other case must leave it
			// different.
			assertEquals(Integer.valueOf(4).equals(c[0]), "User-Agent:Android".equals(settings.getUserAgentString()));
		}
		// The client loads every link in the same WebView and returns true.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.test/a"));
		assertEquals("http://example.test/a", shadowOf(web).getLastLoadedUrl());
		((MyApplication) activity.getApplication()).mCloseWeb.closeWeb();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAndNextWalkHistoryWhenAllowed() {
		open(1);
		// With no history yet, neither button may move the WebView.
		click(R.id.img_web_back);
		click(R.id.img_web_next);
		assertEquals(0, shadowOf(web).getGoBackInvocations());
		assertEquals(0, shadowOf(web).getGoForwardInvocations());
		// Two entries leave the page at b with a behind it, so back is allowed; after that one
		// back, forward is allowed.
		shadowOf(web).pushEntryToHistory("http://example.test/a");
		shadowOf(web).pushEntryToHistory("http://example.test/b");
		click(R.id.img_web_back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		click(R.id.img_web_next);
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
	}

	@Test
	public void closeFinishesAndHomeKeepsPage() {
		open(1);
		// Home opens the picker but keeps this page alive, while close opens it and finishes the
		// page.
		click(R.id.img_web_home);
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertFalse(activity.isFinishing());
		click(R.id.img_web_close);
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void hopFlipsSharedFlagAndIconFollowsItOnResume() {
		open(1);
		MyApplication app = (MyApplication) activity.getApplication();
		// ic_hop_u is the icon while the flag is off, ic_hop_n while it is on.
		assertEquals(R.drawable.ic_hop_u, iconOf(R.id.img_hop));
		click(R.id.img_hop);
		assertTrue(app.isOpenMusicHop());
		assertEquals(R.drawable.ic_hop_n, iconOf(R.id.img_hop));
		click(R.id.img_hop);
		assertFalse(app.isOpenMusicHop());
		assertEquals(R.drawable.ic_hop_u, iconOf(R.id.img_hop));
		// Setting the flag from outside leaves the icon alone until the pause and resume below.
		app.setMusicHop(true);
		controller.pause().resume();
		assertEquals(R.drawable.ic_hop_n, iconOf(R.id.img_hop));
	}

	@Test
	public void backKeyWalksHistoryThenReturnsToMain() {
		open(1);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		shadowOf(web).pushEntryToHistory("http://example.test/a");
		shadowOf(web).pushEntryToHistory("http://example.test/b");
		// With two entries the first back press moves back one step; with one entry left the
		// second press opens the picker and finishes.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void barHidesAfterLoadShowsOnTouchAndHidesWhenIdle() {
		open(1);
		View bar = activity.findViewById(R.id.rel_btns);
		View strip = activity.findViewById(R.id.rel_bottom);
		// Progress 50 does not start the hide: 4 s later the bar is still shown and the strip
		// still gone.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
		idle(4000);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, strip.getVisibility());
		// Progress 80 starts it: after 3 s the bar's slide ends one full height down and the strip
		// is back, and 1.5 s later the bar is gone.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 80);
		idle(3000);
		assertEquals(100f, slideAtEnd(bar), 0.01f);
		assertEquals(View.VISIBLE, strip.getVisibility());
		idle(1500);
		assertEquals(View.GONE, bar.getVisibility());
		// Touching the strip brings the bar back with the slide-in, which ends at 0.
		touch(strip);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, strip.getVisibility());
		assertEquals(0f, slideAtEnd(bar), 0.01f);
		// A touch on the bar itself after 4 s restarts the idle wait, so 4 s later the strip is
		// still gone and only another 4 s hides the bar again.
		idle(4000);
		touch(bar);
		idle(4000);
		assertEquals(View.GONE, strip.getVisibility());
		idle(4000);
		assertEquals(View.VISIBLE, strip.getVisibility());
	}

	/** Where the bar's animation leaves it, in a 100 px high bar: 0 in place, 100 out of sight below. */
	private static float slideAtEnd(View bar) {
		// Runs the bar's current animation to its end and reads the vertical shift from the
		// resulting matrix.
		Transformation t = new Transformation();
		// With sizes of 100, one own height becomes 100 px, so the slide-out ends at 100 and the
		// slide-in at 0.
		bar.getAnimation().initialize(100, 100, 100, 100);
		bar.getAnimation().setStartTime(0);
		// 60000 ms is far past the 500 ms duration, so this is the final transform.
		bar.getAnimation().getTransformation(60000, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		// Index 5 of the 3x3 matrix values is the y translation.
		return values[5];
	}

	@Test
	public void destroyStopsIdleCheckAndWebView() {
		open(1);
		// Destroy must clear isRun, drop the pending idle check from cycHandler and destroy the
		// WebView.
		controller.pause().stop().destroy();
		assertFalse(activity.isRun);
		assertFalse(activity.cycHandler.hasCallbacks(activity.mRunnable));
		assertTrue(shadowOf(web).wasDestroyCalled());
	}
}
