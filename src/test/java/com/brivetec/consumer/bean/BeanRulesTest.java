/*
 * Plain JUnit checks of bean rules: how Loan formats its rate with an optional promotional bonus,
 * the defaults of ProductCommon and RegisterConfig, and the toString layout of RegisterUser with a
 * nested LoginUser and TyjOrder.
 */
package com.brivetec.consumer.bean;

import static org.junit.Assert.*;

import org.junit.Test;

import java.math.BigDecimal;

public class BeanRulesTest {

    @Test
    public void loanRateShowsBonusOnlyWhenPositive() {
        Loan loan = new Loan();
        // With no rate set, the null value is concatenated as text, giving "null%".
        assertEquals("null%", loan.getRateString());
        loan.setAnnualInterestRate(new BigDecimal("8.5"));
        // A bonus of 0.00 counts as not positive, so no + part is shown. A positive bonus keeps
        // its scale, as in +1.50%.
        loan.setPromotionalAnnualInterestRate(new BigDecimal("0.00"));
        assertEquals("8.5%", loan.getRateString());
        assertEquals("", loan.getPromotionalAnnualInterestRateStr());
        loan.setPromotionalAnnualInterestRate(new BigDecimal("1.50"));
        assertEquals("8.5%+1.50%", loan.getRateString());
        assertEquals("+1.50%", loan.getPromotionalAnnualInterestRateStr());
    }

    @Test
    public void defaultsAndToString() {
        ProductCommon p = new ProductCommon();
        // The default coupon amount is the BigDecimal.ZERO instance itself, not an equal copy.
        assertSame(BigDecimal.ZERO, p.getCouponAmount());
        p.setCouponAmount(new BigDecimal("5.5"));
        assertEquals(new BigDecimal("5.5"), p.getCouponAmount());
        RegisterConfig rc = new RegisterConfig();
        assertEquals("", rc.getRegisteSuccessPicPlus());
        rc.setRegisteSuccessPicPlus("http://localhost/p.png");
        assertEquals("http://localhost/p.png", rc.getRegisteSuccessPicPlus());
        RegisterUser ru = new RegisterUser();
        assertEquals("RegisterUser [user=null, tyjOrder=null]", ru.toString());
        LoginUser u = new LoginUser();
        u.setId(3);
        u.setName("Ann");
        TyjOrder o = new TyjOrder();
        o.setId(4);
        o.setAmount(new BigDecimal("88"));
        ru.setUser(u);
        ru.setTyjOrder(o);
        // Nested beans print through their own toString inside the brackets, and BigDecimal 88
        // prints without a scale.
        assertEquals("RegisterUser [user=LoginUser [id=3, name=Ann], tyjOrder=TyjOrder [id=4, amount=88]]", ru.toString());
    }
}
