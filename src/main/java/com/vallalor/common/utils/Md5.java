package com.vallalor.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: Md5
 * @Description: MD5摘要
 */

public class Md5 {

    /**
     * MD5 of the bytes as 32 lowercase hex characters.
     */
    public static String MD5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0 to 255, so -1 prints as "ff" without sign
                // extension; %02x keeps the leading zero, so 0x0a prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not reached.
            throw new IllegalStateException(e);
        }
    }
}
