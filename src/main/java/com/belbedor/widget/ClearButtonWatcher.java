/*
 * Only afterTextChanged acts; the other two TextWatcher callbacks are empty, and the constructor
 * does not keep the context it takes.
 */
package com.belbedor.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows a field's clear button while the field holds text. */
public class ClearButtonWatcher implements TextWatcher {
    private final View clearButton;

    public ClearButtonWatcher(Context context, View clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing is set before the first edit, so the button's starting visibility comes from the
        // layout. GONE also frees the button's space; for example, deleting the only letter of "a"
        // hides it.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
