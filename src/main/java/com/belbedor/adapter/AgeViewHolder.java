/*
 * Caches the text view of an age row so AgeAdapter can rebind recycled rows without another
 * lookup.
 */
package com.belbedor.adapter;

import android.widget.TextView;

public final class AgeViewHolder {
	public TextView textView;
	final AgeAdapter owner;

	public AgeViewHolder(AgeAdapter owner) {
		this.owner = owner;
	}
}
