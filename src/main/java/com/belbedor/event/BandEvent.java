package com.belbedor.event;

/** Posted on EventBus for a band reply: its type, whether the command succeeded, and its values. */
public class BandEvent {

    private int type;
    private boolean success;
    private int value;
    private int extra;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }
}
