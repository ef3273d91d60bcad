/*
 * Computes MD5 digests and renders them as uppercase hex. md5String encodes the text with the
 * platform default charset, md5Digest hashes bytes through digest, and toHex turns each byte into
 * two characters. Null or empty input gives an empty string rather than an error.
 */
package com.raldavex.zillionaire.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Index n holds the hex character for the nibble value n; for example, 10 gives 'A'.
     */
    private static final char[] hexDigits = new char[]{'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 字符串MD5加密
     *
     * @param srcStr 待加密字符串
     * @return 加密完成字符串
     */
    public static String md5String(String srcStr) {
        String dstStr = "";
        if ((srcStr == null) || (srcStr.length() == 0)) {
            return dstStr;
        }
        dstStr = Md5Util.md5Hex(srcStr.getBytes());
        return dstStr;
    }

    public static String md5Hex(byte[] data) {
        return toHex(md5Digest(data));
    }

    public static byte[] md5Digest(byte[] data) {
        return digest(data, "MD5");
    }


    /**
     * 字节数组加密
     *
     * @param data      待加密内容
     * @param algorithm 加密算法，一般为"md5"或"sha1"
     * @return 摘要字节数组，输入为空或算法不可用时为null
     */
    private static byte[] digest(byte[] data, String algorithm) {
        byte[] result = null;
        if ((data != null) && (data.length > 0)) {
            // getInstance throws for an unknown algorithm name. That case is logged and null is
            // returned, which toHex turns into "".
            try {
                // 按指定算法获取摘要实例
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                messageDigest.update(data);
                // 输入的字符串进行加密
                result = messageDigest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }
        return result;
    }


    /**
     * 加密后的字节数组转换为字符串
     *
     * @param data 加密后的字节数组
     * @return 大写十六进制字符串，输入为空时为空串
     */
    private static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        int len;
        if ((len = data.length) > 0) {
            // Each byte becomes two characters, so a 16-byte MD5 digest gives 32.
            char[] hexChars = new char[len << 1];
            for (int i = 0, j = 0; i < len; ++i) {
                // Shift binds tighter than &, so this is (data[i] >>> 4) & 0xF, the high nibble,
                // with the sign-extended bits masked off. For example, byte 0xA7 gives 'A' and
                // then '7'.
                hexChars[(j++)] = hexDigits[(0xF & data[i] >>> 4)];
                hexChars[(j++)] = hexDigits[(0xF & data[i])];
            }
            return new String(hexChars);
        } else {
            return "";
        }

    }


}
