/*
 * Shows toasts without needing a caller's context, because all four methods use
 * BelbedorApplication's context. show and showToast(int) resolve the string resource and show it
 * for LENGTH_SHORT, while showLong passes the resource id straight to Toast for LENGTH_LONG.
 */
package com.belbedor.utils;

import android.widget.Toast;

import com.belbedor.obandapp.BelbedorApplication;

/** Toasts on the application context. */
public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(BelbedorApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(BelbedorApplication.getContext().getString(resId));
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showLong(int resId) {
        Toast.makeText(BelbedorApplication.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
