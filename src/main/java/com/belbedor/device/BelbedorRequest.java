package com.belbedor.device;

import com.belbedor.obandapp.BelbedorApplication;
import com.belbedor.utils.ConvertUtils;

import java.nio.charset.Charset;

/**
 * A call or a message to show on the band. execute() announces it; the band's 8600e301 reply
 * then has its command (type byte, then the text in UTF-8, as hex) written.
 */
public final class BelbedorRequest {

	public enum MessageType {
		CALL, SMS
	}

	static final String ANNOUNCE_COMMAND = "0600e3";

	private final String command;

	public BelbedorRequest(String number, MessageType type) {
		this(number, null, type);
	}

	public BelbedorRequest(String name, String body, MessageType type) {
		String text = body == null ? String.valueOf(name) : name + "\n" + body;
		command = (type == MessageType.CALL ? "01" : "02")
				+ ConvertUtils.bytesToHex(text.getBytes(Charset.forName("UTF-8")));
	}

	public String getCommand() {
		return command;
	}

	void execute() {
		BelbedorApplication.currentDevice.writeCommand(ANNOUNCE_COMMAND);
	}
}
