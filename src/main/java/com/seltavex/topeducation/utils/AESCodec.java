/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the caller's key
 * bytes and one fixed IV, and carries the ciphertext as Base64. getKeyParamString ties the
 * constants together: it builds a key string from KeyParamters and encrypts KEY plus the expiry
 * time with it.
 */
package com.seltavex.topeducation.utils;

import android.util.Base64;

import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public class AESCodec {
    private static final String encodingFormat = "utf-8";
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * Both encrypt and decrypt use this as the IV. Its 16 characters give the 16 bytes that
     * AES-CBC requires, so ciphertext only decrypts here with the same value.
     */
    private static final String iv = "0592739203928304";
    private static final String SIGN = "YOUR_SIGN";
    private static final String KEY = "YOUR_KEY";

    /**
     * AES加密
     *
     * @param src 待加密的字符串
     * @param key 密钥
     * @return Base64编码的密文，算法不可用时返回空字符串
     * @throws Exception
     */
    public static String encrypt(String src, String key) throws Exception {
        try {
            // The key string's bytes are the raw AES key, so they must be 16, 24 or 32 bytes long.
            // Otherwise init throws InvalidKeyException, which is not caught here and reaches the
            // caller.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cci = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cci.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
            byte[] encryptedValues = cci.doFinal(src.getBytes());
            // Base64.DEFAULT wraps long output and ends it with a newline, and decrypt reads that
            // same format.
            return Base64.encodeToString(encryptedValues, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * AES解密
     *
     * @param src 待解密的字符串
     * @param key 密钥
     * @return 明文，解密结果为空时返回null，算法不可用时返回空字符串
     * @throws Exception
     */
    public static String decrypt(String src, String key) throws Exception {

        // Decoding sits outside the try, so malformed Base64 throws straight to the caller.
        byte[] bytesrc = Base64.decode(src, Base64.DEFAULT);
        try {
            Cipher cci = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            params.init(ivspec);
            cci.init(Cipher.DECRYPT_MODE, keySpec, params);// 初始化
            // A wrong key or altered ciphertext usually fails the padding check here and throws
            // BadPaddingException to the caller.
            byte[] decryptedValues = cci.doFinal(bytesrc);
            // The bytes are decoded as UTF-8, which matches encrypt's getBytes() on Android, where
            // the default charset is UTF-8.
            return (decryptedValues != null && decryptedValues.length > 0) ? new String(decryptedValues, encodingFormat) : null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 对密钥参数加密处理
     *
     * @return 加密后的参数，出错时返回空字符串
     */
    public static String getKeyParamString(Long expiry_time) {
        try {
            String keyString = new KeyParamters(SIGN, APP_ID, expiry_time).toString();
            // The plaintext is KEY followed by the expiry time in decimal, and the key is the
            // KeyParamters string. Its bytes must meet encrypt's length rule, or the catch below
            // returns an empty string.
            String value = encrypt(KEY + expiry_time, keyString);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
