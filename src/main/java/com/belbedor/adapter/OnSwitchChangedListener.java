/*
 * Receives a reminder switch's new checked state, without the row it came from.
 */
package com.belbedor.adapter;

public abstract interface OnSwitchChangedListener {
	public abstract void onSwitchChanged(boolean isChecked);
}
