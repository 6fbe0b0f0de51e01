package com.nostra13.universalimageloader.core.c;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.L;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Holds the view only weakly, so a pending load does not keep the view alive. Every accessor must
 * cope with get() returning null.
 */
public abstract class c implements ImageAware {
	protected Reference<View> a;
	protected boolean b;

	public c(View paramView) {
		this(paramView, true);
	}

	/**
	 * A null view is rejected here, so the reference always starts out pointing at a real view.
	 */
	private c(View paramView, boolean paramBoolean) {
		if (paramView == null)
			throw new IllegalArgumentException("view must not be null");
		this.a = new WeakReference<View>(paramView);
		this.b = true;
	}

	@Override
	public int getWidth() {
		int i = 0;
		View localView = this.a.get();
		if (localView != null) {
			ViewGroup.LayoutParams localLayoutParams = localView
					.getLayoutParams();
			if ((this.b) && (localLayoutParams != null)
					&& (localLayoutParams.width != -2))
				i = localView.getWidth();
			if ((i <= 0) && (localLayoutParams != null))
				i = localLayoutParams.width;
		}
		return i;
	}

	protected abstract void a(Bitmap paramBitmap,
			View paramView);

	protected abstract void a(Drawable paramDrawable,
			View paramView);

	@Override
	public final boolean setImageBitmap(Bitmap paramBitmap) {
		boolean bool;
		View localView;
		// Views may only be touched on the main thread. Off it, nothing is set and false is
		// returned. It also returns false if the view has been collected.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			localView = this.a.get();
			if (localView != null) {
				a(paramBitmap, localView);
				bool = true;
			} else
				bool = false;
		} else {
			L.w("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
			bool = false;
		}
		return bool;
	}

	@Override
	public final boolean setImageDrawable(Drawable paramDrawable) {
		boolean bool;
		View localView;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			localView = this.a.get();
			if (localView != null) {
				a(paramDrawable, localView);
				bool = true;
			} else
				bool = false;
		} else {
			L.w("Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
			bool = false;
		}
		return bool;
	}

	@Override
	public int getHeight() {
		int i = 0;
		View localView = this.a.get();
		if (localView != null) {
			ViewGroup.LayoutParams localLayoutParams = localView
					.getLayoutParams();
			if ((this.b) && (localLayoutParams != null)
					&& (localLayoutParams.height != -2))
				i = localView.getHeight();
			if ((i <= 0) && (localLayoutParams != null))
				i = localLayoutParams.height;
		}
		return i;
	}

	@Override
	public ViewScaleType getScaleType() {
		return ViewScaleType.CROP;
	}

	@Override
	public View getWrappedView() {
		return this.a.get();
	}

	@Override
	public final boolean isCollected() {
		// True once the view has been garbage-collected.
		return this.a.get() == null;
	}

	@Override
	public final int getId() {
		View localView = this.a.get();
		int i = localView == null ? super.hashCode() : localView.hashCode();
		return i;
	}
}
