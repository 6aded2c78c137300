/*
 * Static checks for user input: a password must be 6 to 20 characters drawn from letters, digits
 * and a fixed set of punctuation, and a phone number must be eleven digits that start with 1.
 */
package com.renbera.ui.helper;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class Validator {

    private static Pattern PASSWORD_PATTERN = Pattern.compile
        ("[a-zA-Z0-9`~!@#%^/&*=+\"'_,<>\\[\\]\\?\\|\\$\\-\\(\\)\\.\\\\]{6,20}$");

    // 11位手机号码，第一位数字一定为1
    private static String PHONE_REGEX = "^1[0-9]{10}$";
    //判断是否全是字母
    private static String LETTERS_REGEX = "[a-zA-Z]+";

    private static Pattern PHONE_PATTERN = Pattern.compile(PHONE_REGEX);

    public static boolean isValidPassword(String password) {
        // A null or empty value fails first; matches() then requires the whole string to fit, so a
        // 21-character password or one containing a space is rejected.
        return !TextUtils.isEmpty(password) && PASSWORD_PATTERN.matcher(password).matches();
    }

    public static boolean isValidPhone(String phone) {
        if (phone == null) {
            return false;
        } else {
            return phone.matches(PHONE_REGEX);
        }
    }
}
