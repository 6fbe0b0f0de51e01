/*
 * Callback that passes a MotionEvent to an implementer and gets back a boolean.
 */
package com.belbedor.obandapp;

import android.view.MotionEvent;

public interface TouchEventListener {

    public abstract boolean handleTouchEvent(MotionEvent motionevent);
}
