/*
 * Keeps two arrow images in step with how far this horizontal scroll view can scroll, so each
 * arrow shows only while there is content to scroll to in its direction. The check runs after
 * every layout and every scroll change, which covers both new content and user drags. Until
 * setSomeParam supplies both images, no visibility is changed.
 */
package com.garvavia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/** The channel bar: shows its left arrow while it can scroll left, its right arrow while it can scroll right. */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private ImageView leftImage;
	private ImageView rightImage;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The bar and the activity are not needed: the scroll view itself tells how far it can scroll. */
	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity activity) {
		this.leftImage = leftImage;
		this.rightImage = rightImage;
	}

	private void showAndHideArrow() {
		// Both images must be set. Layouts that run before setSomeParam skip the check instead of
		// failing.
		if (leftImage != null && rightImage != null) {
			// canScrollHorizontally(-1) is true once the view has scrolled away from its left
			// edge. INVISIBLE rather than GONE keeps the arrow's space in the layout.
			leftImage.setVisibility(canScrollHorizontally(-1) ? View.VISIBLE : View.INVISIBLE);
			rightImage.setVisibility(canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showAndHideArrow();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}
}
