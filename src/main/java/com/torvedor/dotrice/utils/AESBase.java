/*
 * AES/CBC/PKCS5Padding. The key is the MD5 of the given key bytes (128 bits); each encryption
 * takes a random IV, which leads the result and is read back by decrypt.
 */
package com.torvedor.dotrice.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * encrypt() and decrypt() are mirror images: both derive the key through secretKey(), and the
 * output of encrypt() is the exact input decrypt() expects, the IV in the first 16 bytes and the
 * ciphertext after it.
 */
public class AESBase {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * 16 bytes is the AES block size, which CBC needs as its IV length.
     */
    private static final int IV_LENGTH = 16;

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV for each call makes the same data and key encrypt to different bytes every
        // time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        // Five bytes of data pad to 16 bytes of ciphertext, so the result is 16 + 16 = 32 bytes;
        // 16 bytes of data pad to 32, giving 48.
        byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return result;
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are taken as the IV; an input shorter than that makes IvParameterSpec
        // throw before any decryption.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    private static SecretKeySpec secretKey(byte[] key) throws Exception {
        // MD5 always yields 16 bytes, so a key of any length becomes an AES-128 key.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key), "AES");
    }
}
