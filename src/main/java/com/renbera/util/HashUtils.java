/*
 * Computes the lowercase hexadecimal MD5 of a string's UTF-8 bytes, returning null for null input.
 */
package com.renbera.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 哈希工具
 */
public class HashUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 字符串UTF-8字节的MD5（32位小写十六进制），null返回null
	 */
	public static String hash(String text) {
		if (text == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes(Charset.forName("UTF-8")));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Masking after the shift drops sign extension: byte -81 (0xAF) gives indexes 10
				// and 15, so "af".
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
