/*
 * Public-key encryption helpers. parsePublicKey turns Base64 text of an X.509-encoded RSA public
 * key into a PublicKey, and encrypt runs data through a Cipher built from the transformation field
 * with that key. For the checked exceptions they catch, both return null instead of throwing.
 */
package com.ss.android.buzz.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaUtils {
    public static int base64Flags;
    /**
     * Read on each call to encryptWithKey, so changing it affects later encryptions; with PKCS#1
     * padding the input may be at most the key size in bytes minus 11, e.g. 245 bytes for a
     * 2048-bit key, and longer input makes encryptWithKey return null.
     */
    public static String transformation = "RSA/ECB/PKCS1Padding";

    public static final PublicKey parsePublicKey(String key) {
        byte[] decoded = Base64.decode(key, base64Flags);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decoded);
        PublicKey publicKey = null;
        try {
            publicKey = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException unused) {
            // an invalid key yields null
        }
        return publicKey;
    }

    public static final byte[] encrypt(byte[] data, PublicKey publicKey) {
        return encryptWithKey(data, publicKey, 1);
    }

    // the mode argument is ignored; the cipher always runs in encrypt mode
    public static final byte[] encryptWithKey(byte[] data, Key key, int mode) {
        byte[] result = null;
        try {
            Cipher instance = Cipher.getInstance(transformation);
            instance.init(1, key);
            result = instance.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException unused) {
            // any failure yields null
        }
        return result;
    }
}
