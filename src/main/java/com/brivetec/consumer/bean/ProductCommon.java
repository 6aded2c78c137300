/*
 * Describes a user's holding in an investment product: amounts, profits, coupon totals, rates,
 * phases and status, plus nested repayment, redemption and timestamp data. The repay, redeem and
 * time fields start out as new empty objects, so reading them on a fresh instance does not give
 * null. Most getters return the stored value as is. getCouponAmount turns null into zero, and
 * getRateString builds the displayed rate from the actual annual rate and the optional promotional
 * rate. The Boolean and other boxed fields can be null, so callers must check them before
 * unboxing.
 */
package com.brivetec.consumer.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ProductCommon extends IdNameBean {

    private static final long serialVersionUID = 5318311311218897491L;
    protected BigDecimal realizedProfit;//已实现收益
    protected String title;
    protected Boolean investable;
    protected String status;
    protected Boolean transfered;
    /**
     * Created eagerly so callers can read repayment details before a setter runs. setRepay(null)
     * still replaces it with null.
     */
    protected Repay repay = new Repay();
    /**
     * Also created eagerly, like repay. It is replaced wholesale by setRedeem rather than merged.
     */
    protected Redeem redeem = new Redeem();
    protected BigDecimal investAmount;//在投资金
    protected BigDecimal expectedProfit;//预期收益
    protected BigDecimal expectedPromotionProfit;//预期加息收益
    /**
     * Also created eagerly. This is ProductCommon.Time, a different type from Loan.Time.
     */
    protected Time time = new Time();
    protected BigDecimal promotionalAnnualInterestRate;
    protected BigDecimal price;
    protected BigDecimal value;    //市值
    /**
     * Kept as a boxed Short, so a missing category stays null instead of reading as 0.
     */
    protected Short typeId; //产品分类
    protected BigDecimal presentNetProfit; //当前净收益
    protected BigDecimal couponAmount; //可用优惠券总额
    protected BigDecimal usedCoupon; //已使用优惠券
    protected BigDecimal actualAnnualInterestRate;//年化本身
    protected Integer tradePhase;//计划期数
    protected Integer redeemedPhase;//还款期
    protected BigDecimal allExpectedProfit;  //预期收益
    protected BigDecimal accumulatedProfit; //累计收益
    /**
     * A primitive int code kept alongside the text status; an unset value reads as 0.
     */
    private int statusCode;

    /**
     * Seven nullable timestamps for the holding's stages: join, invest, redeem request, release,
     * end, redeemed and repay. None of them is set by default.
     */
    public static class Time implements Serializable {
        private static final long serialVersionUID = 5378331311218897491L;

        protected Date join;
        protected Date invest;
        protected Date redeemApply;
        protected Date release;
        protected Date end;
        protected Date redeemed;
        protected Date repay;


        public Date getRedeemed() {
            return redeemed;
        }

        public void setRedeemed(Date redeemed) {
            this.redeemed = redeemed;
        }

        public Date getRepay() {
            return repay;
        }

        public void setRepay(Date repay) {
            this.repay = repay;
        }

        public Date getJoin() {
            return join;
        }

        public void setJoin(Date join) {
            this.join = join;
        }

        public Date getInvest() {
            return invest;
        }

        public void setInvest(Date invest) {
            this.invest = invest;
        }

        public Date getRedeemApply() {
            return redeemApply;
        }

        public void setRedeemApply(Date redeemApply) {
            this.redeemApply = redeemApply;
        }

        public Date getRelease() {
            return release;
        }

        public void setRelease(Date release) {
            this.release = release;
        }

        public Date getEnd() {
            return end;
        }

        public void setEnd(Date end) {
            this.end = end;
        }

    }

    public void setCouponAmount(BigDecimal couponAmount) {
        this.couponAmount = couponAmount;
    }

    /**
     * The only getter here that replaces null. Example: when couponAmount was never set, it
     * returns BigDecimal.ZERO, so callers can add or compare it without a null check. usedCoupon
     * and the other amounts still return null.
     */
    public BigDecimal getCouponAmount() {
        return couponAmount == null ? BigDecimal.ZERO : couponAmount;

    }

    public BigDecimal getUsedCoupon() {
        return usedCoupon;
    }

    public void setUsedCoupon(BigDecimal usedCoupon) {
        this.usedCoupon = usedCoupon;
    }

    public BigDecimal getActualAnnualInterestRate() {
        return actualAnnualInterestRate;
    }

    public void setActualAnnualInterestRate(BigDecimal actualAnnualInterestRate) {
        this.actualAnnualInterestRate = actualAnnualInterestRate;
    }

    public Short getTypeId() {
        return typeId;
    }

    public void setTypeId(Short typeId) {
        this.typeId = typeId;
    }

    public BigDecimal getPresentNetProfit() {
        return presentNetProfit;
    }

    public void setPresentNetProfit(BigDecimal presentNetProfit) {
        this.presentNetProfit = presentNetProfit;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the boxed value, which may be null. Assigning it straight to a boolean throws
     * NullPointerException in that case. getInvestable returns the same field.
     */
    public Boolean isInvestable() {
        return investable;
    }

    public void setInvestable(Boolean investable) {
        this.investable = investable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Same null rule as isInvestable. getTransfered returns the same field.
     */
    public Boolean isTransfered() {
        return transfered;
    }

    public void setTransfered(Boolean transfered) {
        this.transfered = transfered;
    }

    public BigDecimal getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(BigDecimal investAmount) {
        this.investAmount = investAmount;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Repay getRepay() {
        return repay;
    }

    public void setRepay(Repay repay) {
        this.repay = repay;
    }

    public Boolean getInvestable() {
        return investable;
    }

    public Boolean getTransfered() {
        return transfered;
    }

    public Integer getRedeemedPhase() {
        return redeemedPhase;
    }

    public void setRedeemedPhase(Integer redeemedPhase) {
        this.redeemedPhase = redeemedPhase;
    }

    public Integer getTradePhase() {
        return tradePhase;
    }

    public void setTradePhase(Integer tradePhase) {
        this.tradePhase = tradePhase;
    }

    public BigDecimal getRealizedProfit() {
        return realizedProfit;
    }

    public void setRealizedProfit(BigDecimal realizedProfit) {
        this.realizedProfit = realizedProfit;
    }

    public BigDecimal getExpectedProfit() {
        return expectedProfit;
    }

    public BigDecimal getExpectedPromotionProfit() {
        return expectedPromotionProfit;
    }

    public void setExpectedPromotionProfit(BigDecimal expectedPromotionProfit) {
        this.expectedPromotionProfit = expectedPromotionProfit;
    }

    public void setExpectedProfit(BigDecimal expectedProfit) {
        this.expectedProfit = expectedProfit;
    }

    public BigDecimal getPromotionalAnnualInterestRate() {
        return promotionalAnnualInterestRate;
    }

    public void setPromotionalAnnualInterestRate(BigDecimal promotionalAnnualInterestRate) {
        this.promotionalAnnualInterestRate = promotionalAnnualInterestRate;
    }

    /**
     * Uses actualAnnualInterestRate as the base. Example: actual 6.0 and promotion 0.5 give
     * "6.0%+0.5%", while promotion null or 0 gives "6.0%". A null actual rate is concatenated as
     * the text "null".
     */
    public String getRateString() {

        if(getPromotionalAnnualInterestRate()!=null && getPromotionalAnnualInterestRate().floatValue()>0) {
            return getActualAnnualInterestRate() + "%" +"+"+ getPromotionalAnnualInterestRate()+"%";
        }
        return getActualAnnualInterestRate() + "%";
    }
    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Redeem getRedeem() {
        return redeem;
    }

    public void setRedeem(Redeem redeem) {
        this.redeem = redeem;
    }

    public BigDecimal getAllExpectedProfit() {
        return allExpectedProfit;
    }

    public void setAllExpectedProfit(BigDecimal allExpectedProfit) {
        this.allExpectedProfit = allExpectedProfit;
    }

    public BigDecimal getAccumulatedProfit() {
        return accumulatedProfit;
    }

    public void setAccumulatedProfit(BigDecimal accumulatedProfit) {
        this.accumulatedProfit = accumulatedProfit;
    }
}
