/*
 * Holds sale-channel code constants; the one value is a Short autoboxed from 10001.
 */
package com.brivetec.consumer.bean;

/**
 * @Description:渠道号
 */
public interface ThirdPartyDef {
	Short SALE_CHANNEL_YOOLI = 10001;//优利
}
