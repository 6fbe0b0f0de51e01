package com.belbedor.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

public final class ServiceUrlBuilder {

    /** The GET URL of one backend call: its service, its method and its parameters as one JSON text. */
    public static String build(String baseUrl, String serviceName, String method, String parameters) {
        return baseUrl + "?serviceName=" + Uri.encode(serviceName) + "&method=" + Uri.encode(method)
                + "&parameters=" + Uri.encode(parameters);
    }

    /** The name of the contact with this phone number, or the number when none has it. */
    public static String resolveContactName(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return number;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : number;
        } finally {
            cursor.close();
        }
    }
}
