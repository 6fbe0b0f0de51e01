/*
 * Reassembles framed data blocks that arrive as byte arrays in Message.obj, and keeps all progress
 * in fields of the shared SleepDataManager. An 8-byte frame starting with ab whose flag bit is set
 * is a device ack: it is CRC-checked, stored as ackHeader and passed to handleWriteAck. An 8-byte
 * ab frame with the bit clear opens a block by recording its length, checksum and two sequence
 * bytes. Every other frame is payload appended to the open block. When the payload reaches the
 * declared length and the checksum matches, an ack event is posted and the block goes to
 * parsePacket; building that ack needs an ackHeader stored by an earlier ack frame.
 */
package com.belbedor.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.belbedor.context.AppLog;
import com.belbedor.device.ByteUtil;
import com.belbedor.event.DeviceEvent;
import com.belbedor.obandapp.BelbedorApplication;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.DigestUtils;

import de.greenrobot.event.EventBus;

final class FrameHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        boolean isFirstFrame;
        boolean isAck;
        // A message whose obj is null is ignored entirely.
        byte[] data = (byte[]) message.obj;
        if (data != null) {
            // 8-byte header frame starting with 0xab; flag bit 3 of byte 1 tells an ack from the start of a data block
            if (data == null || data.length != 8) {
                isAck = false;
            } else {
                isAck = ConvertUtils.bytesToHex(data).startsWith("ab") && ByteUtil.toBitArray(data[1])[3] == 1;
            }
            if (isAck) {
                // A header that fails CRC is only reported; it is neither kept nor handled.
                if (!ByteUtil.verifyCrc(data)) {
                    Toast.makeText(BelbedorApplication.getContext(), "CRC16 ERROR", 3).show();
                    this.manager.resetBlock();
                    return;
                }
                // Kept as the header reused later for the outgoing ack.
                this.manager.ackHeader = data;
                AppLog.info("dev_log", "check ack ok>>>>>>>>>>>>>>>>>>>>>>");
                this.manager.handleWriteAck(data);
                this.manager.resetBlock();
                return;
            }
            if (data == null || data.length != 8) {
                isFirstFrame = false;
            } else {
                isFirstFrame = ConvertUtils.bytesToHex(data).startsWith("ab") && ByteUtil.toBitArray(data[1])[3] == 0;
            }
            if (isFirstFrame) {
                AppLog.info("dev_log", "check l2 first data ok>>>>>>>>>>>>");
                byte[] lengthBytes = new byte[2];
                System.arraycopy(data, 2, lengthBytes, 0, 2);
                // Bytes 2-3 hold a big-endian length: 0x01 0x2C gives 300. The short cast turns
                // 0x80 0x00 into -32768, so the buffer below is empty and later payload frames
                // take the reset branch.
                this.manager.blockLength = (short) (((lengthBytes[0] & 255) << 8) | (lengthBytes[1] & 255));
                byte[] checksumBytes = new byte[2];
                System.arraycopy(data, 4, checksumBytes, 0, 2);
                // Bytes 4-5 are kept as hex text and later compared, as text, with
                // DigestUtils.checksum of the finished block.
                this.manager.expectedChecksum = ConvertUtils.bytesToHex(checksumBytes);
                this.manager.blockBuffer = new byte[Math.max(this.manager.blockLength, 0)];
                this.manager.receivedLength = 0;
                this.manager.sequenceBytes = new byte[2];
                System.arraycopy(data, 6, this.manager.sequenceBytes, 0, this.manager.sequenceBytes.length);
            } else if (this.manager.blockLength <= 0 || this.manager.blockBuffer == null
                    || this.manager.receivedLength > this.manager.blockLength
                    || this.manager.receivedLength + data.length > this.manager.blockBuffer.length) {
                this.manager.resetBlock();
            } else {
                System.arraycopy(data, 0, this.manager.blockBuffer, this.manager.receivedLength, data.length);
                this.manager.receivedLength += data.length;
                // Completion needs an exact match; overflow was rejected above, so the count
                // cannot pass blockLength here.
                if (this.manager.receivedLength == this.manager.blockLength) {
                    this.manager.resetBlock();
                    // The checksum and the parse read manager.blockBuffer after resetBlock, so
                    // resetBlock must leave that array in place.
                    String checksum = DigestUtils.checksum(this.manager.blockBuffer);
                    if (!TextUtils.isEmpty(checksum) && checksum.equals(this.manager.expectedChecksum)) {
                        AppLog.info("dev_log", "send ack>>>>>>>>>>>>>>>>>>>");
                        DeviceEvent deviceEvent = new DeviceEvent();
                        deviceEvent.setType(7);
                        // The ack is the stored header with its last two bytes replaced by header
                        // bytes 6-7; ackHeader itself is changed in place.
                        System.arraycopy(this.manager.sequenceBytes, 0, this.manager.ackHeader, this.manager.ackHeader.length - 2, 2);
                        deviceEvent.setData(this.manager.ackHeader);
                        EventBus.getDefault().post(deviceEvent);
                        this.manager.parsePacket(this.manager.blockBuffer);
                    }
                }
            }
        }
    }

    FrameHandler(SleepDataManager sleepDataManager) {
        // the main looper, whichever thread (a T2's Bluetooth callback) first asks for the manager
        super(Looper.getMainLooper());
        this.manager = sleepDataManager;
    }

    /**
     * The SleepDataManager whose block fields and ackHeader every message reads and rewrites.
     */
    final SleepDataManager manager;
}
