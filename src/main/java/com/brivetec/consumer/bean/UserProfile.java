/*
 * Serializable pair of a numeric id and a nickname; id is 0 and nickName null until set. There is
 * no toString, so printing gives only the default object identity.
 */
package com.brivetec.consumer.bean;

import java.io.Serializable;

/**
 * The user's profile, cached by LocalDataCache and cleared on logout.
 */
public class UserProfile implements Serializable {

    private static final long serialVersionUID = -1581353546090872375L;
    private long id;
    private String nickName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
