/*
 * Callback GuideAdapter invokes when the last guide page's bottom button is clicked.
 */
package com.belbedor.adapter;

public abstract interface OnGuideBottomListener {
	public abstract void onBottomClick();
}
