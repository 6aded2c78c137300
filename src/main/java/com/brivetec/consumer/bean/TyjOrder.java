/*
 * Serializable order record with a numeric id and a BigDecimal amount, both printed by toString.
 */
package com.brivetec.consumer.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Trial-fund (体验金) order handed out at registration, carried by RegisterUser. The amount may be
 * null.
 */
public class TyjOrder implements Serializable {

    private static final long serialVersionUID = -6716180436652907385L;
    private long id;
    /**
     * BigDecimal keeps the amount exact; callers must handle the null case before doing
     * arithmetic.
     */
    private BigDecimal amount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "TyjOrder [id=" + id + ", amount=" + amount + "]";
    }
}
