package com.belbedor.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Conversions between dates, text and bytes. */
public class ConvertUtils {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** The date in the given pattern, or null when the text does not match it. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The day {@code days} days before the given yyyy-MM-dd day, at its start. */
    public static Date offsetDate(String day, int days) {
        return addDays(day, -days);
    }

    /** The day after the given yyyy-MM-dd day, at its start. */
    public static Date nextDay(String day) {
        return addDays(day, 1);
    }

    private static Date addDays(String day, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(day, "yyyy-MM-dd"));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    public static String formatTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        return formatTime(startHour, startMinute) + "-" + formatTime(endHour, endMinute);
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }

    public static String toHexString(byte[] data) {
        return bytesToHex(data);
    }

    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    /** A password is 6 to 16 letters or digits. */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    /** The one digest every password is sent as: MD5, in lower-case hex. */
    public static String encrypt(String password) {
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
