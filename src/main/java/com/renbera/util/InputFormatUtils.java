/*
 * Checks whether the last index of a text of a given length is one of the listed separator
 * positions.
 */
package com.renbera.util;

/**
 * 输入框分隔格式化辅助（如手机号 138 1234 5678）
 */
public class InputFormatUtils {

	/**
	 * positions为分隔符在格式化文本中的下标；长度为length的文本末位(length-1)是分隔位时返回true
	 */
	public static boolean needsSeparator(int length, int[] positions) {
		if (positions == null) {
			return false;
		}
		for (int position : positions) {
			if (length - 1 == position) {
				return true;
			}
		}
		return false;
	}
}
