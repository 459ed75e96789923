/*
 * Plays 300 ms animations that fan a view out to a point on a half circle around its start
 * position, or fold it back. Both methods compute the same offset from index, total and distance,
 * so a close reverses the matching open.
 */
package com.example.aerospace.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils {

	public static void doAnimateOpen(final View view, int index, int total, int distance) {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		// index is 1-based and the angle steps by PI/total, so the items span half a turn. For
		// example, index 1 gives angle 0 and offset (0, -distance), straight up. With total 2,
		// index 2 gives angle PI/2 and offset (-distance, 0), to the left.
		double degrees = ((index - 1) * Math.PI) / total;
		int radius = distance;
		int translationX = -(int) (radius * Math.sin(degrees));
		int translationY = -(int) (radius * Math.cos(degrees));

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
			ObjectAnimator.ofFloat(view, "translationX", 0, translationX),
			ObjectAnimator.ofFloat(view, "translationY", 0, translationY),
			ObjectAnimator.ofFloat(view, "scaleX", 0, 1),
			ObjectAnimator.ofFloat(view, "scaleY", 0, 1),
			ObjectAnimator.ofFloat(view, "alpha", 0, 1));
		animatorSet.setDuration(300).start();
	}

	public static void doAnimateClose(final View view, int index, int total, int distance) {
		// The view is made visible first so that the shrink and fade can be seen.
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		double degrees = ((index - 1) * Math.PI) / total;
		int radius = distance;
		int translationX = -(int) (radius * Math.sin(degrees));
		int translationY = -(int) (radius * Math.cos(degrees));

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
			ObjectAnimator.ofFloat(view, "translationX", translationX, 0),
			ObjectAnimator.ofFloat(view, "translationY", translationY, 0),
			ObjectAnimator.ofFloat(view, "scaleX", 1, 0),
			ObjectAnimator.ofFloat(view, "scaleY", 1, 0),
			ObjectAnimator.ofFloat(view, "alpha", 1, 0));
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The view is set to GONE only after the fade ends, so it stops taking layout
				// space. A cancelled animation leaves it visible.
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

		});
		animatorSet.setDuration(300).start();
	}

}
