/*
 * Hashes the UTF-8 bytes of the text with MD5 and returns 32 lowercase hex characters.
 */
package com.example.administrator.animalshopping.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    //密码的 MD5，小写十六进制
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero and treats the signed byte as unsigned: byte -1
                // gives "ff", and 10 gives "0a".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
