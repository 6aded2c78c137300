/*
 * Serializable holder of an investor count, 0 until set, with a toString used when the owning
 * object is printed.
 */
package com.brivetec.consumer.bean;

import java.io.Serializable;

/**
 * Investor summary of a Loan; Loan.toString prints it.
 */
public class Investors implements Serializable {

    private static final long serialVersionUID = 1942688215837206305L;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "Investors [count=" + count + "]";
    }
}
