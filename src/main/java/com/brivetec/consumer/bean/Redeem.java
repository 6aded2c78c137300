/*
 * Holds the money breakdown of a redemption: the balance credited, the coupon value turned into
 * cash, a concession, a commission and a discount. Every field is a nullable BigDecimal with a
 * plain getter and setter, and no totals are computed here.
 */
package com.brivetec.consumer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class Redeem implements Serializable {
    private static final long serialVersionUID = -3003321710257745188L;
    protected BigDecimal balanceIncrease;//到账余额
    protected BigDecimal couponSaving;//变现优惠券
    protected BigDecimal concession;//优惠，会显示+ ++
    protected BigDecimal commission;//手续费，会显示- --
    /**
     * Has no display note, unlike concession and commission. The class applies no sign or
     * formatting to it.
     */
    protected BigDecimal discount;


    /**
     * Returns the stored value without defaulting, so an absent amount comes back as null rather
     * than zero.
     */
    public BigDecimal getBalanceIncrease() {
        return balanceIncrease;
    }

    public void setBalanceIncrease(BigDecimal balanceIncrease) {
        this.balanceIncrease = balanceIncrease;
    }

    public BigDecimal getCommission() {
        return commission;
    }

    public void setCommission(BigDecimal commission) {
        this.commission = commission;
    }

    public BigDecimal getConcession() {
        return concession;
    }

    public void setConcession(BigDecimal concession) {
        this.concession = concession;
    }

    public BigDecimal getCouponSaving() {
        return couponSaving;
    }

    public void setCouponSaving(BigDecimal couponSaving) {
        this.couponSaving = couponSaving;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }


}
