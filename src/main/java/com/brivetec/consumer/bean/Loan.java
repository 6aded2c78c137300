/*
 * Holds one loan listing as a bean: amounts, term, interest rates, status, borrower, investors and
 * a set of lifecycle dates, with plain getters and setters over each field. The only logic is in
 * the two rate-formatting methods, which build display text from the base annual rate and the
 * optional promotional rate. Both use the same test: a promotional rate is shown only when it is
 * non-null and greater than zero. The nested Time and Borrower classes are value holders that the
 * loan keeps by reference in its time and borrower fields.
 */
package com.brivetec.consumer.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Loan extends IdNameBean {

    private static final long serialVersionUID = -5318395336218897491L;
    private String title;
    private boolean financePlanTransition;
    private boolean investable;
    private String status;
    /**
     * Amount fields are plain ints, so an unset value reads as 0 rather than null; the same holds
     * for the term and min/max rate fields below.
     */
    private int totalAmount;
    private int appliedAmount;
    private int minApplyAmount;
    private int maxApplyAmount;
    private int termCount;
    private int termUnit;
    private String termUnitDescription;
    /**
     * Kept as BigDecimal and concatenated as is by the rate strings, so its scale shows in the
     * text: 8.50 prints as "8.50", not "8.5".
     */
    private BigDecimal annualInterestRate;
    /**
     * Read only through the two rate-string methods; a null or non-positive value means no
     * promotional part is added to either string.
     */
    private BigDecimal promotionalAnnualInterestRate;//加息
    /**
     * Unlike annualInterestRate these bounds are ints, so they cannot hold a fractional rate.
     */
    private int minAnnualInterestRate;
    private int maxAnnualInterestRate;
    /**
     * Holds the nested Loan.Time class, which is a different type from ProductCommon.Time.
     */
    private Time time;
    private int repayType;
    private boolean fixedDayRepay;
    private int statusCode;

    private String description;
    private Investors investors;
    private Borrower borrower;
    private int leftTermCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFinancePlanTransition() {
        return financePlanTransition;
    }

    public void setFinancePlanTransition(boolean financePlanTransition) {
        this.financePlanTransition = financePlanTransition;
    }

    public boolean isInvestable() {
        return investable;
    }

    public void setInvestable(boolean investable) {
        this.investable = investable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getAppliedAmount() {
        return appliedAmount;
    }

    public void setAppliedAmount(int appliedAmount) {
        this.appliedAmount = appliedAmount;
    }

    public int getMinApplyAmount() {
        return minApplyAmount;
    }

    public void setMinApplyAmount(int minApplyAmount) {
        this.minApplyAmount = minApplyAmount;
    }

    public int getMaxApplyAmount() {
        return maxApplyAmount;
    }

    public void setMaxApplyAmount(int maxApplyAmount) {
        this.maxApplyAmount = maxApplyAmount;
    }

    public int getTermCount() {
        return termCount;
    }

    public void setTermCount(int termCount) {
        this.termCount = termCount;
    }

    public int getTermUnit() {
        return termUnit;
    }

    public void setTermUnit(int termUnit) {
        this.termUnit = termUnit;
    }

    public String getTermUnitDescription() {
        return termUnitDescription;
    }

    public void setTermUnitDescription(String termUnitDescription) {
        this.termUnitDescription = termUnitDescription;
    }

    public BigDecimal getAnnualInterestRate() {
        return annualInterestRate;
    }

    public void setAnnualInterestRate(BigDecimal annualInterestRate) {
        this.annualInterestRate = annualInterestRate;
    }

    public int getMinAnnualInterestRate() {
        return minAnnualInterestRate;
    }

    public void setMinAnnualInterestRate(int minAnnualInterestRate) {
        this.minAnnualInterestRate = minAnnualInterestRate;
    }

    public int getMaxAnnualInterestRate() {
        return maxAnnualInterestRate;
    }

    public void setMaxAnnualInterestRate(int maxAnnualInterestRate) {
        this.maxAnnualInterestRate = maxAnnualInterestRate;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public int getRepayType() {
        return repayType;
    }

    public void setRepayType(int repayType) {
        this.repayType = repayType;
    }

    public boolean isFixedDayRepay() {
        return fixedDayRepay;
    }

    public void setFixedDayRepay(boolean fixedDayRepay) {
        this.fixedDayRepay = fixedDayRepay;
    }

    public Investors getInvestors() {
        return investors;
    }

    public void setInvestors(Investors investors) {
        this.investors = investors;
    }

    public Borrower getBorrower() {
        return borrower;
    }

    public void setBorrower(Borrower borrower) {
        this.borrower = borrower;
    }

    @Override
    public String toString() {
        // Lists most fields but leaves out statusCode, description, leftTermCount and
        // promotionalAnnualInterestRate, so those never appear in log output built from this
        // string.
        return "Loan [title=" + title + ", financePlanTransition="
                + financePlanTransition + ", investable=" + investable
                + ", status=" + status + ", totalAmount=" + totalAmount
                + ", appliedAmount=" + appliedAmount + ", minApplyAmount="
                + minApplyAmount + ", maxApplyAmount=" + maxApplyAmount
                + ", termCount=" + termCount + ", termUnit=" + termUnit
                + ", termUnitDescription=" + termUnitDescription
                + ", annualInterestRate=" + annualInterestRate
                + ", minAnnualInterestRate=" + minAnnualInterestRate
                + ", maxAnnualInterestRate=" + maxAnnualInterestRate + ", time="
                + time + ", repayType=" + repayType + ", fixedDayRepay="
                + fixedDayRepay + ", investors=" + investors + ", borrower="
                + borrower + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLeftTermCount() {
        return leftTermCount;
    }

    public void setLeftTermCount(int leftTermCount) {
        this.leftTermCount = leftTermCount;
    }

    /**
     * Builds the rate label from the base rate and the promotional rate. Example: base 8.5 and
     * promotion 1.2 give "8.5%+1.2%", while promotion null, 0 or -1 gives only "8.5%". The
     * positive test uses floatValue(), so a promotion of 0.00 counts as absent.
     */
    public String getRateString() {

        if(getPromotionalAnnualInterestRate()!=null && getPromotionalAnnualInterestRate().floatValue()>0) {
            return getAnnualInterestRate() + "%" +"+"+ getPromotionalAnnualInterestRate()+"%";
        }
        return getAnnualInterestRate() + "%";
    }

    public BigDecimal getPromotionalAnnualInterestRate() {
        return promotionalAnnualInterestRate;
    }

    /**
     * Returns only the promotional part, for example 1.2 gives "+1.2%". It returns an empty string
     * rather than null when there is no positive promotion, so callers can concatenate the result
     * directly.
     */
    public String getPromotionalAnnualInterestRateStr() {
        if(getPromotionalAnnualInterestRate()!=null && getPromotionalAnnualInterestRate().floatValue()>0) {
            return "+"+getPromotionalAnnualInterestRate()+"%";
        }
        return "";
    }

    public void setPromotionalAnnualInterestRate(BigDecimal promotionalAnnualInterestRate) {
        this.promotionalAnnualInterestRate = promotionalAnnualInterestRate;
    }

    /**
     * Five timestamps for the loan's stages. Each starts as null and stays null until its setter
     * is called. The class implements Serializable so it can be written together with the fields
     * of the object that holds it.
     */
    public static class Time implements Serializable {
        private static final long serialVersionUID = 8489611511031390504L;

        protected Date open;
        protected Date end;
        protected Date create;
        protected Date full;
        protected Date release;

        public Date getOpen() {
            return open;
        }

        public void setOpen(Date open) {
            this.open = open;
        }

        public Date getEnd() {
            return end;
        }

        public void setEnd(Date end) {
            this.end = end;
        }

        public Date getCreate() {
            return create;
        }

        public void setCreate(Date create) {
            this.create = create;
        }

        public Date getFull() {
            return full;
        }

        public void setFull(Date full) {
            this.full = full;
        }

        public Date getRelease() {
            return release;
        }

        public void setRelease(Date release) {
            this.release = release;
        }

    }

    /**
     * Minimal borrower identity: a numeric id, a display nickname and a type string. Its id is a
     * primitive int, so an absent id reads as 0.
     */
    public static class Borrower implements Serializable {
        private static final long serialVersionUID = 8689611511131390504L;

        private int id;
        private String nickName;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Borrower [id=" + id + ", nickName=" + nickName
                    + ", type=" + type + "]";
        }
    }
}
