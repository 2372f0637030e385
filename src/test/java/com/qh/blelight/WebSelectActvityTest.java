/*
 * Checks the picker screen that MainActivity gets from WebSelectActvity. Picking a source stores
 * its type in MyApplication, posts message 2 to the music handler, opens WebActvity with the type
 * and highlights only the picked button. An open page is closed only when a different source is
 * picked, and back goes to the home screen. setUp replaces the application's close callback with a
 * counter, so closing is counted instead of finishing a page.
 */
package com.qh.blelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.qh.magiccolor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSelectActvityTest {
	/**
	 * Index type - 1 gives the button for types 1 to 4.
	 */
	private static final int[] BUTTONS = { R.id.img_web1, R.id.img_web2, R.id.img_web3, R.id.img_web4 };
	private MainActivity activity;
	private MyApplication app;
	private int closed;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = (MyApplication) activity.getApplication();
		app.mCloseWeb = () -> closed++;
	}

	@Test
	public void pickingSourceStoresTypeNotifiesAndOpensPage() {
		// The test never advances the main looper, so message 2 stays queued where hasMessages can
		// find it.
		app.MusicHandler = new Handler(Looper.getMainLooper());
		for (int type = 1; type <= 4; type++) {
			activity.findViewById(BUTTONS[type - 1]).performClick();
			assertEquals(type, app.webMusicType);
			assertTrue(app.MusicHandler.hasMessages(2));
			// Removing it keeps the next round's check from seeing this round's message.
			app.MusicHandler.removeMessages(2);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebActvity.class.getName(), started.getComponent().getClassName());
			assertEquals(type, started.getIntExtra("type", -1));
			for (int other = 1; other <= 4; other++) {
				View button = activity.findViewById(BUTTONS[other - 1]);
				if (other == type) {
					assertEquals(R.drawable.btn_bg5, shadowOf(button.getBackground()).getCreatedFromResId());
				} else {
					// Every button not picked must fall back to a color 0 background.
					assertEquals(0, ((ColorDrawable) button.getBackground()).getColor());
				}
			}
		}
	}

	@Test
	public void openPageClosesOnlyForAnotherTypeOnceOneIsStored() {
		// webMusicType starts at -1: the first pick stores 2 with nothing to close, picking 2
		// again is the same type, and only switching to 3 closes once.
		activity.findViewById(R.id.img_web2).performClick();
		assertEquals(0, closed);
		activity.findViewById(R.id.img_web2).performClick();
		assertEquals(0, closed);
		activity.findViewById(R.id.img_web3).performClick();
		assertEquals(1, closed);
	}

	@Test
	public void backKeyGoesToHomeScreen() {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// The flags must be exactly NEW_TASK, with no other bit set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
	}
}
