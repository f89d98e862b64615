/*
 * Imitates a card flip with two horizontal scale animations: the front shrinks to zero width about
 * its centre and is hidden, then the back is shown and grows back to full width.
 */
package com.welsatix.realconvenient;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

/**
 * Screens that turn one face over to show another.
 */
public class Base3DRotateActivity extends BaseActivity {
	/**
	 * Milliseconds per half, so a full turn takes 600 ms.
	 */
	private static final long HALF_TURN = 300;

	/** Turns the front over from left to right; halfway the back takes its place. */
	protected void startL2RRock(final LinearLayout front, final LinearLayout back) {
		ScaleAnimation close = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		close.setDuration(HALF_TURN);
		close.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Swapping visibility only when the first half ends means the back never shows
				// before the front has closed.
				front.setVisibility(View.GONE);
				back.setVisibility(View.VISIBLE);
				ScaleAnimation open = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				open.setDuration(HALF_TURN);
				// Only the opening half slows toward its end.
				open.setInterpolator(new DecelerateInterpolator());
				back.startAnimation(open);
			}
		});
		front.startAnimation(close);
	}
}
