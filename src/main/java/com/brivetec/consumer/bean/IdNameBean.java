/*
 * Serializable id/name base whose fields are protected, so subclasses such as LoginUser print them
 * directly in toString. id is 0 and name null until set.
 */
package com.brivetec.consumer.bean;

import java.io.Serializable;

/**
 * Base of the beans that the server identifies by an id and shows under a name (Loan, Repay,
 * ProductCommon).
 */
public class IdNameBean implements Serializable {

    private static final long serialVersionUID = 2716413806518317561L;
    protected long id;
    protected String name;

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
}
