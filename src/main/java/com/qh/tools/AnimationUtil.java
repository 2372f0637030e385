/*
 * Builds the two 500 ms vertical slides that show and hide a view from below, measured in the
 * view's own height.
 */
package com.qh.tools;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	/** Slides a view up from one own height below into its place. */
	public static Animation moveToViewLocation() {
		// Y runs from 1.0 to 0.0 of the view's height, so a 100 px view starts 100 px lower and
		// ends in place.
		Animation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(500);
		return mShowAction;
	}

	/** Slides a view down out of sight, where it stays until it is hidden. */
	public static Animation moveToViewBottom() {
		Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
		// Without fill-after the view would snap back into place once the slide ends.
		mHiddenAction.setFillAfter(true);
		return mHiddenAction;
	}
}
