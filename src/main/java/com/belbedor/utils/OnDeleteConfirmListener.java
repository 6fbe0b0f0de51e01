/*
 * Called when the confirm dialog's OK button is pressed.
 */
package com.belbedor.utils;

public interface OnDeleteConfirmListener {
    void deleteAlarm();
}
