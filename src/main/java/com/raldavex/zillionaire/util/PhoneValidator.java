/*
 * Checks phone strings against one precompiled pattern. Null returns false instead of throwing,
 * and 13800000001 passes.
 */
package com.raldavex.zillionaire.util;

import java.util.regex.Pattern;

/**
 * 手机号格式校验：11位，以1开头，第二位3-9
 */
public class PhoneValidator {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
