/*
 * Checks under Robolectric that launching the package opens the source picker, that it runs inside
 * MyApplication, and that its four source buttons are in the layout.
 */
package com.qh.blelight;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.qh.magiccolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher intent of the package, built and set up as Android would. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherOpensPickerInsideMyApplication() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.qh.magiccolor");
		// The launcher class is read from the intent's component rather than named, so the test
		// follows whatever the manifest declares.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume, so the layout is inflated
		// before the view lookups below.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		assertTrue(activity instanceof MainActivity);
		assertTrue(activity.getApplication() instanceof MyApplication);
		// A null from findViewById would mean the picker's layout lacks one of the four source
		// buttons.
		for (int id : new int[] { R.id.img_web1, R.id.img_web2, R.id.img_web3, R.id.img_web4 }) {
			assertNotNull(activity.findViewById(id));
		}
	}
}
