package com.belbedor.device;

import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.DigestUtils;

/**
 * Bit and byte helpers for the band's frames: an 8-byte header (0xab, flags, length, checksum,
 * sequence) then the payload. Numbers are big-endian.
 */
public final class ByteUtil {

	/** The bits of b, most significant first: [2] is a frame's error flag, [3] its ack flag. */
	public static byte[] toBitArray(byte b) {
		byte[] bits = new byte[8];
		for (int i = 0; i < 8; i++) {
			bits[i] = (byte) ((b >> (7 - i)) & 1);
		}
		return bits;
	}

	/** An ack header carries no payload, so its checksum is that of an empty payload. */
	public static boolean verifyCrc(byte[] header) {
		return ConvertUtils.bytesToHex(new byte[] { header[4], header[5] })
				.equals(DigestUtils.checksum(new byte[0]));
	}

	public static boolean isSuccess(byte[] header) {
		return toBitArray(header[1])[2] == 0;
	}

	public static int toInt(byte[] bytes) {
		int value = 0;
		for (byte b : bytes) {
			value = (value << 8) | (b & 0xFF);
		}
		return value;
	}

	public static byte[] toBytes(long value, int length) {
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			bytes[i] = (byte) (value >> (8 * (length - 1 - i)));
		}
		return bytes;
	}
}
