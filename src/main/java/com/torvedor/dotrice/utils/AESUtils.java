package com.torvedor.dotrice.utils;

import android.text.TextUtils;
import android.util.Base64;

public class AESUtils {
    private final static String HEX = "0123456789ABCDEF";
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";// AES是加密方式
    // CBC是工作模式
    // PKCS5Padding是填充模式
    private static final String AES = "AES";// AES 加密
    private static final String SHA1PRNG = "SHA1PRNG";// SHA1PRNG 强随机种子算法

    /**
     * 加密
     *
     * @param includedKey 字符串类型的密钥
     * @param clearText 待加密的明文
     * @return 加密并base64编码后的字符串
     */
    public static String encrypt(String includedKey, String clearText) {
        // getBytes() uses the platform default charset for both key and text, so the other side
        // must encode the same way.
        byte[] result = AESCoder.encoder(clearText.getBytes(), includedKey.getBytes());
        // AESCoder gives null when encryption fails, and so does this.
        if(result == null) return null;
        // No line breaks, and '-' and '_' instead of '+' and '/'.
        return new String(Base64.encode(result, Base64.NO_WRAP | Base64.URL_SAFE));
    }

    /**
     * 解密
     *
     * @param key 字符串类型的密钥
     * @param encryptedData 加密且base64编码过的数据
     * @return 还原的字符串
     */
    public static String decrypt(String key, String encryptedData) {
        // Empty or null input is returned as is, without decoding.
        if(TextUtils.isEmpty(encryptedData)) return encryptedData;
        // Must use the same flags as encrypt, or URL-safe characters will not decode.
        byte[] output = Base64.decode(encryptedData, Base64.NO_WRAP | Base64.URL_SAFE);
        byte[] result = AESCoder.decoder(output, key.getBytes());
        // A wrong key or corrupted data makes AESCoder give null, and so does this.
        if(result == null) return null;
        return new String(result);
    }

}
