/*
 * Receives the clicked spacing view, whose tag holds its row position.
 */
package com.belbedor.adapter;

import android.view.View;

public abstract interface OnSpacingClickListener {
	public abstract void onSpacingButtonClick(View view);
}
