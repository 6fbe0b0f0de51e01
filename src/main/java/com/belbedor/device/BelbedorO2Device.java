package com.belbedor.device;

import com.belbedor.utils.DigestUtils;

/**
 * The O2 band's frame protocol. A frame is an 8-byte header (0xab, flags, payload length,
 * checksum of the payload, sequence) and a payload of class code, 0, command id (the key),
 * value length and value.
 */
public final class BelbedorO2Device {

	public static final int GENERAL_INFO_KEY = 1;
	/** Keys of the band's answers to the login and the bind command. */
	public static final int LOGIN_REPLY_KEY = 4;
	public static final int BIND_REPLY_KEY = 2;
	public static final int BIND_COMMAND = 1;
	public static final int LOGIN_COMMAND = 3;

	public static byte[] buildPacket(int classCode, int commandId, int index, byte[] value) {
		int length = value == null ? 0 : value.length;
		byte[] payload = new byte[5 + length];
		payload[0] = (byte) classCode;
		payload[2] = (byte) commandId;
		System.arraycopy(ByteUtil.toBytes(length, 2), 0, payload, 3, 2);
		if (length > 0) {
			System.arraycopy(value, 0, payload, 5, length);
		}
		byte[] packet = new byte[8 + payload.length];
		packet[0] = (byte) 0xab;
		System.arraycopy(ByteUtil.toBytes(payload.length, 2), 0, packet, 2, 2);
		System.arraycopy(ByteUtil.toBytes(DigestUtils.crc16(payload), 2), 0, packet, 4, 2);
		System.arraycopy(ByteUtil.toBytes(index, 2), 0, packet, 6, 2);
		System.arraycopy(payload, 0, packet, 8, payload.length);
		return packet;
	}
}
