package com.brivetec.consumer.bean;

import java.io.Serializable;

/**
 * Basic data of the logged-in user, cached by LocalDataCache and carried by RegisterUser.
 */
public class LoginUser implements Serializable {

    private static final long serialVersionUID = 4125096758372084113L;
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "LoginUser [id=" + id + ", name=" + name + "]";
    }
}
