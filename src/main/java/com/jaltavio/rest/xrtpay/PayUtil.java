/*
 * A single static, stateless hashing helper; equal text always gives equal output.
 */
package com.jaltavio.rest.xrtpay;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signing helper of the payment and membership clients.
 */
public class PayUtil {

    /**
     * MD5 of the UTF-8 bytes of text as 32 lower-case hex digits.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            // & 0xff keeps negative bytes as two hex digits (-16 gives f0); the 16 digest bytes
            // give 32 characters.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform; the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
