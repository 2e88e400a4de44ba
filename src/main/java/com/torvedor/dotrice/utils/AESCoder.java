package com.torvedor.dotrice.utils;

/**
 * AES函数
 */
public class AESCoder {

    /**
     * AES加密
     *
     * @param data
     *            待加密的内容
     * @param key
     *            加密密钥 （明文密钥）
     * @return byte 加密后的内容
     */

    public static byte[] encoder(byte[] data, byte[] key) {
        // Stays null when data or key is null or when AESBase throws; the exception is only
        // printed, so callers must check for null.
        byte[] buf = null;
        if (data != null && key != null) {

            try {
                buf = AESBase.encrypt(data, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buf;
    }

    /**
     * AES解密
     *
     * @param data
     *            待解密的内容
     * @param key
     *            解密密钥 (明文密钥)
     * @return byte 解密后的内容
     */
    public static byte[] decoder(byte[] data, byte[] key) {
        // Null inputs and any decryption failure both yield null; failures are printed and
        // swallowed, not rethrown.
        byte[] buf = null;
        if (data != null && key != null) {
            try {

                buf = AESBase.decrypt(data, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buf;
    }

}
