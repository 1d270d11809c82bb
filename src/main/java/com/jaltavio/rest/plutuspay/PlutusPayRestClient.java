/*
 * Two static helpers that share only the two key strings. Both catch every failure and report it
 * only through the return value, false or an empty array, so callers cannot tell a bad signature
 * from a bad key.
 */
package com.jaltavio.rest.plutuspay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * PlutusPay reply envelope checks used by PlutusPay.decode(): the RSA (SHA256withRSA) signature of
 * the Base64 content, made with the service's key and checked with PUBLIC_KEY (Base64 X.509), and
 * the AES decryption of the content with SECRET_KEY. Both keys are set from the merchant's
 * configuration; while they are empty nothing verifies.
 */
public class PlutusPayRestClient {
    public static String PUBLIC_KEY = "";
    public static String SECRET_KEY = "";

    public static boolean verify256(String content, byte[] signature) {
        try {
            // The key is parsed anew on each call; a malformed PUBLIC_KEY fails here and the
            // method returns false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            // The UTF-8 bytes of content are verified exactly as given; any change, even in
            // whitespace, makes the check fail.
            verifier.update(content.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(signature);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * AES/ECB/PKCS5Padding with the UTF-8 bytes of key (16, 24 or 32 of them).
     */
    public static byte[] decrypt(byte[] encoded, String key) {
        try {
            // ECB with PKCS5 padding needs input in whole 16-byte blocks; other lengths or bad
            // padding throw, and the method returns an empty array.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // A key of any other byte length makes init throw, so an empty result can also mean a
            // wrong key size.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(encoded);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
