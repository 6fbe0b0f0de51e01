package com.belbedor.adapter;

/**
 * Called when the right-hand button on a guide page is clicked.
 */
public abstract interface OnGuideRightListener {
	public abstract void onRightClick();
}
