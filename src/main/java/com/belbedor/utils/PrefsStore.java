/*
 * Stores Serializable objects in a private preferences file as the Base64 text of their Java
 * serialization, and reads them back. init must run first, since every method uses the static
 * prefs field it sets. Writes and removals commit synchronously.
 */
package com.belbedor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps a Serializable object under a key, serialized into a preferences file. */
public class PrefsStore {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("belbedor_objects", Context.MODE_PRIVATE);
    }

    public static void putObject(String key, Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // commit writes before returning, so a getObject that follows sees the value.
            prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The object kept under the key, or null when there is none. */
    public static Object getObject(String key) {
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Text that cannot be deserialized, or a class that cannot be loaded, also reads as
            // null, the same as a missing key.
            return null;
        }
    }

    public static void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
