/*
 * Holds a row's text and image views for reuse when the row is recycled.
 */
package com.belbedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextHolder {
	public TextView textView;
	public ImageView imageView;
}
