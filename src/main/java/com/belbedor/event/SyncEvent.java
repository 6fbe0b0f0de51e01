package com.belbedor.event;

/**
 * Posted on EventBus when account or band data changed; type tells what (2 a third-party
 * account is ready to log in, 5 the profile changed, 10 login done, 11 friend requests changed...).
 */
public class SyncEvent {

    private int type;
    private int value;
    public String account;
    public String password;
    public String headUrl;
    public String openId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
