/*
 * Mutable holder of a push message's integer type, 0 until set; unlike the bean classes, it is not
 * Serializable.
 */
package com.brivetec.consumer.bean.push;

/**
 * A push message handed to MessageReceiver's push listeners. Types 1 and 2 make MainTabsActivity
 * refresh its badges.
 */
public class PushMessage {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
