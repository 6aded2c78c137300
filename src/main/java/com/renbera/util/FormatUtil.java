/*
 * Turns dates and numbers into display strings with fixed Chinese-locale patterns held in static
 * formatters that every call shares. Each date method returns "" for null, and DateUtils.isWeekend
 * depends on the yyyy-MM-dd output of formatDate.
 */
package com.renbera.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {

	private static SimpleDateFormat dateTimeDotFormat = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm", Locale.CHINA);
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.CHINA);
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.CHINA);
	private static SimpleDateFormat dotDateFormat = new SimpleDateFormat(
			"yyyy.MM.dd", Locale.CHINA);
	private static SimpleDateFormat shortDotDateFormat = new SimpleDateFormat(
			"MM.dd", Locale.CHINA);
	private static SimpleDateFormat shortDateFormat = new SimpleDateFormat(
			"MM-dd", Locale.CHINA);
	/**
	 * The 0.00 tail forces two decimals and the # groups add commas, so 1234.5 prints as 1,234.50
	 * and 0.5 as 0.50; DecimalFormat rounds half-even by default.
	 */
	private static NumberFormat moneyFormat = new DecimalFormat("###,##0.00");
	private static NumberFormat integerFormat = new DecimalFormat("###,##0");

	/**
	 * Date转成2015.10.13 17:11形式字符串
	 */
	public static String formatDateTimeDot(Date date) {
		return date != null ? dateTimeDotFormat.format(date) : "";
	}
	
	/**
	 * Date转成2015-10-13形式字符串
	 */
	public static String formatDate(Date date) {
		return date != null ? dateFormat.format(date) : "";
	}
	
	/**
	 * Date转成2015-10-13 16:55形式字符串
	 */
	public static String formatDateTime(Date date) {
		return date != null ? dateTimeFormat.format(date) : "";
	}

	/**
	 * Date转成2015.10.13形式字符串
	 */
	public static String formatDotDate(Date date) {
		return date != null ? dotDateFormat.format(date) : "";
	}

	/**
	 * Date转成10.13形式字符串
	 */
	public static String formatShortDotDate(Date date) {
		return date != null ? shortDotDateFormat.format(date) : "";
	}

	/**
	 * Date转成10-13形式字符串
	 */
	public static String formatShortDate(Date date) {
		return date != null ? shortDateFormat.format(date) : "";
	}

	/**
	 * 金额带千分位，保留2位小数
	 */
	public static String formatMoney(BigDecimal money) {
		// A null amount gives "0.00" rather than "", unlike the date methods.
		return money != null ? moneyFormat.format(money) : "0.00";
	}

	/**
	 * 整数带千分位，非正数返回"0"
	 */
	public static String formatInteger(int value) {
		BigDecimal bValue = new BigDecimal(value);
		// Zero and negative values both give "0", so -5 and 0 display the same; 1234567 gives
		// 1,234,567.
		return value > 0 ? integerFormat.format(bValue) : "0";
	}

	/**
	 * 整数带千分位，非正数返回"0"
	 */
	public static String formatLongInteger(Long value) {
		// Follows the same rule as formatInteger for long values, so 10000000000 gives
		// 10,000,000,000.
		BigDecimal bValue = new BigDecimal(value.longValue());
		return value.longValue() > 0L ? integerFormat.format(bValue) : "0";
	}

}
