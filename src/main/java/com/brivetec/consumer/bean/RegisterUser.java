/*
 * Bundles the logged-in user with a TyjOrder into one serializable result. toString renders both
 * by string concatenation, so a null member shows as the text "null".
 */
package com.brivetec.consumer.bean;

import java.io.Serializable;

public class RegisterUser implements Serializable {

    private static final long serialVersionUID = -9091458629934218674L;
    private LoginUser user;

    private TyjOrder tyjOrder;

    public LoginUser getUser() {
        return user;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }

    public TyjOrder getTyjOrder() {
        return tyjOrder;
    }

    public void setTyjOrder(TyjOrder tyjOrder) {
        this.tyjOrder = tyjOrder;
    }

    @Override
    public String toString() {
        return "RegisterUser [user=" + user + ", tyjOrder=" + tyjOrder + "]";
    }

}
