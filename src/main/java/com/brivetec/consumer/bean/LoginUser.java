/*
 * Adds only a toString that prints the inherited id and name; both fields come from IdNameBean.
 */
package com.brivetec.consumer.bean;

/**
 * Basic data of the logged-in user, cached by LocalDataCache and carried by RegisterUser.
 */
public class LoginUser extends IdNameBean {

    private static final long serialVersionUID = 4125096758372084113L;

    @Override
    public String toString() {
        return "LoginUser [id=" + id + ", name=" + name + "]";
    }
}
