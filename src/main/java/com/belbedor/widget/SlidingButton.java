/*
 * setButtonImages decodes all five bitmaps and asks for a new layout and a redraw. onMeasure then
 * sizes the view exactly to the frame image, and onDraw stacks the frame, the masked track and the
 * knob on every redraw. Until images are set, the view measures as a plain CompoundButton and
 * draws nothing.
 */
package com.belbedor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn from five images: the sliding track (bottom) seen through the mask inside the
 * frame, and the knob, which sits right when checked and left when not. A click toggles it.
 */
public class SlidingButton extends CompoundButton {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	private Bitmap bottom, frame, mask, unpressed, pressed;

	public SlidingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setButtonImages(int bottomId, int frameId, int maskId,
			int unpressedId, int pressedId) {
		bottom = BitmapFactory.decodeResource(getResources(), bottomId);
		frame = BitmapFactory.decodeResource(getResources(), frameId);
		mask = BitmapFactory.decodeResource(getResources(), maskId);
		unpressed = BitmapFactory.decodeResource(getResources(), unpressedId);
		pressed = BitmapFactory.decodeResource(getResources(), pressedId);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (frame == null)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else
			setMeasuredDimension(frame.getWidth(), frame.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frame == null)
			return;
		// The pressed image shows while a touch holds the button, and the unpressed one otherwise.
		Bitmap knob = isPressed() ? pressed : unpressed;
		float knobX = isChecked() ? frame.getWidth() - knob.getWidth() : 0;
		canvas.drawBitmap(frame, 0, 0, paint);
		// The mask and track go into an offscreen layer, where SRC_IN keeps track pixels only
		// where the mask is opaque; restoreToCount then composes the result over the frame.
		int layer = canvas.saveLayer(0, 0, frame.getWidth(), frame.getHeight(), null);
		canvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(srcIn);
		// The track moves with the knob. With a 100 px frame and a 40 px knob, checked gives knobX
		// 60 and track x 0, and unchecked gives knobX 0 and track x -60.
		canvas.drawBitmap(bottom, knobX + knob.getWidth() - frame.getWidth(), 0, paint);
		// Cleared because the same paint draws the knob next, and the knob must be drawn normally
		// rather than through the mask.
		paint.setXfermode(null);
		canvas.restoreToCount(layer);
		canvas.drawBitmap(knob, knobX, 0, paint);
	}
}
