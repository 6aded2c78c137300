/*
 * Checks Validator's rules: a password is 6 to 20 characters of ASCII letters, digits and the
 * punctuation listed below, with spaces, Chinese characters, empty text and null rejected. A phone
 * number is exactly 11 digits starting with 1, and null is rejected rather than throwing.
 */
package com.renbera.ui.helper;

import static com.renbera.ui.helper.Validator.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void passwordAndPhoneRules() {
        assertTrue(isValidPassword("abc123"));
        assertTrue(isValidPassword("`~!@#%^/&*=+\"'_,<>"));
        assertTrue(isValidPassword("Z9[]?|$-().\\"));
        // Exactly 20 characters passes and 21 fails, as do 5, which marks the bounds as 6 to 20.
        assertTrue(isValidPassword("12345678901234567890"));
        assertFalse(isValidPassword("abc12"));
        assertFalse(isValidPassword("123456789012345678901"));
        assertFalse(isValidPassword("abc 123"));
        assertFalse(isValidPassword("密码abc123"));
        assertFalse(isValidPassword(""));
        assertFalse(isValidPassword(null));
        assertTrue(isValidPhone("13812345678"));
        assertFalse(isValidPhone("23812345678"));
        assertFalse(isValidPhone("1381234567"));
        assertFalse(isValidPhone("138123456789"));
        assertFalse(isValidPhone(null));
    }
}
