/*
 * Plain Serializable pair of BigDecimal interest amounts with getters and setters. It does no
 * arithmetic or validation, so formatting, rounding and null handling are left to the code that
 * reads them.
 */
package com.brivetec.consumer.bean.current;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Interest figures of the current (demand) account, cached by LocalDataCache. Both amounts stay
 * null until set.
 */
public class CurrentInterestStatistic implements Serializable {

    private static final long serialVersionUID = 7930386158407223410L;
    private BigDecimal yesterdayInterest;//昨日收益
    private BigDecimal totalInterest;//累计收益

    public BigDecimal getYesterdayInterest() {
        return yesterdayInterest;
    }

    public void setYesterdayInterest(BigDecimal yesterdayInterest) {
        this.yesterdayInterest = yesterdayInterest;
    }

    public BigDecimal getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(BigDecimal totalInterest) {
        this.totalInterest = totalInterest;
    }
}
