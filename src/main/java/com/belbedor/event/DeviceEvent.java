package com.belbedor.event;

/** Posted on EventBus by the Bluetooth layer: type tells what happened, data carries a frame. */
public class DeviceEvent {

    private int type;
    private byte[] data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
