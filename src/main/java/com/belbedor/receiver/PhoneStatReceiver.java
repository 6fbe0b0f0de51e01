/*
 * Turns phone broadcasts into packets for the connected device. Outgoing calls are only logged.
 * For any other action it reads the call state. While the phone rings and a current device exists,
 * it either asks an "Aurora O2" device for its sport summary or queues a CALL request with the
 * caller number on PacketQueue. For an SMS broadcast, it joins all parts into one body and queues
 * an SMS request with the sender's contact name, but only for a "T2" or "M2" device.
 */
package com.belbedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.belbedor.device.BelbedorRequest;
import com.belbedor.device.BelbedorRequest.MessageType;
import com.belbedor.device.PacketQueue;
import com.belbedor.device.BelbeDorConnection;
import com.belbedor.obandapp.BelbedorApplication;
import com.belbedor.utils.ServiceUrlBuilder;

public class PhoneStatReceiver extends BroadcastReceiver {
    private static String logTag = "app_log";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Log.d(logTag, "Call out:" + phoneNumber);
        } else {
            // This branch runs for every action except an outgoing call, SMS broadcasts included,
            // so an SMS also goes through the call-state check first.
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // The contact name is resolved before the call state is known, but only the ringing
            // log line uses it.
            String name = ServiceUrlBuilder.resolveContactName(context, incomingNumber);
            switch (telMgr.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                if (BelbedorApplication.currentDevice != null) {
                    if ((BelbedorApplication.currentDevice != null && BelbedorApplication.currentDevice.getModel().equals(
                            "Aurora O2"))
                            || "Aurora O2".equals(BelbedorApplication.currentDevice.getDeviceName())) {
                        BelbeDorConnection.getInstance(context).requestSportSummary();
                        // This break leaves the switch, so an "Aurora O2" device never gets the
                        // CALL request queued below.
                        break;
                    }
                } else {
                    // With no current device nothing is sent, and the method returns before the
                    // SMS part runs.
                    return;
                }
                Log.d(logTag, "Incall :" + incomingNumber + "," + System.currentTimeMillis() + "name:" + name);
                BelbedorRequest request = new BelbedorRequest(incomingNumber, MessageType.CALL);
                PacketQueue.getInstance().enqueue(request);

                break;
            }
        }

        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            SmsMessage[] messages = extractSmsMessages(intent);
            // A broadcast with an empty pdus array yields no message and is dropped.
            if (messages.length == 0) {
                return;
            }
            SmsMessage firstMessage = messages[0];
            String phoneNumber = firstMessage.getOriginatingAddress();
            String smsBody = firstMessage.getDisplayMessageBody();
            // A long SMS arrives as several parts; their bodies are appended in order, while the
            // sender address comes from the first part only.
            for (int i = 1; i < messages.length; i++) {
                smsBody += messages[i].getDisplayMessageBody();
            }
            if (TextUtils.isEmpty(phoneNumber)) {
                // An empty sender address is replaced with a fixed number, so the contact lookup
                // always gets a value.
                phoneNumber = "10086";
            }
            String senderName = ServiceUrlBuilder.resolveContactName(context, phoneNumber);
            // Queued only when the joined body is not empty and a current device exists whose
            // model or name is "T2", or whose name is "M2".
            if (!TextUtils.isEmpty(smsBody)
                    && (BelbedorApplication.currentDevice != null && (BelbedorApplication.currentDevice.getModel()
                            .equals("T2")
                            || "T2".equals(BelbedorApplication.currentDevice.getDeviceName()) || "M2"
                                .equals(BelbedorApplication.currentDevice.getDeviceName())))) {
                BelbedorRequest request = new BelbedorRequest(senderName, smsBody, MessageType.SMS);
                PacketQueue.getInstance().enqueue(request);
            }
            Log.i(logTag, firstMessage.getOriginatingAddress() + " : " + firstMessage.getDisplayOriginatingAddress() + " : "
                    + firstMessage.getTimestampMillis());
        }

    }

    /**
     * Reads the "pdus" extra of an SMS broadcast, casts each element to byte[] and builds one
     * SmsMessage per PDU in the same order, so the result has as many entries as there are PDUs.
     */
    private static SmsMessage[] extractSmsMessages(Intent intent) {
        Object[] objs = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pdus = new byte[objs.length][];
        for (int i = 0; i < pdus.length; i++) {
            pdus[i] = (byte[]) objs[i];
        }
        SmsMessage[] messages = new SmsMessage[pdus.length];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = SmsMessage.createFromPdu(pdus[i]);
        }
        return messages;
    }
}
