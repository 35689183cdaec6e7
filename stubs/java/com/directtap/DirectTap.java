// Stand-in for com.directtap.DirectTap (the outside DirectTap SDK: an overlay of promoted app icons).
// No icon server is at hand, so showOverlay lays out the given number of plain icon slots, at the given
// size (dp), gravity and orientation (LinearLayout's), over the activity; a later call replaces them.
package com.directtap;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class DirectTap {
	public static class Icon {
		private final Activity activity;
		private int size;
		private int position;
		private int number;
		private int orientation;

		public Icon(Activity activity) {
			this.activity = activity;
		}

		public Icon setIconSize(int size) {
			this.size = size;
			return this;
		}

		public Icon setIconPosition(int position) {
			this.position = position;
			return this;
		}

		public Icon setIconNumber(int number) {
			this.number = number;
			return this;
		}

		public Icon setIconOrientation(int orientation) {
			this.orientation = orientation;
			return this;
		}

		public void showOverlay() {
			View old = activity.getWindow().getDecorView().findViewWithTag(Icon.class);
			if (old != null) ((ViewGroup) old.getParent()).removeView(old);
			LinearLayout bar = new LinearLayout(activity);
			bar.setTag(Icon.class);
			bar.setOrientation(orientation);
			int px = (int) (size * activity.getResources().getDisplayMetrics().density);
			for (int i = 0; i < number; i++) {
				View slot = new View(activity);
				slot.setBackgroundColor(0x80FFFFFF);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
				lp.setMargins(2, 2, 2, 2);
				bar.addView(slot, lp);
			}
			activity.addContentView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, position));
		}
	}
}
