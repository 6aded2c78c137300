/*
 * Holds text, remark and picture values for three stages (recharge, mobile success and
 * registration success) plus a server time value. It is a plain holder and, unlike most sibling
 * beans, does not implement Serializable. Only the registration-success picture getter replaces
 * null with an empty string; the other getters return fields as stored.
 */
package com.brivetec.consumer.bean;

public class RegisterConfig{
	private String chargeRemarks;
	private String charge;
	private String mobileSuccessRemarks;
	private String mobileSuccess;
	private String registeSuccess;
	private String registeSuccessRemarks;
	/**
	 * A primitive long, so it reads as 0 when no value was supplied.
	 */
	private long currentTime;
	/**
	 * The three PicPlus fields pair with the mobile, registration and charge stages respectively.
	 */
	private String mobileRegistePicPlus;
	private String registeSuccessPicPlus;
	private String chargePicPlus;


	public String getMobileSuccess() {
		return mobileSuccess;
	}

	public void setMobileSuccess(String mobileSuccess) {
		this.mobileSuccess = mobileSuccess;
	}

	public String getMobileSuccessRemarks() {
		return mobileSuccessRemarks;
	}

	public void setMobileSuccessRemarks(String mobileSuccessRemarks) {
		this.mobileSuccessRemarks = mobileSuccessRemarks;
	}

	public String getRegisteSuccess() {
		return registeSuccess;
	}

	public void setRegisteSuccess(String registeSuccess) {
		this.registeSuccess = registeSuccess;
	}

	public String getRegisteSuccessRemarks() {
		return registeSuccessRemarks;
	}

	public void setRegisteSuccessRemarks(String registeSuccessRemarks) {
		this.registeSuccessRemarks = registeSuccessRemarks;
	}

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getChargeRemarks() {
        return chargeRemarks;
    }

    public void setChargeRemarks(String chargeRemarks) {
        this.chargeRemarks = chargeRemarks;
    }

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public String getMobileRegistePicPlus() {
		return mobileRegistePicPlus;
	}

	public void setMobileRegistePicPlus(String mobileRegistePicPlus) {
		this.mobileRegistePicPlus = mobileRegistePicPlus;
	}

	/**
	 * 未设置时返回空字符串
	 * */
	public String getRegisteSuccessPicPlus() {
		return registeSuccessPicPlus == null ? "" : registeSuccessPicPlus;
	}

	public void setRegisteSuccessPicPlus(String registeSuccessPicPlus) {
		this.registeSuccessPicPlus = registeSuccessPicPlus;
	}

	/**
	 * Unlike getRegisteSuccessPicPlus, this returns null when unset, as does
	 * getMobileRegistePicPlus, so callers must check for null before using the text.
	 */
	public String getChargePicPlus() {
		return chargePicPlus;
	}

	public void setChargePicPlus(String chargePicPlus) {
		this.chargePicPlus = chargePicPlus;
	}
}
