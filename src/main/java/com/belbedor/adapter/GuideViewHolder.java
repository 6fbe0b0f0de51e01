/*
 * Holds a guide page's two buttons and background layout for reuse by GuideAdapter.
 */
package com.belbedor.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;

final class GuideViewHolder {
	public Button bottomButton;
	public Button rightButton;
	public RelativeLayout guideLayout;
}
