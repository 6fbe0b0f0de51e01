package com.belbedor.utils;

import java.util.Locale;

/** The checksum of a band frame's payload: CRC-16/CCITT (0x1021, from 0xFFFF), four hex digits. */
public class DigestUtils {

    public static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    public static String checksum(byte[] data) {
        return String.format(Locale.US, "%04x", crc16(data));
    }
}
