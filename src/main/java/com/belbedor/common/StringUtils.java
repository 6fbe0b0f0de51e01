/*
 * Treats null, and text made only of spaces or control characters, as empty.
 */
package com.belbedor.common;

public final class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
