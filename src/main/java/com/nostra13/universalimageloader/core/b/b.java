package com.nostra13.universalimageloader.core.b;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Sets the bitmap, then fades the view in only when the flag for its source is set: b for NETWORK,
 * c for DISC_CACHE, d for MEMORY_CACHE.
 */
public final class b implements BitmapDisplayer {
	private int a;
	private boolean b;
	private boolean c;
	private boolean d;

	public b(int durationMillis, boolean fromNetwork, boolean fromDiscCache, boolean fromMemoryCache) {
		this.a = durationMillis;
		this.b = fromNetwork;
		this.c = fromDiscCache;
		this.d = fromMemoryCache;
	}

	/**
	 * A null view is ignored. The duration is in milliseconds, and alpha goes from 0 to 1 and
	 * slows toward the end.
	 */
	public static void a(View paramView, int paramInt) {
		if (paramView == null)
			return;
		AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		localAlphaAnimation.setDuration(paramInt);
		localAlphaAnimation.setInterpolator(new DecelerateInterpolator());
		paramView.startAnimation(localAlphaAnimation);
	}

	@Override
	public final void display(Bitmap paramBitmap,
			ImageAware paramHack,
			LoadedFrom paramLoadedFrom) {
		// The bitmap is always set first, so a source with its flag off still shows the image,
		// just without the fade.
		paramHack.setImageBitmap(paramBitmap);
		// Fade in only for the sources that are enabled
		if (((!this.b) || (paramLoadedFrom != LoadedFrom.NETWORK))
				&& (!this.c
						|| (paramLoadedFrom != LoadedFrom.DISC_CACHE))
				&& (!this.d
						|| (paramLoadedFrom != LoadedFrom.MEMORY_CACHE)))
			return;
		// getWrappedView() may return null once the view is gone; a(View, int) returns early in that case.
		a(paramHack.getWrappedView(), this.a);
	}
}
