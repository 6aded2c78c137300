/*
 * Holds one repayment entry: principal and interest amounts, a time value, overdue days, a status
 * text and a sub string. It builds on IdNameBean, and each field is a plain nullable holder.
 */
package com.brivetec.consumer.bean;

import java.math.BigDecimal;

public class Repay extends IdNameBean {
    protected BigDecimal principal;//本金
    protected BigDecimal interest;//利息
    /**
     * Kept as a boxed Long, so it is null until set, but the setter takes a primitive long.
     */
    protected Long time;
    protected Integer overdueDays;
    protected String statusStr;
    protected String sub;

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public BigDecimal getInterest() {
        return interest;
    }

    public void setInterest(BigDecimal interest) {
        this.interest = interest;
    }

    public BigDecimal getPrincipal() {
        return principal;
    }

    public void setPrincipal(BigDecimal principal) {
        this.principal = principal;
    }

    public Long getTime() {
        return time;
    }

    /**
     * Because the parameter is a primitive, this setter can never reset time to null; passing a
     * null Long throws NullPointerException while unboxing.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public Integer getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(Integer overdueDays) {
        this.overdueDays = overdueDays;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
